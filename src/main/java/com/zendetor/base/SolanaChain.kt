package com.zendetor.base

/**
 * Implements ChainInfo rather than EvmChain, so isEvmChain returns false while Solana is active.
 */
data class SolanaChain(override val chainId: SolanaChainId) : ChainInfo {
    constructor(chainId: String) : this(SolanaChainId.valueOf(chainId))

    override fun getChainName(): ChainName {
        return ChainName.Solana
    }

    override fun isMainnet(): Boolean {
        return chainId == SolanaChainId.Mainnet
    }

    override fun getChain(): String {
        return "solana"
    }

    override fun getDecimals(): Int {
        return 9
    }

    override fun isSupportSwap(): Boolean {
        // Swap is offered only on Solana mainnet.
        return chainId == SolanaChainId.Mainnet
    }

}
