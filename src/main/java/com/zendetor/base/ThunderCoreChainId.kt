/*
 * Entries hold numeric chain ids for value(): Mainnet 108, Testnet 18.
 */
package com.zendetor.base

enum class ThunderCoreChainId(val id: Long) : IChainId {
    Mainnet(108),
    Testnet(18),
    ;

    override fun value(): Long {
        return id
    }
}
