/*
 * Models a BSC EVM chain, where only BscChainId.Mainnet counts as mainnet and supports swap.
 */
package com.zendetor.base

data class BscChain(override val chainId: BscChainId) : EvmChain {
    constructor(chainId: String) : this(BscChainId.valueOf(chainId))

    override val chainName = ChainName.BSC

    override val isMainnet = chainId == BscChainId.Mainnet

    override val isSupportSwap: Boolean
        get() = chainId == BscChainId.Mainnet
}
