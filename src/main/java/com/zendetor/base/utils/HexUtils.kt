package com.zendetor.base.utils

import java.math.BigDecimal
import java.math.BigInteger

/**
 * "0x1bc16d674ec80000" -> 2000000000000000000; "0x" alone is 0.
 */
fun String.prefixedHexToBigInteger(): BigInteger {
    val digits = removePrefix("0x").removePrefix("0X")
    return if (digits.isEmpty()) BigInteger.ZERO else BigInteger(digits, 16)
}

@JvmName("prefixedHexToBigIntegerOf")
fun prefixedHexToBigInteger(hex: String): BigInteger = hex.prefixedHexToBigInteger()

/**
 * Decimal text to 0x-prefixed hex: "21000" -> "0x5208".
 */
fun String.toHexStr(): String = "0x" + BigInteger(this).toString(16)

@JvmName("toHexStrOf")
fun toHexStr(decimal: String): String = decimal.toHexStr()

/**
 * Gwei (decimal text, fractions allowed) to wei as 0x-prefixed hex: "1.5" -> "0x59682f00".
 */
fun String.gweiToHexStr(): String =
    "0x" + BigDecimal(this).movePointRight(9).toBigInteger().toString(16)

@JvmName("gweiToHexStrOf")
fun gweiToHexStr(gwei: String): String = gwei.gweiToHexStr()

/**
 * 0x-prefixed hex to Int: "0x5208" -> 21000.
 */
fun String.toDecimalInt(): Int = prefixedHexToBigInteger().toInt()
