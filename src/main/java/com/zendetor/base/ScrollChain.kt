/*
 * Describes the Scroll EVM chain for a ScrollChainId; the string constructor resolves the id by
 * name.
 */
package com.zendetor.base

data class ScrollChain(override val chainId: ScrollChainId) : EvmChain {
    constructor(chainId: String) : this(ScrollChainId.valueOf(chainId))

    override val chainName: ChainName get() {
        return ChainName.Scroll
    }

    /**
     * Reports false whatever the chainId is.
     */
    override val isMainnet: Boolean get() {
        return false
    }

    override val isSupportSwap: Boolean get() {
        return false
    }
}
