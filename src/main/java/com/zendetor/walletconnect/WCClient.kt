package com.zendetor.walletconnect

import java.util.Date

internal const val WS_CLOSE_NORMAL = 1000
internal const val JSONRPC_VERSION = "2.0"
/**
 * Current time in milliseconds, so two calls within the same millisecond return equal ids.
 */
internal fun generateId() = Date().time
