package com.zendetor.network.service.model

import androidx.annotation.Keep

/**
 * The error object of an auth page result.
 */
@Keep
data class ErrorInfo(
    val code: Int,
    val message: String?
)
