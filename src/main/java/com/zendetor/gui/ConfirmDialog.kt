/*
 * A confirm dialog that copies its title and message into the binding once, in initView; each
 * button dismisses the dialog before any listener call.
 */
package com.zendetor.gui

import android.view.View

internal class ConfirmDialog :
    BaseBindingDialogFragment<ConfirmDialogBinding>(R.layout.pn_dialog_normal) {
    /**
     * Read only in initView, so it must be set before the view is built.
     */
    var title: String = ""
    var message: String = ""
    var listener: ConfirmListener? = null

    override fun initView() {
        binding!!.dialogTitleText.text = title
        binding!!.messageText.text = message
    }

    override fun initData() {
        binding!!.confirmButton.setOnClickListener(::onConfirmClick)
        binding!!.cancelButton.setOnClickListener(::onCancelClick)
        binding!!.closeIcon.setOnClickListener(::onCloseClick)
    }

    private fun onConfirmClick(view: View) {
        dismissAllowingStateLoss()
        listener?.onConfirm()
    }

    private fun onCancelClick(view: View) {
        dismissAllowingStateLoss()
        listener?.cancel()
    }

    /**
     * Dismisses without calling the listener, unlike the cancel button.
     */
    private fun onCloseClick(view: View) {
        dismissAllowingStateLoss()
    }

    interface ConfirmListener {
        fun onConfirm()
        fun cancel()
    }
}
