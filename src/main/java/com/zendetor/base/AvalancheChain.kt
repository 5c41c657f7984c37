/*
 * Models an Avalanche EVM chain, where only AvalancheChainId.Mainnet counts as mainnet and
 * supports swap; the String constructor takes a constant name.
 */
package com.zendetor.base

data class AvalancheChain(override val chainId: AvalancheChainId) : EvmChain {
    constructor(chainId: String) : this(AvalancheChainId.valueOf(chainId))

    override val chainName = ChainName.Avalanche

    override val isMainnet = chainId == AvalancheChainId.Mainnet

    override val isSupportSwap: Boolean
        get() = chainId == AvalancheChainId.Mainnet
}
