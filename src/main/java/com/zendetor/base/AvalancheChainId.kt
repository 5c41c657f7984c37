/*
 * value() returns the entry's numeric chain id; Mainnet is 43114, Testnet 43113.
 */
package com.zendetor.base

enum class AvalancheChainId(val id: Long) : IChainId {
    Mainnet(43114),
    Testnet(43113),
    ;

    override fun value(): Long {
        return id
    }
}
