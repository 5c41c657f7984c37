package com.zendetor.gui

// Shows the loading dialog while the quote is loaded; the dialog is dismissed in any case.
internal class LoadingDismissTask(private val fragment: SwapConfirmDialog) {
    suspend fun run() {
        LoadingDialog.show(fragment.requireContext())
        try {
            fragment.loadSwapQuote()
            // Progress and countdown start only if the quote loaded without throwing.
            fragment.showProgress()
            fragment.startCountdown()
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.showError(e.message ?: e.toString())
        } finally {
            // Runs on success and on failure, so loading never leaves the dialog open.
            LoadingDialog.animation?.stop()
            LoadingDialog.dialog?.dismiss()
        }
    }
}
