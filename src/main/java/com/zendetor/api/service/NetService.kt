/*
 * Builds the HTTP clients and Retrofit interfaces for the RPC host and the common API host, then
 * wraps them in the Solana, EVM and common services that the rest of the code reads from here.
 * Every client comes from newBuilder on one base OkHttpClient, so they share its connection pool
 * and dispatcher. Each client gets 60-second timeouts, header logging in debug builds, an
 * ErrorInterceptor, basic auth and a content-type network interceptor. Only the common API client
 * also caches responses on disk. Property initializers run top to bottom, so the URLs and APIs
 * must stay above the services built from them.
 */
package com.zendetor.api.service

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.zendetor.api.infrastructure.net.CommonApi
import com.zendetor.api.infrastructure.net.EvmRpcApi
import com.zendetor.api.infrastructure.net.SolanaRpcApi
import com.zendetor.api.infrastructure.net.interceptor.BasicAuthInterceptor
import com.zendetor.api.infrastructure.net.interceptor.ContentTypeInterceptor
import com.zendetor.api.infrastructure.net.interceptor.ErrorInterceptor
import com.zendetor.base.ParticleNetwork
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal object NetService {
    private val okHttpClient: OkHttpClient = OkHttpClient.Builder().build()

    /**
     * The chain-data hosts; each system property points one at another server (a stand-in in
     * tests), defaulting to the real host.
     */
    private val rpcUrl: String = System.getProperty("chain.rpc.url", "https://rpc.chain-sdk.example")
    private val apiUrl: String = System.getProperty("chain.api.url", "https://api.chain-sdk.example")
    val tokenListUrl: String = System.getProperty("chain.tokenlist.url", "https://static.vendor.example")

    /**
     * Solana and EVM each get their own Retrofit and client, though both point at the same rpcUrl.
     */
    private val solanaApi: SolanaRpcApi = getRetrofit(rpcUrl).create(SolanaRpcApi::class.java)
    private val evmApi: EvmRpcApi = getRetrofit(rpcUrl).create(EvmRpcApi::class.java)
    /**
     * Only this client enables the cache, under the app cache directory.
     */
    private val commonApi: CommonApi = getRetrofit(apiUrl, true).create(CommonApi::class.java)

    const val RPC_VERSION = "2.0"

    /**
     * These must come after the API fields: moved above them, the constructors would receive null.
     */
    val solana: SolanaService = SolanaService(solanaApi, commonApi)
    val evmService: EvmService = EvmService(evmApi,commonApi)
    val commonApiService: CommonAPIService = CommonAPIService(commonApi)

    init {
        LogUtils.d("NetService init")
    }


    /**
     * const values are inlined at compile time, so getClient sees 60 even though it is called from
     * initializers declared above.
     */
    private const val DEFAULT_CONNECT_TIMEOUT_SECONDS: Long = 60
    private const val DEFAULT_READ_TIMEOUT_SECONDS: Long = 60
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes.
     */
    private const val DEFAULT_RESPONSE_CACHE_SIZE = (10 * 1024 * 1024).toLong()

    private fun getClient(
        interceptor: Interceptor? = null,
        enableCache: Boolean = false
    ): OkHttpClient {
        val builder = okHttpClient.newBuilder()
            .readTimeout(DEFAULT_READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .connectTimeout(DEFAULT_CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)


        // Added first, the logger runs before the error and auth interceptors and logs headers
        // only, never bodies.
        if (ParticleNetwork.isDebug()) {
            builder.addInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.HEADERS })
        }

        if (interceptor != null) {
            builder.addInterceptor(interceptor)
        }

        if (enableCache) {
            builder.cache(Cache(ParticleNetwork.context.cacheDir, DEFAULT_RESPONSE_CACHE_SIZE))
        }

        // Basic auth is the last application interceptor. The content-type interceptor works at
        // network level, so it is skipped for responses served from the cache.
        return builder.apply {
            addInterceptor(BasicAuthInterceptor(ParticleNetwork.getProjectUUID(), ParticleNetwork.getProjectClientID()))
            addNetworkInterceptor(ContentTypeInterceptor())
        }
        .build()
    }

    /**
     * Each call builds a new client and Retrofit instance.
     */
    private fun getRetrofit(baseUrl: String, enableCache: Boolean = false): Retrofit {
        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(
                getClient(
                    interceptor = ErrorInterceptor(),
                    enableCache = enableCache
                )
            )
            .addConverterFactory(GsonConverterFactory.create(GsonUtils.getGson()))
            .build()

        return retrofit
    }
}
