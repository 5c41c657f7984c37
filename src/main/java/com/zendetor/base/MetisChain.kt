/*
 * Describes an EvmChain over a MetisChainId, where only Mainnet counts as mainnet and swaps are
 * never supported.
 */
package com.zendetor.base

data class MetisChain(override val chainId: MetisChainId) : EvmChain {
    /**
     * The name must match a constant exactly, or valueOf throws.
     */
    constructor(chainId: String) : this(MetisChainId.valueOf(chainId))

    override val chainName: ChainName get() = ChainName.Metis
    override val isMainnet: Boolean get() = this.chainId == MetisChainId.Mainnet
    override val isSupportSwap: Boolean get() = false
}
