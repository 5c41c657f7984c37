/*
 * On every edit, checks the EIP-1559 tip typed into the gas dialog. It shows a minimum or maximum
 * error, refreshes the confirm button and switches the dialog to customized settings.
 */
package com.zendetor.gui

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.zendetor.base.ParticleNetwork

class GasTipTextWatcher(private val owner: GasSettingDialog) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // update estimated tip fee.
        owner.updateEstimatedTipFee()

        if (Eip1559Checker.isEnabled(ParticleNetwork)) {
            // Blank or unparsable text counts as 0.0. With lowTip 1 and highTip 5, "0.5" shows the
            // minimum error, "7" the maximum one and "3" hides the error.
            val tip = getTextOrDefault(
                owner.binding.etTipGwei,
                "0"
            ).toDoubleOrNull() ?: 0.0

            if (tip < owner.lowTip) {
                owner.binding.tvTipError.text = owner.context.getString(R.string.pn_tip_normal_error_min)
                owner.binding.tvTipError.visibility = View.VISIBLE
                owner.isAnimatingMaxTip = true
            } else if (tip > owner.highTip) {
                owner.binding.tvTipError.text = owner.context.getString(R.string.pn_tip_normal_error_max)
                owner.binding.tvTipError.visibility = View.VISIBLE
                owner.isAnimatingMaxTip = false
            } else {
                owner.binding.tvTipError.visibility = View.INVISIBLE
                owner.isAnimatingMaxTip = false
            }

            owner.updateConfirmEnabled()

            // Resetting the text fires this watcher again, which then sees 0.
            if (tip < 0) {
                owner.binding.etTipGwei.setText("0")
            }

            // choice customize settings.
            owner.enterCustomizeMode()
        }
    }
}
