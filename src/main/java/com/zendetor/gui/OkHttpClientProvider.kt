package com.zendetor.gui

import com.zendetor.base.utils.NetworkUtil

/**
 * The HTTP client the image loader shares with the SDK's other calls.
 */
object OkHttpClientProvider {
    val client get() = NetworkUtil.getOkHttpClient()
}
