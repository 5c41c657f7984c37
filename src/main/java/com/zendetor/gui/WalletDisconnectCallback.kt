/*
 * After the wallet disconnects, refreshes the given wallet through ChangeWalletNameFragment2 on
 * its host; disconnect errors trigger no action.
 */
package com.zendetor.gui

import com.alvalix.common.DisconnectCallback
import com.alvalix.common.model.ConnectError
import com.zendetor.api.infrastructure.db.table.Wallet

class WalletDisconnectCallback(
    private val host: ChangeWalletNameFragment2,
    private val wallet: Wallet
) : DisconnectCallback {

    override fun onDisconnected() {
        ChangeWalletNameFragment2.refreshWallet(host, wallet)
    }

    override fun onError(error: ConnectError) {}
}
