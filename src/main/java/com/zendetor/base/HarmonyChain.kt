/*
 * Describes an EvmChain over a HarmonyChainId, where only Mainnet counts as mainnet and swaps are
 * never supported.
 */
package com.zendetor.base

data class HarmonyChain(override val chainId: HarmonyChainId) : EvmChain {
    /**
     * The name must match a constant exactly, or valueOf throws.
     */
    constructor(chainId: String) : this(HarmonyChainId.valueOf(chainId))

    override val chainName: ChainName get() = ChainName.Harmony
    override val isMainnet: Boolean get() = this.chainId == HarmonyChainId.Mainnet
    override val isSupportSwap: Boolean get() = false
}
