package com.zendetor.gui

import android.text.TextUtils
import java.math.BigDecimal
import java.math.BigInteger
import kotlin.math.pow

/**
 * Requires exactly 42 characters with a 0x or 0X prefix; the remaining 40 must parse in base 16.
 */
fun isValidEvmAddress(address: String): Boolean {
    if (TextUtils.isEmpty(address) || address.length != 42) {
        return false
    }
    val cleaned = address.uppercase().removePrefix("0X")
    if (cleaned.length != 40) {
        return false
    }
    return try {
        BigInteger(cleaned, 16)
        true
    } catch (e: Exception) {
        false
    }
}

fun isValidBase58Address(address: String): Boolean {
    val base58Pattern = Regex("^[1-9A-HJ-NP-Za-km-z]{32,44}$")
    return base58Pattern.matches(address)
}

/**
 * Going through toString uses the short decimal form. Extra digits truncate toward zero: 1.2345678
 * with 6 decimals gives 1234567.
 */
fun Double.toScaledBigInteger(decimals: Int): BigInteger {
    // Convert the double amount to a BigDecimal first to preserve decimal places
    val bigDecimalAmount = BigDecimal(this.toString())
    // Return the scaled BigInteger
    return bigDecimalAmount.multiply(BigDecimal.valueOf(10.0.pow(decimals))).toBigInteger()
}

/**
 * Example: 1500000 with 6 decimals gives 1.5.
 */
fun BigInteger.fromScaledBigInteger(decimals: Int): BigDecimal {
    // Convert the scaled BigInteger to a BigDecimal and divide by 10^decimals to get the original amount
    return BigDecimal(this).divide(BigDecimal.valueOf(10.0.pow(decimals)))
}

// the other forms the screens call these by
@JvmName("isValidEvmAddressExt")
fun String.isValidEvmAddress() = isValidEvmAddress(this)
@JvmName("isValidBase58AddressExt")
fun String.isValidBase58Address() = isValidBase58Address(this)
@JvmName("toScaledBigIntegerOf")
fun toScaledBigInteger(value: Double, decimals: Int) = value.toScaledBigInteger(decimals)
@JvmName("fromScaledBigIntegerOf")
fun fromScaledBigInteger(value: BigInteger, decimals: Int) = value.fromScaledBigInteger(decimals)
