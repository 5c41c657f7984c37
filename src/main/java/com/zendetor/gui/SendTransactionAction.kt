/*
 * Turns the swap result held by a SwapConfirmDialog into an EVM transaction, then signs and sends
 * it through the wallet's connect adapter. The callback first closes the shared loading animation
 * and dialog in both outcomes. On error it shows a failure toast and restarts the countdown. On
 * success it dismisses the confirm dialog and opens TransactionSubmittedDialog.
 */
package com.zendetor.gui

import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.LogUtils
import com.alvalix.common.TransactionCallback
import com.alvalix.common.model.ConnectError
import com.alvalix.common.model.EVMTransaction
import com.zendetor.base.ParticleNetwork
import com.zendetor.gui.utils.WalletUtils
import kotlinx.coroutines.launch

class SendTransactionAction(private val dialog: SwapConfirmDialog) {

    suspend fun sendTransaction() {

        // swapResult and ParticleWallet.wallet must already be set, or the !! calls throw.
        val swapResp = dialog.viewModel.swapResult!!
        val data = swapResp.tx.data
        val to = swapResp.tx.to
        val value = swapResp.tx.value

        val transaction: EVMTransaction =
            TransactionBuilder.buildTransaction(data, to, value)

        // The adapter is kept on the dialog, and if it is null the safe call sends nothing and
        // neither callback runs.
        dialog.connectAdapter = WalletUtils.getConnectAdapter(ParticleWallet.wallet!!)

        dialog.connectAdapter?.signAndSendTransaction(
            getWalletAddress(ParticleNetwork),
            transaction,
            SendTransactionCallback(dialog)
        )
    }

    class SendTransactionCallback(private val dialog: SwapConfirmDialog) :
        TransactionCallback {
        override fun onError(error: ConnectError) {
            LogUtils.d("devtrace", "error:" + error.message)
            LoadingState.animation?.stop()
            LoadingState.dialog?.dismiss()

            val failedMessage = dialog.getString(R.string.pn_failed)
            Toaster.showError(failedMessage)

            dialog.startCountdown()

            // Only these two error codes log the wallet out.
            if (error.code == 10005 || error.code == 8005) {
                // logout runs in the dialog's lifecycle scope, so it is cancelled if the dialog is
                // destroyed.
                dialog.lifecycleScope.launch {
                    WalletUtils.logout(ParticleWallet.wallet!!)
                }
            }
        }

        override fun onTransaction(s: String?) {
            LoadingState.animation?.stop()
            LoadingState.dialog?.dismiss()

            dialog.confirmed = false
            // State loss is allowed so dismissal still works after the dialog's state has been
            // saved.
            dialog.dismissAllowingStateLoss()

            // The parent manager is used because this dialog is being dismissed, and the returned
            // string must be non-null.
            TransactionSubmittedDialog.show(dialog.parentFragmentManager, listOf(s!!))
        }
    }
}
