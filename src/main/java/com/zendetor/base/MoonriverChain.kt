/*
 * Describes an EvmChain over a MoonriverChainId, where only Mainnet counts as mainnet and swaps
 * are never supported.
 */
package com.zendetor.base

data class MoonriverChain(override val chainId: MoonriverChainId) : EvmChain {
    /**
     * Unknown or miscased names make valueOf throw IllegalArgumentException.
     */
    constructor(chainId: String) : this(MoonriverChainId.valueOf(chainId))

    override val chainName: ChainName get() = ChainName.Moonriver
    override val isMainnet: Boolean get() = this.chainId == MoonriverChainId.Mainnet
    override val isSupportSwap: Boolean get() = false
}
