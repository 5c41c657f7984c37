/*
 * Builds one PNApi instance the first time the object is used, from the shared OkHttp client plus
 * an interceptor built from the project UUID and client ID. Debug builds also get full-body
 * logging, and callers read the instance through getApi.
 */
package com.zendetor.gui

import com.zendetor.api.infrastructure.net.interceptor.BasicAuthInterceptor
import com.zendetor.base.ParticleNetwork
import com.zendetor.base.utils.NetworkUtil
import com.zendetor.network.utils.OkHttpUtils
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

internal object ApiHolder {
    private val api: PNApi

    init {
        val okhttpBuilder = NetworkUtil.getOkHttpClient().newBuilder()
        // Interceptors run in the order they are added, so the logger sees each request before the
        // auth interceptor handles it.
        if (ParticleNetwork.isDebug()) {
            val logging = HttpLoggingInterceptor()
            logging.setLevel(HttpLoggingInterceptor.Level.BODY)
            okhttpBuilder.addInterceptor(logging)
        }
        okhttpBuilder.addInterceptor(
            BasicAuthInterceptor(ParticleNetwork.getProjectUUID(), ParticleNetwork.getProjectClientID())
        )
        val okhttpClient = okhttpBuilder.build()
        // The trailing slash is appended because Retrofit requires its base URL to end with '/'.
        val retrofit = NetworkUtil.getRetrofit(OkHttpUtils.apiUrl + "/", okhttpClient)
        api = retrofit.create(PNApi::class.java)
    }

    fun getApi(): PNApi {
        return api
    }
}

// the names the callers use
typealias PNApi = SecurityApi
internal typealias PnApiHolder = ApiHolder
