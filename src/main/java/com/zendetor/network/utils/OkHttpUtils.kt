/*
 * Posts JSON bodies to the configured API host with Basic credentials built from the project UUID
 * and client ID, then reads one field from the decoded JSON map. authSessions and fastLogout each
 * serialize a one-key map and send it through postData. postData runs a blocking call on a new
 * OkHttpClient each time, so it holds up the calling thread until the response body is read.
 */
package com.zendetor.network.utils

import com.google.gson.Gson
import com.zendetor.base.ParticleNetwork
import okhttp3.Credentials
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

object OkHttpUtils {
    // the wallet-service API host; -Dnetwork.api.url points it at a stand-in
    internal val apiUrl get() = System.getProperty("network.api.url", "https://api.wallet-service.example")

    fun authSessions(data: String): String {
        val mediaType = "application/json; charset=utf-8".toMediaType()
        val requestBody = Gson().toJson(mapOf("data" to data)).toRequestBody(mediaType)
        val result = postData(
            "$apiUrl/auth-sessions", requestBody
        )
        val map = Gson().fromJson(result, Map::class.java)
        // A missing "key" or a non-string value throws on the cast, and network errors propagate
        // to the caller.
        return map["key"] as String
    }

    fun fastLogout(token: String): Boolean {
        try {
            val mediaType = "application/json; charset=utf-8".toMediaType()
            val requestBody = Gson().toJson(mapOf("token" to token)).toRequestBody(mediaType)
            val result = postData(
                "$apiUrl/fast_logout", requestBody
            )
            val map = Gson().fromJson(result, Map::class.java)
            // A missing or non-boolean "success" throws here and is handled by the catch below.
            return map["success"] as Boolean
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure, network errors included, is reported as true.
            return true
        }
    }

    fun postData(reqUrl: String, formBody: RequestBody): String {
        // The body is returned whatever the HTTP status, so error responses reach the callers'
        // JSON parsing.
        return OkHttpClient().newCall(
            Request.Builder()
                .url(reqUrl)
                .addHeader(
                    "Authorization",
                    Credentials.basic(
                        ParticleNetwork.getProjectUUID(),
                        ParticleNetwork.getProjectClientID()
                    )
                )
                .post(formBody)
                .build()
        ).execute().body!!.string()
    }

}
