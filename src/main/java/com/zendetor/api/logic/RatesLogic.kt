/*
 * Fetches token prices in the chain's currency from the Solana or the EVM client, picked by
 * ParticleNetwork.isEvmChain. getRate returns the raw price results. updateRates prices every
 * displayed token of one wallet on the current chain and stores one Rates row per token and
 * currency.
 */
package com.zendetor.api.logic

import com.zendetor.api.getEvm
import com.zendetor.api.getSolana
import com.zendetor.api.infrastructure.db.table.Rates
import com.zendetor.api.infrastructure.net.data.resp.RateResult
import com.zendetor.api.service.DBService
import com.zendetor.base.ParticleNetwork

object RatesLogic {

    suspend fun getRate(addresses: List<String>): List<RateResult> {
        // Holds a single element, so each token is priced in only the network's current currency.
        val currencyNames =
            arrayListOf(with(ParticleNetwork) { getCurrency().value })

        val rpcOutput = if (!ParticleNetwork.isEvmChain()) {
            ParticleNetwork.getSolana().getPrice(addresses, currencyNames)
        } else {
            ParticleNetwork.getEvm().getPrice(addresses, currencyNames)
        }
        return rpcOutput.result
    }

    suspend fun updateRates(address: String) {
        // Tokens are filtered by wallet address plus the current chain name and id, the same
        // values written into each Rates row.
        val token = DBService.tokenInfoDao.getAllDisplayed(
            address,
            ParticleNetwork.chainName,
            ParticleNetwork.chainId
        )
        val addresses: MutableList<String> = mutableListOf<String>()
        for (tokenInfo in token) {
            addresses.add(tokenInfo.address)
        }
        val currencyNames = arrayListOf(with(ParticleNetwork) { getCurrency().value })

        val rpcOutput = if (!ParticleNetwork.isEvmChain()) {
            ParticleNetwork.getSolana().getPrice(addresses, currencyNames)
        } else {
            ParticleNetwork.getEvm().getPrice(addresses, currencyNames)
        }
        val rates: MutableList<Rates> = ArrayList<Rates>()
        // Flattens the results: two tokens with one currency each give two rows.
        for (rateResult in rpcOutput.result) {
            for (currency in rateResult.currencies) {
                rates.add(
                    Rates(
                        ParticleNetwork.chainName,
                        ParticleNetwork.chainId,
                        rateResult.address,
                        currency.type,
                        currency.price,
                        currency.marketCap,
                        currency.get24hChange(),
                        currency.get24hVol(),
                        currency.lastUpdatedAt
                    )
                )
            }
        }
        // Skips the DAO call when there are no displayed tokens or the RPC returned nothing.
        if (rates.size > 0) {
            DBService.ratesDao.insertAll(rates);
        }
    }
}
