package com.zendetor.network.service.model.jsonrpc

import androidx.annotation.Keep

/**
 * The transaction object of an eth_sendTransaction request (hex quantities as strings).
 */
@Keep
data class WCEthereumTransaction(
    val from: String,
    val to: String?,
    val nonce: String?,
    val gasPrice: String?,
    val gas: String?,
    val gasLimit: String?,
    val value: String?,
    val data: String?,
    val maxFeePerGas: String?,
    val maxPriorityFeePerGas: String?,
    val type: String?,
    var chainId: String?
)
