/*
 * Fetches the token list through the EVM or the Solana service, depending on the current chain. It
 * returns true only if the call completes without throwing.
 */
package com.zendetor.gui

import com.zendetor.api.getEvm
import com.zendetor.api.getSolana
import com.zendetor.base.ParticleNetwork

object TokenListFetcher {

    suspend fun fetchTokenList(): Boolean {
        var result = false
        try {
            if (ParticleNetwork.isEvmChain()) {
                val evm = ParticleNetwork.getEvm()
                evm.getTokenList()
            } else {
                val solana = ParticleNetwork.getSolana()
                solana.getTokenList()
            }
            result = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }
}
