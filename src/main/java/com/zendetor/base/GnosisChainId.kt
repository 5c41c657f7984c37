/*
 * Entries carry chain ids read through value(): Mainnet 100, Testnet 10200.
 */
package com.zendetor.base

enum class GnosisChainId(val id: Long) : IChainId {
    Mainnet(100),
    Testnet(10200),
    ;

    override fun value(): Long {
        return id
    }
}
