/*
 * Each entry holds its numeric chain id; value() on Mainnet gives 66.
 */
package com.zendetor.base

enum class OKCChainId(val id: Long) : IChainId {
    Mainnet(66),
    Testnet(65),
    ;

    override fun value(): Long {
        return id
    }
}
