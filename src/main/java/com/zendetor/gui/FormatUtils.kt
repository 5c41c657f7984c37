/*
 * Converts hex-encoded integer amounts into display strings and decimal strings back into hex, and
 * shortens or normalizes text for display. formatAmount and formatPercent both parse with
 * hexToBigInteger, divide by ten to the power of decimals and pass limit to roundDownTrimmed.
 */
package com.zendetor.gui

import com.zendetor.base.ParticleNetwork
import com.zendetor.gui.utils.Constants
import java.math.BigDecimal
import java.math.BigInteger
import kotlin.math.pow

/**
 * Zero returns "0" early. Otherwise the value is divided by 10^decimals; for example, "0x64" (100)
 * with decimals 2 is divided by 100, giving 1.
 */
fun String.formatAmount(decimals: Int = 18, limit: Int = 9): String {
    var bigDecimal = BigDecimal(hexToBigInteger())
    if (bigDecimal.compareTo(BigDecimal.valueOf(0L)) == 0) {
        return "0"
    }
    bigDecimal = bigDecimal.divide(BigDecimal.valueOf(10.0.pow(decimals.toDouble())))
    val result = bigDecimal.roundDownTrimmed(limit.toInt()).toPlainString()
    return result
}

// the static form the transaction bindings call it by
@JvmName("formatAmountOf")
fun formatAmount(value: String, decimals: Int, limit: Int) = value.formatAmount(decimals, limit)

fun String.isNativeToken(): Boolean {
    return this == Constants.NATIVE
}

/**
 * The input goes through Double, so precision is limited to a double's. For example, "1.5" at 18
 * decimals becomes 1.5×10^18, and toBigInteger drops any fraction left after scaling.
 */
fun String.toHexWei(): String {
    val bigDecimal = BigDecimal.valueOf(this.toDouble())
        .multiply(BigDecimal.valueOf(10.0.pow(ParticleNetwork.getChainInfo().decimals)))
    val hexString = bigDecimal.toBigInteger().toString(16)
    return "0x$hexString"
}

fun String.hexToBigInteger(): BigInteger {
    // The first two characters are always dropped, so input needs a prefix such as "0x"; shorter
    // or non-hex strings throw.
    val bi = BigInteger(this.substring(2, this.length), 16)
    return bi
}

internal fun String.formatPercent(
    decimals: Int,
    limit: Int,
    rate: Double
): String {
    var bigDecimal = BigDecimal(hexToBigInteger())
    if (bigDecimal.compareTo(BigDecimal.valueOf(0L)) == 0) {
        return "0"
    }
    // The rate applies before scaling: "0x64" with rate 0.5 and decimals 2 gives 0.5.
    bigDecimal = bigDecimal.multiply(BigDecimal.valueOf(rate))
    bigDecimal = bigDecimal.divide(BigDecimal.valueOf(10.0.pow(decimals.toDouble())))
    val result = bigDecimal.roundDownTrimmed(limit).toPlainString()
    return result
}

fun String.shortenAddress(): String {
    if (this.length < 5) {
        return this
    }
    return "${this.substring(0, 5)}...${this.substring(this.length - 5, this.length)}"
}

fun String.truncateMiddle(headTailLength: Int = 5): String {
    if (this.length < headTailLength) return this
    val head = this.substring(0, headTailLength)
    val tail = this.substring(this.length - headTailLength, this.length)
    return "$head...$tail"
}

fun String.toHttpsUrl(): String {

    if (this.startsWith("http://")) {
        return this
    }
    if (this.startsWith("https://")) {
        return this
    }

    return "https://${this}"
}
