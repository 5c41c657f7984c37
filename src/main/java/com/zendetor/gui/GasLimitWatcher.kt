package com.zendetor.gui

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

/**
 * Gas limit field of the gas settings: refreshes both fee estimates, flags a limit below the
 * estimated one (confirm stays off while it shows) and switches the dialog to its custom mode.
 */
class GasLimitWatcher(private val editText: EditText, private val owner: GasSettingDialog) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        owner.updateEstimatedMaxFee()
        owner.updateEstimatedTipFee()
        val limit = editText.getTextOrDefault("0").toDoubleOrNull() ?: 0.0
        val error = editText.rootView.findViewById<TextView>(R.id.tvGasLimitError)
        owner.isAnimatingLimit = limit < owner.gasLimit
        error?.visibility = if (owner.isAnimatingLimit) View.VISIBLE else View.INVISIBLE
        owner.updateConfirmEnabled()
        owner.enterCustomizeMode()
    }
}
