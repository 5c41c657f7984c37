package com.zendetor.walletconnect.rpc

import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds HTTP basic auth (project id : client key) to every request.
 */
class BasicAuthInterceptor(private val user: String, private val password: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("Authorization", Credentials.basic(user, password)).build())
}
