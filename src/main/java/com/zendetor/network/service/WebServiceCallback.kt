/*
 * Callback for web requests that returns either the typed output or a WebServiceError.
 */
package com.zendetor.network.service

import com.zendetor.network.service.model.WebOutput
import com.zendetor.network.service.model.WebServiceError

/**
 * T is contravariant, so a callback for WebOutput can be used where a callback for EthAccounts is
 * expected.
 */
interface WebServiceCallback <in T : WebOutput> {
    fun success(output: T)

    fun failure(errMsg: WebServiceError)
}
