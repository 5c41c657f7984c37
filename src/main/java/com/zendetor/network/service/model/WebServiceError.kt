package com.zendetor.network.service.model

import androidx.annotation.Keep

@Keep
internal data class WebServiceError(
    val message: String,
    val code: Int,
)
