/*
 * Confirmation bottom sheet that reports the user's choice through a listener the caller sets
 * after showing it.
 */
package com.zendetor.gui

import androidx.fragment.app.activityViewModels

class DeletePrivateKeyConfirmFragment :
    BaseBottomSheetFragment<TwoButtonBinding>(R.layout.pn_fragment_delete_private_key_confirm) {

    private val viewModel: WalletViewModel2 by activityViewModels()

    var listener: DialogActionListener? = null

    override fun initView() {
        super.initView()

    }

    override fun setListeners() {
        super.setListeners()
        // dismissAllowingStateLoss still closes the sheet when the host has already saved its
        // state.
        binding.ivClose.setOnClickListener { dismissAllowingStateLoss() }
        binding.btConfirm.setOnClickListener {
            // Confirm only notifies the listener, and nothing happens if no listener is set.
            listener?.onConfirm()
        }
        binding.btCancel.setOnClickListener {
            // Cancel closes the sheet first and then notifies the listener.
            dismissAllowingStateLoss()
            listener?.onCancel()
        }

    }

    companion object
}
