/*
 * Handles the outcome of connecting a wallet through an adapter chosen in WalletChooseFragment. On
 * success it marks the dialog as connected and checks the database for the address. It then either
 * shows an error or builds a wallet, publishes it to the dialog's view model and dismisses the
 * dialog. On failure it switches ParticleConnect back to the chain the dialog recorded and shows
 * the error code and message.
 */
package com.zendetor.gui

import androidx.lifecycle.lifecycleScope
import com.alvalix.common.ConnectCallback
import com.alvalix.common.IConnectAdapter
import com.alvalix.common.model.Account
import com.alvalix.common.model.ConnectError
import com.zendetor.api.infrastructure.db.table.WalletType
import com.zendetor.api.service.DBService
import com.zendetor.base.ParticleNetwork
import com.zendetor.connect.ParticleConnect
import com.zendetor.gui.utils.WalletUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class WalletConnectCallback2(
    private val dialog: WalletChooseFragment,
    private val adapter: IConnectAdapter
) : ConnectCallback {

    override fun onConnected(account: Account) {
        // Set before the coroutine starts, so the flag stays true even when the address turns out
        // to be stored already.
        dialog.connected = true
        dialog.lifecycleScope.launch {
            // stop if the address is already stored
            val isExist = DBService.walletDao.isAddressExist(account.publicAddress, WalletType.CONNET_PHANTOM.toString())
            // The lookup uses the CONNET_PHANTOM type string whichever adapter connected, and on a
            // hit the dialog stays open.
            if (isExist) {
                Toaster.showError(ParticleNetwork.context.getString(R.string.pn_address_exist))
                delay(1000)
                return@launch
            }

            val address = account.publicAddress

            val wallet = WalletUtils.createSelectedWallet(address, adapter)
            WalletUtils.setWalletChain(wallet)

            // update screen
            dialog.viewModel.selectedWallet.value = wallet

            // dismiss
            dialog.dismiss()
        }
    }

    override fun onError(error: ConnectError) {
        val previousChain = dialog.previousChain
        if (previousChain != null) {
            ParticleConnect.setChain(previousChain)
        }
        Toaster.showError("error: ${error.code}, ${error.message}")
    }
}
