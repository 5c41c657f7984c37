/*
 * Dialog that shows an address supplied through newInstance, copies it to the clipboard on tap,
 * and on save stores it with the typed name as an AddressInfo row for the current chain and
 * display address. Call setDialogCallBack before the user saves, or the confirmation is not
 * reported.
 */
package com.zendetor.gui

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ClipboardUtils
import com.zendetor.api.infrastructure.db.table.AddressInfo
import com.zendetor.api.service.DBService
import com.zendetor.base.ParticleNetwork
import kotlinx.coroutines.launch

internal class NewAddressDialog : BaseBindingDialogFragment<NewAddressBinding>(R.layout.pn_dialog_new_address) {

    /**
     * Set in initView from the arguments; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var address: String
    private var dialogCallBack: DialogCallback? = null

    fun setDialogCallBack(dialogCallBack: DialogCallback) {
        this.dialogCallBack = dialogCallBack
    }


    override fun initView() {
        // Throws if the dialog was built without newInstance, because both the arguments and the
        // "address" entry must exist.
        address = arguments?.getString("address")!!
        TextUtils.isEmpty(address)
        binding!!.tvAddress.text = address
    }

    override fun initData() {
        binding!!.tvAddress.setOnClickListener { onCopyClick(it) }
        binding!!.btSave.setOnClickListener { onConfirmClick(it) }
        binding!!.ivClose.setOnClickListener { onCloseClick(it) }
    }

    private fun onCopyClick(view: View) {
        ClipboardUtils.copyText(address)
        ToastUtils.showSuccess(getString(R.string.pn_copied_to_clipboard))
    }

    private fun onCloseClick(view: View) {
        dismissAllowingStateLoss()
    }

    private fun onConfirmClick(view: View) {
        dismissAllowingStateLoss()
        // The callback fires here, right after dismissing, and again once the insert finishes, so
        // a listener gets two onConfirmed calls per save.
        dialogCallBack?.onConfirmed()
        val name = binding!!.etName.getTextOrEmpty()
        lifecycleScope.launch {
            val chainInfo = ParticleNetwork.getChainInfo().chain
            // One timestamp fills both time arguments so that they match; the last argument is 0L.
            val tm = System.currentTimeMillis()
            val addressInfo = AddressInfo(
                ParticleNetwork.getDisplayAddress(),
                chainInfo,
                address,
                name,
                tm,
                tm,
                0L,
            )
            DBService.getAddressInfoDao().insert(addressInfo)
            dialogCallBack?.onConfirmed()
        }
    }

    interface DialogCallback {
        fun onConfirmed()
    }

    companion object {
        fun newInstance(address: String): NewAddressDialog {
            return NewAddressDialog().apply {
                // Passing the address through the arguments keeps it across fragment recreation,
                // where constructor fields would be lost.
                arguments = Bundle().apply {
                    putString("address", address)
                }
            }
        }
    }
}
