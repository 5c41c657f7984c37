/*
 * Retrofit endpoints: one fetches simplified user info for the app UUID in the path, passing a
 * token query parameter; the other returns the dapp list.
 */
package com.zendetor.gui

import com.zendetor.gui.api.data.DAppsItem
import com.zendetor.gui.api.data.SecurityAccountResp
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface SecurityApi {
    @GET("/apps/{projectAppUuid}/user-simple-info")
    suspend fun getUserSimpleInfo(
        @Path("projectAppUuid") projectAppUuid: String,
        @Query("token") token: String
    ): SecurityAccountResp

    @GET("/dapps")
    suspend fun getDApps(): List<DAppsItem>
}
