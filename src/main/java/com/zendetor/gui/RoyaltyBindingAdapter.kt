/*
 * Turns an integer royalty into percent text on a TextView through data binding, using BigDecimal
 * so no trailing zeros remain.
 */
package com.zendetor.gui

import android.widget.TextView
import androidx.databinding.BindingAdapter
import java.math.BigDecimal

object RoyaltyBindingAdapter {
    /**
     * Any Int divided by 10000 has a terminating decimal result, so the divide without a rounding
     * mode does not throw.
     */
    @BindingAdapter("format_artist_royaties")
    @JvmStatic
    fun setRoyaltyText(textView: TextView, royalty: Int) {
        // Royalty is in basis points: 250 / 10000 * 100 = 2.5, shown as "2.5%".
        textView.text = BigDecimal.valueOf(royalty.toDouble())
            .divide(BigDecimal(10000))
            .multiply(BigDecimal.valueOf(100L))
            .stripTrailingZeros()
            .toPlainString() + "%"
    }
}
