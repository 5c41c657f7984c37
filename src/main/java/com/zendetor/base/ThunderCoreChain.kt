package com.zendetor.base

data class ThunderCoreChain(override val chainId: ThunderCoreChainId) : EvmChain {
    /**
     * valueOf needs the exact constant name and throws IllegalArgumentException otherwise.
     */
    constructor(chainId: String): this(ThunderCoreChainId.valueOf(chainId))
    override fun getChainName(): ChainName {
        return ChainName.ThunderCore
    }

    override fun isMainnet(): Boolean {
        return chainId == ThunderCoreChainId.Mainnet
    }

    override fun isSupportSwap(): Boolean {
        return false
    }
}
