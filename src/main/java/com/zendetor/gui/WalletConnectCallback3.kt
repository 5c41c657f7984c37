/*
 * Checks that a newly connected account matches the current wallet address, ignoring letter case,
 * and shows an error toast if it does not; connection errors are ignored.
 */
package com.zendetor.gui

import com.alvalix.common.model.Account
import com.alvalix.common.model.ConnectError
import com.zendetor.api.infrastructure.db.table.WalletType
import com.zendetor.base.ParticleNetwork
import com.zendetor.gui.ui.setting.manage_wallet.dialog.WallectConnectTabCallback

class WalletConnectCallback3 : WallectConnectTabCallback {
    override fun onConnect(account: Account, wallectType: WalletType) {
        // Throws if no current wallet is set.
        if (!account.publicAddress.equals(ParticleWallet.wallet!!.address, true)) {
            Toaster.showError(ParticleNetwork.context.getString(R.string.pn_connect_address_error))
        }
    }

    override fun onConnectError(error: ConnectError) {}
}
