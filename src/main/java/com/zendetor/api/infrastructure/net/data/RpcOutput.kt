package com.zendetor.api.infrastructure.net.data

/**
 * A JSON-RPC answer: the result and the chain it was computed for.
 */
data class RpcOutput<T>(val result: T, val chainId: Long)
