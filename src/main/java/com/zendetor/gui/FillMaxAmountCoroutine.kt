/*
 * Fills the swap amount field with the whole balance of the selected source token and enables the
 * swap button; with no source token or a zero balance the field is left as it was.
 */
package com.zendetor.gui

import com.zendetor.gui.ui.swap.SwapActivity
import kotlin.text.replace

suspend fun SwapActivity.fillMaxAmount() {
    swapViewModel.fromToken?.let {
        val token = fetchTokenInfo(it.address)!!
        try {
            if (token.tokenInfo.amount.toLong() != 0L) {
                // Commas are stripped so the field holds a plain number.
                val balance = FormatUtils2.formatAmount(token.tokenInfo.amount, token.tokenInfo.decimals, "", "", 9).replace(",", "")
                binding.etAmount.setText(balance)
                binding.etAmount.setSelection(binding.etAmount.text.length)
                enableSwapButton()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
