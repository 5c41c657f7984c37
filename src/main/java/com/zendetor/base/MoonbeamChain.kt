/*
 * Describes an EvmChain over a MoonbeamChainId, where only Mainnet counts as mainnet and swaps are
 * never supported.
 */
package com.zendetor.base

data class MoonbeamChain(override val chainId: MoonbeamChainId) : EvmChain {
    /**
     * The name must match a constant exactly, or valueOf throws.
     */
    constructor(chainId: String) : this(MoonbeamChainId.valueOf(chainId))

    override val chainName: ChainName get() = ChainName.Moonbeam
    override val isMainnet: Boolean get() = this.chainId == MoonbeamChainId.Mainnet
    override val isSupportSwap: Boolean get() = false
}
