/*
 * Entries carry chain ids read by value(): Mainnet 10, Goerli 420.
 */
package com.zendetor.base

enum class OptimismChainId(val id: Long) : IChainId {
    Mainnet(10),
    Goerli(420),
    ;

    override fun value(): Long {
        return id
    }
}
