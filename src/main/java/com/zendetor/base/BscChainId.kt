/*
 * Each entry's value() is its chain id: Mainnet 56, Testnet 97.
 */
package com.zendetor.base

enum class BscChainId(val id: Long) : IChainId {
    Mainnet(56),
    Testnet(97),
    ;

    override fun value(): Long {
        return id
    }
}
