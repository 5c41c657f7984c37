/*
 * Describes an EvmChain over an OasisEmeraldChainId, where only Mainnet counts as mainnet and
 * swaps are never supported.
 */
package com.zendetor.base

data class OasisEmeraldChain(override val chainId: OasisEmeraldChainId) : EvmChain {
    /**
     * Unknown or miscased names make valueOf throw IllegalArgumentException.
     */
    constructor(chainId: String) : this(OasisEmeraldChainId.valueOf(chainId))

    override val chainName: ChainName get() = ChainName.OasisEmerald
    override val isMainnet: Boolean get() = this.chainId == OasisEmeraldChainId.Mainnet
    override val isSupportSwap: Boolean get() = false
}
