/*
 * Immutable message-and-code pair, kept from shrinking by @Keep.
 */
package com.zendetor.network.service.model

import androidx.annotation.Keep

@Keep
data class WebServiceError(
    val message: String,
    val code: Int,
)
