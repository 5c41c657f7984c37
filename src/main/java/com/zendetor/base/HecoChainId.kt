/*
 * Lists the Heco chain ids, and value() returns each constant's number, so Testnet gives 256.
 */
package com.zendetor.base

enum class HecoChainId(val id: Long) : IChainId {
    Mainnet(128),
    Testnet(256);

    override fun value(): Long {
        return id
    }
}
