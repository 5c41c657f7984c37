package com.zendetor.api.infrastructure.net.data

/**
 * A JSON-RPC request body; chainId tells the server which chain the call is for.
 */
data class ReqBody(
    val chainId: Long,
    val id: String,
    val jsonrpc: String,
    val method: String,
    val params: List<Any?>? = emptyList()
)
