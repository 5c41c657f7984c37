/*
 * Describes the ThunderCore EVM chain for a ThunderCoreChainId, built directly or from an id name
 * through valueOf. It reports mainnet only for the Mainnet id and never supports swap.
 */
package com.zendetor.base

data class ThunderCoreChain(override val chainId: ThunderCoreChainId) : EvmChain {
    constructor(chainId: String): this(ThunderCoreChainId.valueOf(chainId))
    override val chainName: ChainName get() {
        return ChainName.ThunderCore
    }

    override val isMainnet: Boolean get() {
        return chainId == ThunderCoreChainId.Mainnet
    }

    override val isSupportSwap: Boolean get() {
        return false
    }
}
