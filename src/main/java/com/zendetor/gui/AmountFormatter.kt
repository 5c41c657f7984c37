/*
 * Computes a normal and a maximum network fee from a gas limit and per-gas prices, and formats
 * them as strings in fiat and in the chain's native token. buildAmounts fills a NetworkFee with
 * both token amounts and their fiat strings. The extension formatters then read normalFee or
 * maxFee from it and append the chain symbol. The @JvmName functions expose those same formatters
 * under plain static names.
 */
package com.zendetor.gui

import com.zendetor.base.ParticleNetwork
import kotlin.math.pow

object AmountFormatter {
    // callers reach the object as .instance
    val instance get() = this


    fun buildAmounts(
        gasLimit: Int,
        token: Double,
        baseFee: Double,
        priorityNormal: Double,
        priorityFast: Double
    ): NetworkFee {
        // The base fee is left out when the network check fails
        var baseFeeFixed = baseFee
        // When Eip1559Checker rejects the network, only the priority price is charged per gas
        // unit.
        if (!Eip1559Checker.isSupported(ParticleNetwork)) {
            baseFeeFixed = 0.0
        }

        // The price sum is scaled down by 10^9. For example, gasLimit 21000, base 30 and priority
        // 2 give 21000 × 32 / 10^9 = 0.000672.
        val normalFee =
            (gasLimit) * (baseFeeFixed + priorityNormal) / 10.0.pow(9.0)
        // Multiplying by the token rate turns the token amount into fiat, prefixed with "≈" and
        // the currency symbol.
        val normalFeeUSD = FormatUtils2.formatRate(
            normalFee * token,
            "≈" + ParticleNetwork.getCurrency(ParticleNetwork).symbol,
            "",
            3
        )
        val maxFee =
            gasLimit * (baseFeeFixed + priorityFast) / 10.0.pow(9.0)
        val maxFeeUSD = FormatUtils2.formatRate(
            maxFee * token,
            "≈" + ParticleNetwork.getCurrency(ParticleNetwork).symbol,
            "",
            3
        )
        return NetworkFee(normalFee, normalFeeUSD, maxFee, maxFeeUSD)
    }

    fun NetworkFee.formatSecondaryAmount(): String =
        FormatUtils2.formatRate(maxFee, "", " " + ParticleNetwork.chainInfo.chainName.symbol, 6)

    fun NetworkFee.formatPrimaryAmount(): String =
        FormatUtils2.formatRate(normalFee, "", " " + ParticleNetwork.chainInfo.chainName.symbol, 6)

    fun NetworkFee.formatMaxFee(): String =
        FormatUtils2.formatRate(maxFee,  "Max Fee: ", " " + ParticleNetwork.chainInfo.chainName.symbol, 6)

    // the static forms the gas screens call these by
    @JvmName("secondaryAmountOf")
    fun formatSecondaryAmount(fee: NetworkFee) = fee.formatSecondaryAmount()
    @JvmName("primaryAmountOf")
    fun formatPrimaryAmount(fee: NetworkFee) = fee.formatPrimaryAmount()
    @JvmName("maxFeeOf")
    fun formatMaxFee(fee: NetworkFee) = fee.formatMaxFee()
}
