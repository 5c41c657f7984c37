/*
 * Describes an EvmChain over an OptimismChainId, where mainnet status and swap support both hold
 * only for Mainnet.
 */
package com.zendetor.base

data class OptimismChain(override val chainId: OptimismChainId) : EvmChain {
    /**
     * The string must exactly match a constant name, or valueOf throws IllegalArgumentException.
     */
    constructor(chainId: String) : this(OptimismChainId.valueOf(chainId))

    override val chainName: ChainName get() = ChainName.Optimism
    override val isMainnet: Boolean get() = this.chainId == OptimismChainId.Mainnet
    override val isSupportSwap: Boolean get() = this.chainId == OptimismChainId.Mainnet
}
