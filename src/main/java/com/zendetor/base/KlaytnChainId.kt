/*
 * value() returns the stored chain id; Mainnet 8217, Testnet 1001.
 */
package com.zendetor.base

enum class KlaytnChainId(val id: Long) : IChainId {
    Mainnet(8217),
    Testnet(1001),
    ;

    override fun value(): Long {
        return id
    }
}
