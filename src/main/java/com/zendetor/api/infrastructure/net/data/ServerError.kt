package com.zendetor.api.infrastructure.net.data

import com.zennerio.browser.data.RpcError
import java.io.IOException

/**
 * The error part of a JSON-RPC answer; null when the call succeeded.
 */
data class ServerError(val error: RpcError?)

/**
 * A JSON-RPC error answer from the server, thrown by ErrorInterceptor.
 */
class ServerException(val error: RpcError) : IOException(error.message)

/**
 * A failed HTTP answer (non-2xx), with the body text as message.
 */
class NetworkException(message: String) : IOException(message)
