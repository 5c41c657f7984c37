/*
 * value() yields the entry's chain id, for example Mainnet 1666600000.
 */
package com.zendetor.base

enum class HarmonyChainId(val id: Long) : IChainId {
    Mainnet(1666600000),
    Testnet(1666700000),
    ;

    override fun value(): Long {
        return id
    }
}
