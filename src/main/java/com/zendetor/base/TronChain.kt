/*
 * Describes the Tron chain for a TronChainId. It implements EvmChain, so isEvmChain is true while
 * it is selected, yet it overrides decimals to 6 and supplies its own chain string.
 */
package com.zendetor.base

data class TronChain(override val chainId: TronChainId) : EvmChain {
    constructor(chainId: String): this(TronChainId.valueOf(chainId))
    override val chainName: ChainName get() {
        return ChainName.Tron
    }

    override val isMainnet: Boolean get() {
        return chainId == TronChainId.Mainnet
    }

    override val decimals: Int get() {
        return 6
    }

    override val chain: String get() {
        return "evm_trom"
    }

    override val isSupportSwap: Boolean get() {
        return false
    }
}
