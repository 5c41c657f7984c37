/*
 * Describes the Polygon EVM chain for a PolygonChainId, built directly or from an id name through
 * valueOf, which throws on unknown names.
 */
package com.zendetor.base

data class PolygonChain(override val chainId: PolygonChainId) : EvmChain {
    constructor(chainId: String) : this(PolygonChainId.valueOf(chainId))

    override val chainName: ChainName get() {
        return ChainName.Polygon
    }

    override val isMainnet: Boolean get() {
        return chainId == PolygonChainId.Mainnet
    }

    /**
     * Swap is offered only on mainnet, the same test isMainnet uses.
     */
    override val isSupportSwap: Boolean get() {
        return chainId == PolygonChainId.Mainnet
    }
}
