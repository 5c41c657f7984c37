package com.zendetor.gui

/**
 * The answer to a DApp's switch-chain request.
 */
interface SwitchChainListener {
    fun onApprove()
    fun onReject()

    // the names the dialog calls them by
    fun onConfirm() = onApprove()
    fun onCancel() = onReject()
}
