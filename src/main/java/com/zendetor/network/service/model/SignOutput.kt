package com.zendetor.network.service.model

import androidx.annotation.Keep

/**
 * A sign result: the signature, a transaction hash after a send, or a JSON array of signed transactions.
 */
@Keep
data class SignOutput(
    val signature: String?
) : WebOutput()
