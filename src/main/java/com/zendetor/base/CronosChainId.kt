/*
 * value() gives the entry's chain id, e.g. Mainnet 25, Testnet 338.
 */
package com.zendetor.base

enum class CronosChainId(val id: Long) : IChainId {
    Mainnet(25),
    Testnet(338),
    ;

    override fun value(): Long {
        return id
    }
}
