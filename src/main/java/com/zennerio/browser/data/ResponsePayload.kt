/*
 * Holds a call's result and an optional error, both possibly null.
 */
package com.zennerio.browser.data

data class ResponsePayload(
    val result: Any?,
    val error: RpcError? = null
)
