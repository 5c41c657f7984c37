/*
 * Rounds a BigDecimal down to a fixed number of decimals and drops trailing zeros; zero passes
 * through unchanged.
 */
package com.zendetor.gui

import java.math.BigDecimal
import java.math.RoundingMode

fun BigDecimal.roundDownTrimmed(decimals: Int): BigDecimal {
    return if (this.compareTo(BigDecimal.ZERO) == 0) {
        this
    } else {
        // FLOOR rounds toward negative infinity, so with 2 decimals 1.2399 becomes 1.23 and -1.231
        // becomes -1.24, while 1.2000 becomes 1.20 and then 1.2.
        this.setScale(decimals, RoundingMode.FLOOR).stripTrailingZeros()
    }
}

fun keepDecimals(value: BigDecimal, decimals: Int) = value.roundDownTrimmed(decimals)
