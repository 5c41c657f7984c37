/*
 * Turns HTTP responses into either a usable response or an exception, as an OkHttp interceptor.
 * Responses that are 2xx and not a revalidated 304 have their body read once, checked for
 * emptiness and parsed as a ServerError. If that error field is set, a ServerException is thrown;
 * otherwise the response is rebuilt around the same text. All other responses throw a
 * NetworkException built from the body text.
 */
package com.zendetor.api.infrastructure.net.interceptor

import com.blankj.utilcode.util.GsonUtils
import com.zendetor.api.infrastructure.net.data.NetworkException
import com.zendetor.api.infrastructure.net.data.ServerError
import com.zendetor.api.infrastructure.net.data.ServerException
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.json.JSONException

class ErrorInterceptor : Interceptor {

    companion object {
        /**
         * Longest error body used as a message: a 1025-character body becomes the generic "Network
         * error" instead.
         */
        private const val MAX_ERROR_MESSAGE_LENGTH = 1024
    }

    /**
     * Creates a new [Response] object carrying the given body string.
     *
     */
    private fun Response.createResponse(
        data: String,
    ): Response =
        newBuilder()
            .body(data.toResponseBody())
            .build()

    /**
     * Extracts the appropriate exception based on the error message.
     *
     */
    private fun extractGeneralException(bodyString: String): Throwable = when {
        bodyString.isEmpty() || bodyString.length > MAX_ERROR_MESSAGE_LENGTH -> {
            NetworkException("Network error")
        }

        else -> NetworkException(bodyString)
    }

    /**
     * Reads the response body, throws on a server error and otherwise returns a response with the same body.
     *
     */
    private fun Response.handleResponse(): Response {
        var bodyString = try {
            // string() consumes the body stream, which is why a successful result has to be
            // rebuilt through createResponse.
            body!!.string()
        } catch (e: Exception) {
            throw IOException("Error parsing response body", e)
        }
        if (bodyString.isEmpty()) {
            throw Exception("Data is empty")
        }

        // Even a 2xx body that carries a non-null error field is reported as a failure.
        val serverError = GsonUtils.fromJson(bodyString, ServerError::class.java)
        if (serverError.error != null) {
            throw ServerException(serverError.error)
        }

        return try {
            return createResponse(bodyString)
        } catch (jsonException: JSONException) {
            throw IllegalStateException("Error parsing data", jsonException)
        }
    }

    /**
     * Processes the HTTP request and returns the HTTP response.
     *
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())

        return when {
            // A 2xx response whose network leg returned 304 was served from cache after
            // revalidation, and it goes to the failure branch with the non-2xx codes.
            response.isSuccessful && response.networkResponse?.code != 304 -> {
                response.handleResponse()
            }

            else -> {
                val bodyString = response.body!!.string()
                throw extractGeneralException(bodyString)
            }
        }
    }

}
