/*
 * Describes one dApp entry and checks its chain tags against the currently selected network on
 * every read.
 */
package com.zendetor.gui.api.data

import com.zendetor.base.EvmChain
import com.zendetor.base.ParticleNetwork

data class DAppsItem(
    val logo: String,
    val link: String,
    var title: String,
    var supported_chains: List<String>
) {

    val isSupportCurrChain: Boolean
        get() = if (ParticleNetwork.getChainInfo() is EvmChain) {
            // Tags are matched exactly and case-sensitively against "EVM" or "Solana".
            supported_chains.contains("EVM")
        } else {
            supported_chains.contains("Solana")
        }

}
