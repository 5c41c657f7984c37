/*
 * Bottom sheet for renaming the wallet held in the shared view model's walletResult. It is
 * prefilled with the current name, and confirm stays enabled only while the trimmed text is
 * non-blank. On confirm, a changed name is written into that same wallet object, which is then
 * re-posted to walletResult and walletLiveData.
 */
package com.zendetor.gui

import android.text.Editable
import android.text.TextWatcher
import androidx.fragment.app.activityViewModels

class ChangeWalletNameFragment: BaseBottomSheetFragment<WalletNameDialogBinding>(R.layout.pn_fragment_change_wallet_name_edit) {

    private var originalName: String? = null

    val viewModel: WalletViewModel2 by activityViewModels()

    override fun initView() {
        super.initView()
        // If walletResult is null, the field stays empty and originalName stays null.
        viewModel.walletResult.value?.let {wallet->
            binding.etWalletName.setText(wallet.name)
            originalName = wallet.name
            binding.etWalletName.requestFocus()
            binding.etWalletName.moveCursorToEnd()
        }
    }

    override fun setListeners() {
        super.setListeners()

        binding.close.setOnSafeClick {
            dismiss()
        }

        binding.btnCancel.setOnSafeClick {
            dismiss()
        }

        binding.btnConfirm.setOnSafeClick {
            val currName = binding.etWalletName.getTextOrDefault()

            // The comparison is on the untrimmed text, so a change in spacing alone still counts
            // as a rename.
            if (currName != originalName){
                // walletResult must still be non-null here. The object is changed in place, and
                // then setting value again tells both observers about it.
                viewModel.walletResult.value!!.let {wallet ->
                    wallet.name = currName
                    viewModel.walletResult.value = wallet
                    viewModel.walletLiveData.value = wallet
                }
            }
            dismiss()
        }

        binding.etWalletName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                binding.btnConfirm.isEnabled = binding.etWalletName.text.trim().isNotEmpty()
            }
        })

    }

    companion object
}
