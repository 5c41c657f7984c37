/*
 * Data-binding adapters for EVM transaction rows. bindAmount hides the amount when the value is
 * empty or hex zero. Otherwise it shows a sign, with a text color chosen by applyAmountSign, then
 * the amount formatted with the chain's decimals and the chain's native symbol.
 * bindSignatureFormat shortens the transaction hash to its first and last five characters.
 */
package com.zendetor.gui

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.zendetor.api.infrastructure.db.table.TransInfoEvm
import com.zendetor.base.ParticleNetwork
import java.util.Locale

object TransInfoBindings {
    @JvmStatic
    @BindingAdapter(
        value = ["evm_trans_amount", "evm_trans_amount_decimals"],
        requireAll = false
    )
    fun bindAmount(view: TextView, transInfo: TransInfoEvm, decimal: Int) {
        try {
            val value = transInfo.value
            if (TextUtils.isEmpty(value)) {
                view.visibility = View.INVISIBLE
            } else if (value!!.uppercase(Locale.ROOT) == "0X0") {
                view.visibility = View.INVISIBLE
            } else {
                view.visibility = View.VISIBLE
                val prefix = applyAmountSign(transInfo, view)
                val symbol = ParticleNetwork.getChainInfo().chainName.symbol
                if (transInfo.from?.uppercase(Locale.ROOT) == getWalletAddress(ParticleNetwork).uppercase(Locale.ROOT)) {
                    view.text =
                        prefix + (transInfo.value?.let {
                            // The decimal attribute is optional because requireAll is false, so it
                            // arrives as 0 when the layout omits it.
                            formatAmount(
                                it,
                                ParticleNetwork.getChainInfo().decimals,
                                decimal
                            )
                        }) + " " + symbol
                } else {
                    view.text = prefix + (transInfo.value?.let {
                        formatAmount(
                            it,
                            ParticleNetwork.getChainInfo().decimals,
                            decimal
                        )
                    }) + " " + symbol
                }
            }
        } catch (e: Exception) {
            // Any exception is printed, and the view keeps whatever text and visibility it had
            // before.
            e.printStackTrace()
        }
    }

    fun applyAmountSign(transInfo: TransInfoEvm, view: TextView): String {
        // Sender and wallet addresses are compared case-insensitively; a null sender does not
        // match, so the row counts as incoming and gets "+".
        return if (getWalletAddress(ParticleNetwork).uppercase(Locale.ROOT) == transInfo.from?.uppercase(Locale.ROOT)) {
            view.setTextColor(view.context.getColor(R.color.trans_out))
            "-"
        } else {
            view.setTextColor(view.context.getColor(R.color.trans_in))
            "+"
        }
    }

    @JvmStatic
    @BindingAdapter(value = ["evm_trans_signature_format"])
    fun bindSignatureFormat(view: TextView, transInfo: TransInfoEvm) {
        val hash = transInfo.hash
        // Requires a hash of at least five characters, or substring throws. For example
        // "0x1234abcd9876" becomes "0x123...d9876".
        val start = hash.substring(0, 5)
        val end = hash.substring(hash.length - 5, hash.length)
        view.text = "$start...$end"
    }
}
