/*
 * Sets Content-Type to JSON, replacing any earlier value, on requests that carry a body. Bodiless
 * requests pass through unchanged.
 */
package com.zendetor.api.infrastructure.net.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Marks request bodies as JSON.
 */
class ContentTypeInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.body == null) return chain.proceed(request)
        return chain.proceed(request.newBuilder().header("Content-Type", "application/json").build())
    }
}
