/*
 * A single entry, Testnet, whose value() returns chain id 534353.
 */
package com.zendetor.base

enum class ScrollChainId(val id: Long) : IChainId {
    Testnet(534353),
    ;

    override fun value(): Long {
        return id
    }
}
