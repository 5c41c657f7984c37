/*
 * Describes an EvmChain over a HecoChainId, where only Mainnet counts as mainnet and swaps are
 * never supported.
 */
package com.zendetor.base

data class HecoChain(override val chainId: HecoChainId) : EvmChain {
    /**
     * valueOf throws on names that match no constant.
     */
    constructor(chainId: String) : this(HecoChainId.valueOf(chainId))

    override val chainName: ChainName get() = ChainName.Heco
    override val isMainnet: Boolean get() = this.chainId == HecoChainId.Mainnet
    override val isSupportSwap: Boolean get() = false
}
