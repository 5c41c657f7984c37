/*
 * Describes a failed call by numeric code, message and optional extra data.
 */
package com.zennerio.browser.data

data class RpcError(
    val code: Int,
    val message: String,
    val data: Any? = null
)
