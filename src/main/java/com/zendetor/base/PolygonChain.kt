package com.zendetor.base

data class PolygonChain(override val chainId: PolygonChainId) : EvmChain {
    /**
     * valueOf needs the exact constant name and throws IllegalArgumentException otherwise.
     */
    constructor(chainId: String) : this(PolygonChainId.valueOf(chainId))

    override fun getChainName(): ChainName {
        return ChainName.Polygon
    }

    override fun isMainnet(): Boolean {
        return chainId == PolygonChainId.Mainnet
    }

    /**
     * Swap is offered only on Polygon mainnet.
     */
    override fun isSupportSwap(): Boolean {
        return chainId == PolygonChainId.Mainnet
    }
}
