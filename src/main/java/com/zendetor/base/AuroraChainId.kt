/*
 * Entries map to numeric chain ids via value(); Mainnet gives 1313161554.
 */
package com.zendetor.base

enum class AuroraChainId(val id: Long) : IChainId {
    Mainnet(1313161554),
    Testnet(1313161555),
    ;

    override fun value(): Long {
        return id
    }
}
