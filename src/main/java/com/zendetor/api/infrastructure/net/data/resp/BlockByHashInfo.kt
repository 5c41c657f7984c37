/*
 * These are the answers of ethGetBlockByHash and ethGetTransaction. The caller parses the hex
 * numbers itself. For example, "0x1b4" is block 436.
 */
package com.zendetor.api.infrastructure.net.data.resp

/**
 * A block (quantities hex text); transactions holds hashes or full objects.
 */
data class BlockByHashInfo(
    val number: String,
    val hash: String,
    val parentHash: String,
    val timestamp: String,
    val gasLimit: String?,
    val gasUsed: String?,
    val baseFeePerGas: String?,
    val transactions: List<Any>
)

/**
 * blockHash, blockNumber and transactionIndex are nullable because JSON-RPC leaves them null while
 * the transaction is pending.
 */
data class TransactionByHashInfo(
    val hash: String,
    val from: String,
    val to: String?,
    val value: String,
    val input: String?,
    val nonce: String,
    val gas: String?,
    val gasPrice: String?,
    val blockHash: String?,
    val blockNumber: String?,
    val transactionIndex: String?
)
