/*
 * Converts a plain amount to integer base units by multiplying by ten to the EVM or Solana decimal
 * count, chosen by the current chain.
 */
package com.zendetor.gui

import com.zendetor.base.ParticleNetwork
import com.zendetor.gui.utils.Constants
import java.math.BigInteger
import kotlin.math.pow

fun toTokenUnits(value: Double): BigInteger {
    return if (ParticleNetwork.isEvmChain()) {
        val decimal = 10.0.pow(Constants.ethDecimals)
        (value * decimal).toBigDecimal().toBigInteger()
    } else {
        val decimal = 10.0.pow(Constants.solDecimals)
        (value * decimal).toBigDecimal().toBigInteger()
    }
}

/**
 * Both functions would compile to the same static toTokenUnits(Double) in this file's class, so
 * the extension needs its own JVM name.
 */
@JvmName("toTokenUnitsExt")
fun Double.toTokenUnits() = toTokenUnits(this)
