/*
 * Sends Solana transactions in order through ParticleNetwork's Solana service, allowing up to
 * three confirmation checks for each. The loop stops at the first transaction that stays
 * unconfirmed. Only when every transaction is confirmed does it close the sheet and show the
 * signatures; otherwise, or on an exception, it shows a send-failed error. On every exit the
 * finally block stops the loading animation and dismisses the loading dialog.
 */
package com.zendetor.gui

import com.blankj.utilcode.util.LogUtils
import com.zendetor.api.getSolana
import com.zendetor.base.ParticleNetwork
import kotlinx.coroutines.CancellationException

class SendAllTransactionsJob(
    private val transHashes: List<String>,
    private val sheet: SwapConfirmDialog
) {

    suspend fun sendAll() {
        try {
            val signatures = mutableListOf<String>()
            for (tx in transHashes) {
                val service = ParticleNetwork.getSolana()
                val signature = service.sendTransaction(tx)
                var confirmed = false
                var tryCount = 0
                // Check the confirmation up to three times
                while (tryCount++ < 3 && !confirmed) {
                    confirmed = sheet.waitForConfirmation(signature)
                }
                if (!confirmed) {
                    break
                }
                signatures.add(signature)
            }
            // For example, with three hashes where the second never confirms, only one signature
            // is collected, so the error branch runs.
            if (signatures.size == transHashes.size) {
                sheet.confirmed = false
                sheet.dismissAllowingStateLoss()
                TransactionResultDialog.show(sheet.parentFragmentManager, signatures)
            } else {
                Toaster.showError(R.string.pn_send_failed)
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine still cancels instead of showing an error.
            throw e
        } catch (e: Exception) {
            LogUtils.d("jdoe", "sendAllTrans:" + e)
            Toaster.showError(sheet.getString(R.string.pn_send_failed) + " " + e.message)
        } finally {
            LoadingState.animation?.stop()
            LoadingState.dialog?.dismiss()
        }
    }
}
