/*
 * Data binding adapters that turn a joined token record into TextView text. They cover the 24-hour
 * change with sign and percent, the rate prefixed by the currency symbol, the token symbol with
 * fallbacks, and amounts and balances formatted through FormatUtils2. Each adapter is static and
 * is matched by its XML attribute names, so a layout passes the record and the adapter writes the
 * text and, for rate-based fields, the visibility. When the rate is null, those fields are hidden
 * with INVISIBLE rather than GONE, which keeps their space in the row. The typealiases at the end
 * give the same object further names.
 */
package com.zendetor.gui

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.zendetor.api.infrastructure.db.result.SplTokenJoinTokenInfo
import com.zendetor.api.infrastructure.db.result.TokenInfoJoinSplTokenRates
import com.zendetor.base.ParticleNetwork
import com.zendetor.gui.utils.Constants
import java.math.BigDecimal

object TokenBindingAdapters {
    @BindingAdapter("change24_format")
    @JvmStatic
    fun setChange24Format(textview: TextView, tokenJoin: TokenInfoJoinSplTokenRates) {
        // Non-negative changes get an explicit plus sign, while negative ones keep the minus from
        // toString; for example, 1.234 shows as "+1.23%", -0.5 as "-0.50%" and 0.0 as "+0.00%".
        if (tokenJoin.change24 >= 0) {
            val rateStr = BigDecimal.valueOf(tokenJoin.change24)
                .setScale(2, BigDecimal.ROUND_HALF_UP)
                .toString()
            textview.text = "+$rateStr%"
        } else {
            val rateStr = BigDecimal.valueOf(tokenJoin.change24)
                .setScale(2, BigDecimal.ROUND_HALF_UP)
                .toString()
            textview.text = "$rateStr%"
        }
        if (tokenJoin.rate == null) {
            textview.visibility = View.INVISIBLE
        } else {
            textview.visibility = View.VISIBLE
        }
    }

    @BindingAdapter("change24_rate_format")
    @JvmStatic
    fun setChange24RateFormat(textview: TextView, tokenJoin: TokenInfoJoinSplTokenRates) {
        val currencyName = ParticleNetwork.getCurrency().symbol
        // A null rate is formatted as 0.0 so the text is still set, though the view is hidden
        // below; toPlainString avoids exponent form, so a rate of 1.0E-7 shows as 0.00000010.
        val rateStr = BigDecimal.valueOf(tokenJoin.rate?.toDouble() ?: 0.0)
            .toPlainString()
        textview.text = "$currencyName$rateStr"
        if (tokenJoin.rate == null) {
            textview.visibility = View.INVISIBLE
        } else {
            textview.visibility = View.VISIBLE
        }
    }

    @BindingAdapter("symbol_format")
    @JvmStatic
    fun setSymbolFormat(textview: TextView, tokenJoin: TokenInfoJoinSplTokenRates) {
        // The fallback order is the token info symbol, then the joined symbol, then the address;
        // when all three are empty, the text is left unchanged.
        if (!TextUtils.isEmpty(tokenJoin.tokenInfo.tokenSymbol)) {
            textview.text = tokenJoin.tokenInfo.tokenSymbol
        } else if (!TextUtils.isEmpty(tokenJoin.symbol)) {
            textview.text = tokenJoin.symbol
        } else if (!TextUtils.isEmpty(tokenJoin.tokenInfo.address)) {
            // The NATIVE marker address shows the current chain's symbol instead of the address.
            if (tokenJoin.tokenInfo.address == Constants.NATIVE) {
                textview.text = ParticleNetwork.getChainInfo().chainName.symbol
            } else {
                var tempStr = tokenJoin.tokenInfo.address
                // Any other address longer than five characters is cut to its first five plus
                // "...", so "abcdefgh" shows as "abcde...".
                if (tempStr.length > 5) {
                    tempStr = "${tempStr.substring(0, 5)}..."
                }
                textview.text = tempStr
            }
        }
    }

    @BindingAdapter("spltoken_name_format")
    @JvmStatic
    fun setSplTokenNameFormat(textview: TextView, tokenJoin: SplTokenJoinTokenInfo) {
        // Uses the same symbol-then-address fallback as above, on splToken, which must be non-null
        // or the !! throws.
        if (!TextUtils.isEmpty(tokenJoin.splToken!!.symbol)) {
            textview.text = tokenJoin.splToken!!.symbol
        } else if (!TextUtils.isEmpty(tokenJoin.splToken!!.address)) {
            if (tokenJoin.splToken!!.address == Constants.NATIVE) {
                textview.text = ParticleNetwork.getChainInfo().chainName.symbol
            } else {
                var tempStr = tokenJoin.splToken!!.address
                if (tempStr.length > 5) {
                    tempStr = "${tempStr.substring(0, 5)}..."
                }
                textview.text = tempStr
            }
        }
    }

    @JvmStatic
    @BindingAdapter("amount_format", "amount_format_decimals")
    fun setAmountText(
        textview: TextView,
        tokenJoin: TokenInfoJoinSplTokenRates,
        decimals: Int,
    ) {
        try {
            // Any formatting exception is printed and leaves the previous text in place.
            textview.text = FormatUtils2.formatTokenJoin(tokenJoin, "", "", decimals)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    @BindingAdapter("balance_format", "balance_prefix", "balance_subfix")
    fun setBalanceText(textview: TextView, tokenJoin: TokenInfoJoinSplTokenRates, prefix: String, sufix: String) {
        // Visibility is set before the try, so it still applies when formatting throws, as it does
        // when the rate or amount is null.
        if (tokenJoin.rate == null) {
            textview.visibility = View.INVISIBLE
        } else {
            textview.visibility = View.VISIBLE
        }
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

// the names the token row bindings use
typealias AmountBindingAdapters = TokenBindingAdapters
typealias TokenFormatAdapters = TokenBindingAdapters
typealias TokenListDisplayBindingAdapter = TokenBindingAdapters
