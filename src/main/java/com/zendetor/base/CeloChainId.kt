/*
 * Entries hold numeric chain ids; value() on Mainnet returns 42220.
 */
package com.zendetor.base

enum class CeloChainId(val id: Long) : IChainId {
    Mainnet(42220),
    Testnet(44787),
    ;

    override fun value(): Long {
        return id
    }
}
