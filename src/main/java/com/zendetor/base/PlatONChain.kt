/*
 * Describes the PlatON EVM chain for a PlatONChainId; the string constructor resolves the id with
 * valueOf, so an unknown name throws, and swap is never supported.
 */
package com.zendetor.base

data class PlatONChain(override val chainId: PlatONChainId) : EvmChain {
    constructor(chainId: String) : this(PlatONChainId.valueOf(chainId))

    override val chainName: ChainName get() {
        return ChainName.PlatON
    }

    override val isMainnet: Boolean get() {
        return chainId == PlatONChainId.Mainnet
    }

    override val isSupportSwap: Boolean get() {
        return false
    }
}
