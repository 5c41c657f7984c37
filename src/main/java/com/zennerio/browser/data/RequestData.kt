/*
 * Wraps a request payload with its id, network and origin.
 */
package com.zennerio.browser.data

data class RequestData(
    val id: String,
    val network: String,
    val origin: String,
    val payload: RequestPayload
)
