package com.zendetor.api.infrastructure.net

import com.zendetor.api.infrastructure.net.data.resp.SplTokenList
import retrofit2.http.GET
import retrofit2.http.Url

interface CommonApi {
    /**
     * A chain's token list file, by its full URL.
     */
    @GET
    suspend fun getTokenList(@Url url: String): SplTokenList
}
