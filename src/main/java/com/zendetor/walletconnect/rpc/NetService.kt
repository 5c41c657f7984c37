/*
 * Builds one Retrofit EVM RPC client when the object is first initialized and exposes it as
 * evmService. The base URL comes from a JVM system property with a fixed fallback, and every
 * request carries basic-auth credentials that MetaTool reads from app metadata.
 */
package com.zendetor.walletconnect.rpc

import com.blankj.utilcode.util.GsonUtils
import com.zendetor.walletconnect.utils.MetaTool
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object NetService {
    private const val DEFAULT_READ_TIMEOUT_SECONDS = 60L

    private const val DEFAULT_CONNECT_TIMEOUT_SECONDS = 60L

    private const val DEFAULT_RESPONSE_CACHE_SIZE = (10 * 1024 * 1024).toLong()

    const val RPC_VERSION = "2.0"

    /**
     * Unconfigured base client; getClient derives a configured copy through newBuilder, so this
     * instance itself never gets the timeouts or the interceptor.
     */
    private val okHttpClient = OkHttpClient.Builder()
        .build()

    /**
     * Built eagerly at object initialization, so the system property must be set before NetService
     * is first used.
     */
    private val evmApi: EvmRpcApi = getRetrofit(System.getProperty("wc.rpc.url", "https://rpc.vendor.example")).create(EvmRpcApi::class.java)

    val evmService: EvmService = EvmService(evmApi)

    private fun getRetrofit(
        baseUrl: String
    ): Retrofit {
        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(getClient())
            .addConverterFactory(GsonConverterFactory.create(GsonUtils.getGson()))
            .build()

        return retrofit
    }

    private fun getClient(): OkHttpClient {
        val newBuilder = okHttpClient
            .newBuilder()
            .readTimeout(DEFAULT_READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .connectTimeout(DEFAULT_CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)

        // Credentials are read once while the client is built, so later metadata changes are not
        // picked up.
        newBuilder.addInterceptor(
            BasicAuthInterceptor(
                MetaTool.getProjectUUID(),
                MetaTool.getProjectClientID()
            )
        )

        return newBuilder.build()
    }

}
