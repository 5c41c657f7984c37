package com.zendetor.gui

import android.view.View
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.zendetor.api.infrastructure.db.result.TokenInfoJoinSplTokenRates
import com.zendetor.base.ParticleNetwork

object TokenBindingAdapters {
    /**
     * Data binding calls this only when both attributes are set on the view.
     */
    @JvmStatic
    @BindingAdapter("amount_format", "amount_format_decimals")
    fun setAmountText(
        textview: TextView,
        tokenJoin: TokenInfoJoinSplTokenRates,
        decimals: Int,
    ) {
        // If formatting throws, the error is only logged and the view keeps its previous text.
        try {
            textview.text = FormatUtils2.formatTokenJoin(tokenJoin, "", "", decimals)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    @BindingAdapter("balance_format", "balance_prefix", "balance_subfix")
    fun setBalanceText(textview: TextView, tokenJoin: TokenInfoJoinSplTokenRates, prefix: String, sufix: String) {
        // INVISIBLE rather than GONE, so the row keeps its space while no rate is known.
        if (tokenJoin.rate == null) {
            textview.visibility = View.INVISIBLE
        } else {
            textview.visibility = View.VISIBLE
        }
        // A null rate or amount makes `!!` throw here. The catch swallows it and the text stays
        // unchanged.
        try {
            textview.text = FormatUtils2.formatRateAmount(
                tokenJoin.rate!!,
                tokenJoin.tokenInfo.amount!!,
                tokenJoin.tokenInfo.decimals,
                prefix,
                " ${ParticleNetwork.getCurrency()}"
            )
        } catch (e: Exception) {
        }
    }


}
