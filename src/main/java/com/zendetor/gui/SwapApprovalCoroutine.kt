/*
 * Sends a swap's approval transaction and reacts to its outcome on the swap screen. run shows the
 * loading dialog and builds a transaction from the approval info's tx data, target and value. It
 * then stores the wallet's connect adapter on the activity and asks that adapter to sign and send,
 * with a TransactionCallbackImpl receiving the result. The callback either reports the error, or
 * polls for confirmation and, once approved, rechecks approval and reloads swap info for the
 * entered amount. The loading dialog opened in run is closed from the callback methods, so it
 * stays up until one of them runs.
 */
package com.zendetor.gui

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.alvalix.common.TransactionCallback
import com.alvalix.common.model.ConnectError
import com.zendetor.api.infrastructure.net.data.resp.ApprovedInfo
import com.zendetor.base.ParticleNetwork
import com.zendetor.gui.ui.swap.SwapActivity
import com.zendetor.gui.utils.WalletUtils
import kotlinx.coroutines.launch

class SwapApprovalCoroutine(
    private val activity: SwapActivity,
    private val approvedInfo: ApprovedInfo
) {
    suspend fun run() {
        LoadingDialog.show(activity)
        val tx = TransactionBuilder.buildTransaction(
            approvedInfo.tx!!.data,
            approvedInfo.tx!!.to,
            approvedInfo.tx!!.value
        )
        // ParticleWallet.wallet must be set before run, or the !! throws; when the adapter is
        // null, the safe call skips sending and no callback arrives.
        val adapter = WalletUtils.getConnectAdapter(ParticleWallet.wallet!!)
        activity.connectAdapter = adapter
        adapter?.signAndSendTransaction(ParticleNetwork.getWalletAddress(), tx, TransactionCallbackImpl(activity))
    }

    class TransactionCallbackImpl(private val activity: SwapActivity) : TransactionCallback {
        override fun onError(error: ConnectError) {
            LoadingDialog.animation?.stop()
            LoadingDialog.dialog?.dismiss()
            ToastUtils.showError(error.message)
            // For codes 10005 and 8005 the wallet is also logged out, on the activity's lifecycle
            // scope, so that work is cancelled if the screen is destroyed.
            if (error.code == 10005 || error.code == 8005) {
                activity.lifecycleScope.launch {
                    WalletUtils.logout(ParticleWallet.wallet!!)
                }
            }
        }

        override fun onTransaction(txHash: String?) {
            activity.lifecycleScope.launch {
                try {
                    var maxTry = 0
                    var approved = false
                    // Check the approval transaction up to three times
                    do {
                        maxTry++
                        approved = activity.waitForConfirmation(txHash!!)
                    } while (maxTry < 3 && !approved)
                    // After three checks that all return false, approved stays false and only the
                    // failure toast is shown.
                    if (!approved) {
                        ToastUtils.showError(activity.getString(R.string.pn_approve_failed))
                    } else {
                        val binding = activity.binding as ActivitySwapBinding

                        // An empty amount field is parsed as "0", then scaled by the from-token's
                        // decimals before the approval is checked again and the swap transaction is
                        // loaded for it, as the quote does once a token is approved.
                        val amount = binding.etAmount.getTextOrDefault("0")
                            .toDouble()
                            .toScaledBigInteger(activity.swapViewModel.fromToken!!.decimals)
                        activity.checkApprove(activity.swapViewModel.fromToken!!.address, amount, activity.swapViewModel.quoteInfo!!.provider)
                        activity.loadSwapInfo(amount, activity.swapViewModel.quoteInfo!!.provider)
                        binding.loadingView.visibility = View.GONE
                        activity.enableSwapButton()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtils.showError(e.message ?: activity.getString(R.string.pn_failed))
                } finally {
                    LoadingDialog.animation?.stop()
                    LoadingDialog.dialog?.dismiss()
                }
            }
        }
    }
}
