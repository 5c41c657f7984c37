/*
 * Models an Arbitrum EVM chain keyed by ArbitrumChainId; One and Nova both count as mainnet and
 * swap-capable, Goerli as neither.
 */
package com.zendetor.base

data class ArbitrumChain(override val chainId: ArbitrumChainId) : EvmChain {
    constructor(chainId: String) : this(ArbitrumChainId.valueOf(chainId))

    override val chainName = ChainName.Arbitrum

    override val isMainnet = chainId == ArbitrumChainId.One || chainId == ArbitrumChainId.Nova

    override val isSupportSwap: Boolean
        get() = chainId == ArbitrumChainId.One || chainId == ArbitrumChainId.Nova
}
