/*
 * Models a Cronos EVM chain: only CronosChainId.Mainnet is mainnet and swap is always off; the
 * String constructor throws on unknown names.
 */
package com.zendetor.base

data class CronosChain(override val chainId: CronosChainId) : EvmChain {
    constructor(chainId: String) : this(CronosChainId.valueOf(chainId))

    override val chainName = ChainName.Cronos

    override val isMainnet = chainId == CronosChainId.Mainnet

    override val isSupportSwap: Boolean
        get() = false
}
