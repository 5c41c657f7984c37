/*
 * value() returns the entry's chain id; Mainnet 1285, Testnet 1287.
 */
package com.zendetor.base

enum class MoonriverChainId(val id: Long) : IChainId {
    Mainnet(1285),
    Testnet(1287),
    ;

    override fun value(): Long {
        return id
    }
}
