/*
 * Each entry's numeric chain id comes from value(): Mainnet 321, Testnet 322.
 */
package com.zendetor.base

enum class KCCChainId(val id: Long) : IChainId {
    Mainnet(321),
    Testnet(322),
    ;

    override fun value(): Long {
        return id
    }
}
