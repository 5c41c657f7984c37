package com.zendetor.base.model

/**
 * An unsigned EVM transaction; quantities are 0x-prefixed hex text. Legacy transactions (type
 * 0x0) carry gasPrice, EIP-1559 ones (0x2) the two fee caps.
 */
interface ITxData {
    val chainId: String
    val from: String
    val to: String?
    val value: String
    val data: String
    val nonce: String
    val gasLimit: String
    val type: String
    val gasPrice: String?
    val maxPriorityFeePerGas: String?
    val maxFeePerGas: String?
    val action: String
    val gasLevel: String
}

data class TxData(
    override val chainId: String,
    override val from: String,
    override val to: String?,
    override val value: String,
    override val data: String,
    override val nonce: String,
    override val gasLimit: String,
    override val type: String,
    override val gasPrice: String?,
    override val maxPriorityFeePerGas: String?,
    override val maxFeePerGas: String?,
    override val action: String,
    override val gasLevel: String
) : ITxData
