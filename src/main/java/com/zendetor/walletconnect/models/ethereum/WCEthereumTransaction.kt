package com.zendetor.walletconnect.models.ethereum

/**
 * The transaction object of an eth_sendTransaction request, hex strings as the DApp sends them.
 */
data class WCEthereumTransaction(
    val from: String,
    val to: String?,
    val nonce: String?,
    val gasPrice: String?,
    val gas: String?,
    val gasLimit: String?,
    val value: String?,
    val data: String?
)
