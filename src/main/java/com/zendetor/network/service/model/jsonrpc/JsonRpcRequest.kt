/*
 * Module-internal JSON-RPC request envelope whose params type varies per call.
 */
package com.zendetor.network.service.model.jsonrpc

import androidx.annotation.Keep

@Keep
internal data class JsonRpcRequest<T>(
    val id: Long,
    val jsonrpc: String,
    val method: String,
    val params: T
)
