package com.zendetor.base

/**
 * Unlike the other EvmChain types here, this overrides both getChain and getDecimals.
 */
data class TronChain(override val chainId: TronChainId) : EvmChain {
    constructor(chainId: String): this(TronChainId.valueOf(chainId))
    override fun getChainName(): ChainName {
        return ChainName.Tron
    }

    override fun isMainnet(): Boolean {
        return chainId == TronChainId.Mainnet
    }

    override fun getDecimals(): Int {
        return 6
    }

    override fun getChain(): String {
        return "evm_trom"
    }

    override fun isSupportSwap(): Boolean {
        return false
    }
}
