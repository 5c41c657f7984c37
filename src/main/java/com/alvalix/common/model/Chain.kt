package com.alvalix.common.model

enum class ChainType {
    EVM,
    Solana,
}

/**
 * The chain the adapters work on, built as Chain(chainId, chainType) and read as id and type.
 */
data class Chain(private val chainId: Long, private val chainType: ChainType) {
    val id: Long get() = chainId
    val type: ChainType get() = chainType
}
