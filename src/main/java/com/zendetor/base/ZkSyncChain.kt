/*
 * Describes the zkSync EVM chain for a ZkSyncChainId; the string constructor resolves the id by
 * name, and swap is never supported.
 */
package com.zendetor.base

data class ZkSyncChain(override val chainId: ZkSyncChainId) : EvmChain {
    constructor(chainId: String): this(ZkSyncChainId.valueOf(chainId))
    override val chainName: ChainName get() {
        return ChainName.zkSync
    }

    override val isMainnet: Boolean get() {
        return chainId == ZkSyncChainId.Mainnet
    }

    override val isSupportSwap: Boolean get() {
        return false
    }
}
