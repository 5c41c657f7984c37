/*
 * value() returns the chain id: Mainnet 42262, Testnet 42261.
 */
package com.zendetor.base

enum class OasisEmeraldChainId(val id: Long) : IChainId {
    Mainnet(42262),
    Testnet(42261),
    ;

    override fun value(): Long {
        return id
    }
}
