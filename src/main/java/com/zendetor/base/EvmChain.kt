/*
 * EVM chains share the chain tag "evm" and 18 native-token decimals by default.
 */
package com.zendetor.base

interface EvmChain : ChainInfo {
    override val chain: String
        get() = "evm"
    override val decimals: Int
        get() = 18
}
