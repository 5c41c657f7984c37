/*
 * value() gives each entry's chain id; Mainnet 210425, Testnet 2203181.
 */
package com.zendetor.base

enum class PlatONChainId(val id: Long) : IChainId {
    Mainnet(210425),
    Testnet(2203181),
    ;

    override fun value(): Long {
        return id
    }
}
