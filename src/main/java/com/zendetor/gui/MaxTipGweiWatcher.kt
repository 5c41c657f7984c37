/*
 * Rechecks the max tip field of a GasSettingDialog after each edit. It first refreshes the
 * estimated max fee, then compares the entered gwei with the dialog's lowMaxFee and highMaxFee to
 * show the matching error or hide it. Next it refreshes the confirm button and puts the dialog
 * into customize mode.
 */
package com.zendetor.gui

import android.text.Editable
import android.text.TextWatcher
import android.view.View

class MaxTipGweiWatcher(val owner: GasSettingDialog) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        owner.updateEstimatedMaxFee()
        // Text that does not parse as a double counts as 0.0, so it is checked as 0.
        val priceGwei = (owner.binding.etMaxTipGwei).getTextOrDefault("0").toDoubleOrNull() ?: 0.0
        if (priceGwei < owner.lowMaxFee) {
            owner.binding.tvMaxTipError.text = owner.context!!.getString(R.string.pn_tip_max_error_min)
            owner.binding.tvMaxTipError.visibility = View.VISIBLE
            // Only the below-minimum case turns isAnimatingLimit on.
            owner.isAnimatingLimit = true
        } else if (priceGwei > owner.highMaxFee) {
            owner.binding.tvMaxTipError.text = owner.context!!.getString(R.string.pn_tip_max_error_max)
            owner.binding.tvMaxTipError.visibility = View.VISIBLE
            owner.isAnimatingLimit = false
        } else {
            owner.binding.tvMaxTipError.visibility = View.INVISIBLE
            owner.isAnimatingLimit = false
        }
        owner.updateConfirmEnabled()
        // A negative entry is reset to "0" only after the error and confirm states have been
        // updated.
        if (priceGwei < 0) {
            owner.binding.etMaxTipGwei.setText("0")
        }
        owner.enterCustomizeMode()
    }
}
