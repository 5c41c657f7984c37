/*
 * Describes the Solana chain for a SolanaChainId. It implements ChainInfo directly rather than
 * EvmChain, so ParticleNetwork.isEvmChain returns false while it is selected.
 */
package com.zendetor.base

data class SolanaChain(override val chainId: SolanaChainId) : ChainInfo {
    constructor(chainId: String) : this(SolanaChainId.valueOf(chainId))

    override val chainName: ChainName get() {
        return ChainName.Solana
    }

    override val isMainnet: Boolean get() {
        return chainId == SolanaChainId.Mainnet
    }

    override val chain: String get() {
        return "solana"
    }

    /**
     * Fixed at 9 for every Solana id.
     */
    override val decimals: Int get() {
        return 9
    }

    /**
     * Swap is supported only on mainnet.
     */
    override val isSupportSwap: Boolean get() {
        return chainId == SolanaChainId.Mainnet
    }

}
