/*
 * value() returns the entry's chain id; Mainnet 324, Testnet 280.
 */
package com.zendetor.base

enum class ZkSyncChainId(val id: Long) : IChainId {
    Mainnet(324),
    Testnet(280),
    ;

    override fun value(): Long {
        return id
    }
}
