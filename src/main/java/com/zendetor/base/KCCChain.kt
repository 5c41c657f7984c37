/*
 * Describes an EvmChain over a KCCChainId, where only Mainnet counts as mainnet and swaps are
 * never supported.
 */
package com.zendetor.base

data class KCCChain(override val chainId: KCCChainId) : EvmChain {
    /**
     * valueOf throws on names that match no constant.
     */
    constructor(chainId: String) : this(KCCChainId.valueOf(chainId))

    override val chainName: ChainName get() = ChainName.KCC
    override val isMainnet: Boolean get() = this.chainId == KCCChainId.Mainnet
    override val isSupportSwap: Boolean get() = false
}
