package com.zendetor.network.service.model

import com.google.gson.annotations.SerializedName

/**
 * The social account a user logged in with: its provider and that provider's user info.
 */
data class ThirdpartyUserInfo(
    val provider: String,
    @SerializedName("user_info")
    val userInfo: InnerThirdpartyUserInfo
)
