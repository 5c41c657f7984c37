/*
 * Fetches the price of one token address in the user's selected currency, using the Solana or EVM
 * API for the current chain.
 */
package com.zendetor.gui

import com.zendetor.api.getEvm
import com.zendetor.api.getSolana
import com.zendetor.api.infrastructure.net.data.resp.RateResult
import com.zendetor.base.ParticleNetwork

object PriceFetcher {
    suspend fun fetchPrice(address: String): Double {
        val addresses = arrayListOf(address)
        val currencies = arrayListOf(ParticleNetwork.getCurrency().value)
        // Any non-EVM chain goes to the Solana API.
        val rpcOutput = if (!ParticleNetwork.isEvmChain()) {
            ParticleNetwork.getSolana().getPrice(addresses, currencies)
        } else {
            ParticleNetwork.getEvm().getPrice(addresses, currencies)
        }
        // Reads the first currency price of the first rate result, so a request for one address
        // and one currency yields its only price.
        if (rpcOutput.result.isNotEmpty()) {
            // Any exception while reading that entry, such as a missing currency or an element
            // that is not a RateResult, returns 0.0.
            return try {
                (rpcOutput.result as List<RateResult>)[0].currencies[0].price
            } catch (_: Exception) {
                0.0
            }
        }
        return 0.0
    }
}
