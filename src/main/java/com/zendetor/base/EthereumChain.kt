/*
 * Models an Ethereum EVM chain: Mainnet is mainnet and swap-capable, Goerli neither; isMainnet is
 * fixed at construction, isSupportSwap recomputed per read.
 */
package com.zendetor.base

data class EthereumChain(override val chainId: EthereumChainId) : EvmChain {
    constructor(chainId: String) : this(EthereumChainId.valueOf(chainId))

    override val chainName = ChainName.Ethereum

    override val isMainnet = chainId == EthereumChainId.Mainnet

    override val isSupportSwap: Boolean
        get() = chainId == EthereumChainId.Mainnet
}
