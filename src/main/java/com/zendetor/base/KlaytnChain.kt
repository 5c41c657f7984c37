/*
 * Describes an EvmChain over a KlaytnChainId, where only Mainnet counts as mainnet and swaps are
 * never supported.
 */
package com.zendetor.base

data class KlaytnChain(override val chainId: KlaytnChainId) : EvmChain {
    /**
     * The name must match a constant exactly, or valueOf throws.
     */
    constructor(chainId: String) : this(KlaytnChainId.valueOf(chainId))

    override val chainName: ChainName get() = ChainName.Klaytn
    override val isMainnet: Boolean get() = this.chainId == KlaytnChainId.Mainnet
    override val isSupportSwap: Boolean get() = false
}
