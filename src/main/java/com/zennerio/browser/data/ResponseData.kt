/*
 * Pairs a response id with an optional payload that defaults to null.
 */
package com.zennerio.browser.data

data class ResponseData(
    val id: String,
    val payload: ResponsePayload? = null,
)
