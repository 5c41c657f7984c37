package com.zendetor.api.infrastructure.net.data.resp

import com.zendetor.api.infrastructure.db.table.TransInfo

/**
 * A balance in lamports.
 */
data class SolanaBalance(val value: Long)

data class SolanaBlockhash(val value: Value) {
    data class Value(val blockhash: String, val lastValidBlockHeight: Long)
}

/**
 * One Solana transaction of an address as the server lists it.
 */
data class SolanaTransResult(
    val signature: String,
    val type: String,
    val mint: String,
    val sender: String,
    val receiver: String,
    val status: String,
    val blockTime: Long,
    val fee: Long,
    val data: TransInfo.TransData?
)
