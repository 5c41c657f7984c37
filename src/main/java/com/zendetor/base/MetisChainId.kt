/*
 * Entries map to chain ids through value(): Mainnet 1088, Testnet 599.
 */
package com.zendetor.base

enum class MetisChainId(val id: Long) : IChainId {
    Mainnet(1088),
    Testnet(599),
    ;

    override fun value(): Long {
        return id
    }
}
