package com.zendetor.api.infrastructure.net.interceptor

import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the project id and client key as HTTP Basic credentials on every request.
 */
class BasicAuthInterceptor(private val user: String, private val password: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("Authorization", Credentials.basic(user, password))
            .build()
        return chain.proceed(request)
    }
}
