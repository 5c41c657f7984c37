package com.zendetor.base

data class ZkSyncChain(override val chainId: ZkSyncChainId) : EvmChain {
    /**
     * valueOf needs the exact constant name and throws IllegalArgumentException otherwise.
     */
    constructor(chainId: String): this(ZkSyncChainId.valueOf(chainId))
    override fun getChainName(): ChainName {
        return ChainName.zkSync
    }

    override fun isMainnet(): Boolean {
        return chainId == ZkSyncChainId.Mainnet
    }

    override fun isSupportSwap(): Boolean {
        return false
    }
}
