/*
 * Data-binding adapters that format a TransInfo row: a signed, coloured amount and a shortened
 * signature. Unknown transactions show empty blue text. SOL transfers format the lamport amount
 * with Constants.solDecimals. Token transfers use the record's own decimals and symbol. In both
 * transfer cases resolveSignPrefix picks the sign and also sets the text colour. Any other type
 * leaves the TextView unchanged.
 */
package com.zendetor.gui

import android.graphics.Color
import android.text.TextUtils
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.zendetor.api.infrastructure.db.table.TransInfo
import com.zendetor.api.infrastructure.db.table.TransInfoInOutStatus
import com.zendetor.gui.utils.Constants
import java.math.BigInteger

object TransInfoBindingAdapter {

    /**
     * With requireAll = false, the adapter also runs when trans_amount_decimals is absent, and
     * data binding then passes 0.
     */
    @JvmStatic
    @BindingAdapter(value = ["trans_amount", "trans_amount_decimals"], requireAll = false)
    fun setTransAmount(textView: TextView, transInfo: TransInfo, maximumFractionDigits: Int) {
        if (transInfo.type == TransInfo.Type.Unknown.value) {
            textView.text = ""
            textView.setTextColor(Color.parseColor("#007FFF"))
        } else if (transInfo.type == TransInfo.Type.TransferSol.value) {
            val transferSymbol = resolveSignPrefix(transInfo, textView)
            // The absolute value is used because the direction is shown by the prefix. For
            // example, -1500000000 lamports is formatted as an unsigned amount with the sign added
            // separately.
            val amount = BigInteger.valueOf(transInfo.data!!.lamportsTransfered!!).abs()
            val transSymbol = " SOL"
            textView.text =
                FormatUtils2.formatAmount(
                    amount,
                    Constants.solDecimals,
                    transferSymbol,
                    transSymbol,
                    maximumFractionDigits
                )
        } else if (transInfo.type == TransInfo.Type.TransferToken.value) {
            val symbol = transInfo.data?.symbol ?: ""
            // A null or empty symbol is shown as "UNKNOWN".
            val transSymbol = if (TextUtils.isEmpty(symbol)) "UNKNOWN" else symbol
            val transferSymbol = resolveSignPrefix(transInfo, textView)
            val transferAmount = BigInteger.valueOf(transInfo.data!!.amountTransfered!!).abs()
            val decimals = transInfo.data!!.decimals!!
            textView.text =
                FormatUtils2.formatAmount(
                    transferAmount,
                    decimals,
                    transferSymbol,
                    " $transSymbol",
                    maximumFractionDigits
                )
        }
    }

    /**
     * SEND gives red and "-", and any other resolved status gives green and "+". The colour is set
     * as a side effect before the text is assigned.
     */
    fun resolveSignPrefix(
        transInfo: TransInfo,
        textView: TextView
    ) = if (TransInfoStatusResolver.resolveStatus(transInfo) == TransInfoInOutStatus.SEND) {
        textView.setTextColor(Color.parseColor("#FF7676"))
        "-"
    } else {
        textView.setTextColor(Color.parseColor("#00DD85"))
        "+"
    }

    @JvmStatic
    @BindingAdapter("trans_signature_format")
    fun setTransSignature(textView: TextView, transInfo: TransInfo) {
        // The signature must have at least 5 characters, or substring throws. For example,
        // "abcdefghijkl" becomes "abcde...hijkl", and signatures under 10 characters show
        // overlapping parts.
        val first5 = transInfo.signature.substring(0, 5) // 前5个字符
        val last5 = transInfo.signature.substring(transInfo.signature.length - 5) // 后5个字符
        textView.text = "$first5...$last5"
    }
}

// the extension form the transaction detail screen uses
fun TextView.setTransAmount(transInfo: TransInfo, maximumFractionDigits: Int) =
    TransInfoBindingAdapter.setTransAmount(this, transInfo, maximumFractionDigits)
