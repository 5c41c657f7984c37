package com.alvalix.common.provider

import com.alvalix.common.ConnectManager
import com.alvalix.common.model.ConnectError
import com.alvalix.common.utils.GsonUtils
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

object NetworkProvider {
    /**
     * Base URL of the adapters' chain RPC, with one path per chain type ("evm-chain/", "solana/").
     * The one place the connect.rpc.url setting is read: tests and the start command point it at
     * the chain-data stand-in.
     */
    val rpcUrl: String
        get() = System.getProperty("connect.rpc.url", "https://rpc.particle.network/")

    /** The plain client, shared by every connection the adapters open. */
    val okHttpClient: OkHttpClient by lazy { OkHttpClient.Builder().build() }

    /** A Retrofit bound to url that sends the project's Basic credentials with every call. */
    fun createRetrofit(url: String): Retrofit {
        val client = okHttpClient.newBuilder().addInterceptor { chain ->
            chain.proceed(
                chain.request().newBuilder()
                    .header("Authorization", ConnectManager.particleBasicCredentials).build()
            )
        }.build()
        return Retrofit.Builder().baseUrl(url).client(client)
            .addConverterFactory(GsonConverterFactory.create()).build()
    }
}

internal interface JsonRpcApi {
    @POST(".")
    suspend fun rpc(@Body body: JsonObject): JsonObject
}

/**
 * JSON-RPC 2.0 to rpcUrl + path for the current chain (its id goes in the body as chainId).
 * Returns the result; an RPC error is thrown as ConnectError.Custom.
 */
internal suspend fun chainRpc(path: String, method: String, params: List<Any?>): JsonElement {
    val body = JsonObject().apply {
        addProperty("jsonrpc", "2.0")
        addProperty("id", System.currentTimeMillis())
        addProperty("chainId", ConnectManager.chainId)
        addProperty("method", method)
        add("params", JsonParser.parseString(GsonUtils.toJson(params)))
    }
    val api = NetworkProvider.createRetrofit(NetworkProvider.rpcUrl + path).create(JsonRpcApi::class.java)
    val response = api.rpc(body)
    val error = response.get("error")?.takeIf { it.isJsonObject }?.asJsonObject
    if (error != null) {
        throw ConnectError.Custom(error.get("code")?.asInt ?: -32603, error.get("message")?.asString)
    }
    return response.get("result") ?: JsonNull.INSTANCE
}

/** A JSON-RPC result as callbacks take it: a string bare, an object or array as JSON, null as null. */
internal fun JsonElement.resultText(): String? = when {
    isJsonNull -> null
    isJsonPrimitive -> asString
    else -> toString()
}
