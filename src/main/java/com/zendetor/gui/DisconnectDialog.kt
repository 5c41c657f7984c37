/*
 * Confirmation dialog for disconnecting. The caller sets message and listener before the dialog is
 * shown, and the three buttons then dismiss it and report the choice.
 */
package com.zendetor.gui

import android.view.View
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils

class DisconnectDialog : BaseBindingDialogFragment<PnDialogDisconnectBinding>(R.layout.pn_dialog_disconnect) {

    interface DisconnectListener {
        fun onConfirm()

        fun cancel()
    }

    var listener: DisconnectListener? = null
    var message: String = ""

    /**
     * Leaves a 36dp margin in total; for example, a 1080px screen at 3x density gives 1080 - 108 =
     * 972px.
     */
    override fun getDialogWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(36f)
    }

    /**
     * The message is copied once when the view is built, so changing it after the dialog is shown
     * has no effect.
     */
    override fun initView() {
        binding!!.messageText.text = message
    }

    override fun initData() {
        binding!!.confirmButton.setOnClickListener(::onConfirmClick)
        binding!!.cancelButton.setOnClickListener(::onCancelClick)
        binding!!.closeButton.setOnClickListener(::onCloseClick)
    }

    /**
     * Dismisses with state loss allowed, so a click after the host has saved its state does not
     * throw, and then notifies the listener.
     */
    private fun onConfirmClick(view: View) {
        dismissAllowingStateLoss()
        listener?.onConfirm()
    }

    private fun onCancelClick(view: View) {
        dismissAllowingStateLoss()
        listener?.cancel()
    }

    /**
     * Closing only dismisses and calls no listener method, unlike cancel.
     */
    private fun onCloseClick(view: View) {
        dismissAllowingStateLoss()
    }
}
