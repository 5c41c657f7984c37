/*
 * Models an Aurora EVM chain: only AuroraChainId.Mainnet counts as mainnet, and isSupportSwap is
 * always false.
 */
package com.zendetor.base

data class AuroraChain(override val chainId: AuroraChainId) : EvmChain {
    constructor(chainId: String) : this(AuroraChainId.valueOf(chainId))

    override val chainName = ChainName.Aurora

    override val isMainnet = chainId == AuroraChainId.Mainnet

    override val isSupportSwap: Boolean
        get() = false
}
