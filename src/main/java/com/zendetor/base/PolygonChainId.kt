/*
 * value() returns the entry's chain id: Mainnet 137, Mumbai 80001.
 */
package com.zendetor.base

enum class PolygonChainId(val id: Long) : IChainId {
    Mainnet(137),
    Mumbai(80001),
    ;

    override fun value(): Long {
        return id
    }
}
