package com.zendetor.walletconnect.jsonrpc

/**
 * The error object of a JSON-RPC response sent back to the DApp.
 */
data class JsonRpcError(
    val code: Int,
    val message: String
)
