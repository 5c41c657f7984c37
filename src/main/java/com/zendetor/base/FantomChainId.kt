/*
 * value() returns each entry's numeric chain id; Mainnet is 250.
 */
package com.zendetor.base

enum class FantomChainId(val id: Long) : IChainId {
    Mainnet(250),
    Testnet(4002),
    ;

    override fun value(): Long {
        return id
    }
}
