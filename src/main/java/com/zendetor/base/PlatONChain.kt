package com.zendetor.base

data class PlatONChain(override val chainId: PlatONChainId) : EvmChain {
    /**
     * valueOf needs the exact constant name and throws IllegalArgumentException otherwise.
     */
    constructor(chainId: String) : this(PlatONChainId.valueOf(chainId))

    override fun getChainName(): ChainName {
        return ChainName.PlatON
    }

    override fun isMainnet(): Boolean {
        return chainId == PlatONChainId.Mainnet
    }

    override fun isSupportSwap(): Boolean {
        return false
    }
}
