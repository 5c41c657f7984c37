/*
 * Carries a request's method and params; id and jsonrpc are mutable and nullable.
 */
package com.zennerio.browser.data

data class RequestPayload(
    var id: String?,
    var jsonrpc: String?,
    val method: String,
    val params: Any,
)
