/*
 * Describes an EvmChain over a FantomChainId, where only Mainnet counts as mainnet and supports
 * swaps.
 */
package com.zendetor.base

data class FantomChain(override val chainId: FantomChainId) : EvmChain {
    /**
     * Unknown or miscased names make valueOf throw IllegalArgumentException.
     */
    constructor(chainId: String) : this(FantomChainId.valueOf(chainId))

    override val chainName: ChainName get() = ChainName.Fantom
    override val isMainnet: Boolean get() = this.chainId == FantomChainId.Mainnet
    override val isSupportSwap: Boolean get() = this.chainId == FantomChainId.Mainnet
}
