/*
 * Handles the outcome of a wallet connection started from the swap screen. Any QR fragment still
 * open is dismissed first. A success only counts if the connected address matches the current
 * wallet, and otherwise an error toast is shown.
 */
package com.zendetor.gui

import com.alvalix.common.ConnectCallback
import com.alvalix.common.model.Account
import com.alvalix.common.model.ConnectError
import com.zendetor.base.ParticleNetwork
import com.zendetor.gui.ui.swap.SwapActivity

class SwapConnectCallback(private val activity: SwapActivity) : ConnectCallback {

    override fun onConnected(account: Account) {
        val qrFragment = activity.qrFragment
        if (qrFragment != null) {
            qrFragment.dismissAllowingStateLoss()
        }
        // Addresses are compared ignoring case, so the same hex address in mixed or lower case
        // still matches; a match refreshes the approve button.
        if (!account.publicAddress.equals(ParticleWallet.wallet!!.address, ignoreCase = true)) {
            val message = ParticleNetwork.context.getString(R.string.pn_connect_address_error)
            Toaster.showError(message)
        } else {
            activity.updateApproveButton()
        }
    }

    /**
     * On failure the QR fragment is also closed, and the connection error's message is shown.
     */
    override fun onError(error: ConnectError) {
        val qrFragment = activity.qrFragment
        if (qrFragment != null) {
            qrFragment.dismissAllowingStateLoss()
        }
        Toaster.showError(error.message)
    }
}

typealias ApproveConnectCallback = SwapConnectCallback
