package com.zendetor.base

data class ScrollChain(override val chainId: ScrollChainId) : EvmChain {
    constructor(chainId: String) : this(ScrollChainId.valueOf(chainId))

    override fun getChainName(): ChainName {
        return ChainName.Scroll
    }

    override fun isMainnet(): Boolean {
        // Reports false for every ScrollChainId, including any mainnet id.
        return false
    }

    override fun isSupportSwap(): Boolean {
        return false
    }
}
