/*
 * Bottom sheet that shows a title and body text passed in through show, with two buttons that both
 * close it.
 */
package com.zendetor.gui

import android.os.Bundle

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels

class SwapTipsDialogFragment : BaseBottomSheetFragment<WalletInfoBinding>(R.layout.pn_fragment_swap_tips_dialog) {

    private val viewModel by activityViewModels<WalletChooseViewModel>()

    override fun initView() {
        super.initView()
        // Missing arguments fall back to empty strings rather than failing.
        val title = arguments?.getString("KEY_TITLE") ?: ""
        val content = arguments?.getString("KEY_CONTENT") ?: ""

        binding.walletNameText.text = title
        binding.addressText.text = content
    }

    override fun setListeners() {
        setOnSafeClick(binding.close) {
            // Dismisses even when the host state is already saved, where a plain dismiss would
            // throw.
            dismissAllowingStateLoss()
        }

        setOnSafeClick(binding.btClose) {
            dismissAllowingStateLoss()
        }
    }

    companion object {
        fun show(fm: FragmentManager, title: String, content: String) {
            val fragment = SwapTipsDialogFragment().apply {
                // The text goes into the arguments Bundle so it survives the fragment being
                // recreated.
                arguments = Bundle().apply {
                    putString("KEY_TITLE", title)
                    putString("KEY_CONTENT", content)
                }
            }

            fragment.show(fm, "javaClass")
        }
    }
}
