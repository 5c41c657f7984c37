package com.zendetor.walletconnect.rpc

import com.google.gson.JsonObject
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The JSON-RPC endpoint of the wallet's chain-data server.
 */
interface EvmRpcApi {
    @POST("/")
    suspend fun rpc(@Body body: Map<String, @JvmSuppressWildcards Any?>): JsonObject
}
