/*
 * Models a Celo EVM chain: only CeloChainId.Mainnet is mainnet, and isSupportSwap is always false.
 */
package com.zendetor.base

data class CeloChain(override val chainId: CeloChainId) : EvmChain {
    constructor(chainId: String) : this(CeloChainId.valueOf(chainId))

    override val chainName = ChainName.Celo

    override val isMainnet = chainId == CeloChainId.Mainnet

    override val isSupportSwap: Boolean
        get() = false
}
