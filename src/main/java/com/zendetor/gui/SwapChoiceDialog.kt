/*
 * Shows four fixed string values as radio buttons and preselects one from the "KEY" argument or a
 * chain-dependent default. On continue it dismisses itself and passes the checked value to the
 * listener.
 */
package com.zendetor.gui

import android.text.TextUtils
import androidx.fragment.app.activityViewModels
import com.zendetor.base.ParticleNetwork

class SwapChoiceDialog : BaseBindingFragment<OnboardingBaseBinding>(R.layout.pn_fragment_swap_choice_dialog) {
    companion object

    private val viewModel: WalletChooseViewModel by activityViewModels()
    var listener: ChoiceListener? = null

    override fun initView() {
        super.initView()
        // An absent or empty "KEY" falls back to "1" on EVM chains and "0.5" otherwise. For
        // example, null arguments on an EVM chain preselect rb2.
        var key = arguments?.getString("KEY") ?: ""
        if (TextUtils.isEmpty(key)) {
            key = if (ParticleNetwork.isEvmChain()) {
                "1"
            } else {
                "0.5"
            }
        }
        // A key matching none of the four values checks no button here.
        when (key) {
            "0.5" -> binding.rb1.isChecked = true
            "1" -> binding.rb2.isChecked = true
            "1.5" -> binding.rb3.isChecked = true
            "3" -> binding.rb4.isChecked = true
        }
    }

    override fun setListeners() {
        setOnSafeClick(binding.close) {
            dismissAllowingStateLoss()
        }
        setOnSafeClick(binding.btContinue) {
            dismissAllowingStateLoss()
            // The dialog is already dismissed when this id is read. If no button is checked, the
            // id matches no branch and the listener is not called.
            val id = binding.radioGroup.checkedRadioButtonId
            when (id) {
                R.id.rb1 -> listener?.onChoice("0.5")
                R.id.rb2 -> listener?.onChoice("1")
                R.id.rb3 -> listener?.onChoice("1.5")
                R.id.rb4 -> listener?.onChoice("3")
            }
        }
    }
}
