/*
 * The result of the price calls of both EvmRpcApi and SolanaRpcApi comes as a list of these.
 */
package com.zendetor.api.infrastructure.net.data.resp

import com.google.gson.annotations.SerializedName

/**
 * A token's price in each asked currency.
 */
data class RateResult(val address: String, val currencies: List<CurrencyPrice>) {
    data class CurrencyPrice(
        val type: String,
        val price: Double,
        val marketCap: Double,
        @SerializedName("24hChange") val change24h: Double,
        @SerializedName("24hVol") val vol24h: Double,
        val lastUpdatedAt: Long
    ) {
        fun get24hChange(): Double = change24h
        fun get24hVol(): Double = vol24h
    }
}
