/*
 * Describes an EvmChain over an OKCChainId, where only Mainnet counts as mainnet and swaps are
 * never supported.
 */
package com.zendetor.base

data class OKCChain(override val chainId: OKCChainId) : EvmChain {
    /**
     * valueOf throws on names that match no constant.
     */
    constructor(chainId: String) : this(OKCChainId.valueOf(chainId))

    override val chainName: ChainName get() = ChainName.OKC
    override val isMainnet: Boolean get() = this.chainId == OKCChainId.Mainnet
    override val isSupportSwap: Boolean get() = false
}
