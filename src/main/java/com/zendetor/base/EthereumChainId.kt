/*
 * Numeric Ethereum network ids, exposed through IChainId.value(): Mainnet 1, Goerli 5.
 */
package com.zendetor.base

enum class EthereumChainId(val id: Long) : IChainId {
    Mainnet(1),
    Goerli(5),
    ;

    override fun value(): Long {
        return id
    }
}
