/*
 * Describes an EvmChain over a GnosisChainId, where only Mainnet counts as mainnet and swaps are
 * never supported.
 */
package com.zendetor.base

data class GnosisChain(override val chainId: GnosisChainId) : EvmChain {
    /**
     * The name must match a constant exactly, or valueOf throws.
     */
    constructor(chainId: String) : this(GnosisChainId.valueOf(chainId))

    override val chainName: ChainName get() = ChainName.Gnosis
    override val isMainnet: Boolean get() = this.chainId == GnosisChainId.Mainnet
    override val isSupportSwap: Boolean get() = false
}
