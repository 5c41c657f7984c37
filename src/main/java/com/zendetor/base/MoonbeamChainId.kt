/*
 * value() gives each entry's chain id; Mainnet 1284, Testnet 1287.
 */
package com.zendetor.base

enum class MoonbeamChainId(val id: Long) : IChainId {
    Mainnet(1284),
    Testnet(1287),
    ;

    override fun value(): Long {
        return id
    }
}
