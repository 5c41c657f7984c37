/*
 * Lazily builds one OkHttpClient with 60-second connect and read timeouts on first use. It hands
 * out Retrofit instances that use it along with Gson converters.
 */
package com.zendetor.base.utils

import com.blankj.utilcode.util.GsonUtils
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The shared HTTP client (one connection pool) and Retrofit instances built on it.
 */
object NetworkUtil {
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build()
    }

    fun getOkHttpClient(): OkHttpClient = client

    /**
     * Every call builds a new Retrofit instance. baseUrl must end in "/" or Retrofit throws.
     * Passing another client makes Retrofit use that one instead of the shared one.
     */
    fun getRetrofit(baseUrl: String, client: OkHttpClient = this.client): Retrofit =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(GsonUtils.getGson()))
            .build()
}
