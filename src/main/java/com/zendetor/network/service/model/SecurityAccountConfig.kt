package com.zendetor.network.service.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * When the auth page asks the user to set up account security (sent as the security_account parameter).
 */
@Keep
data class SecurityAccountConfig(
    @SerializedName("prompt_setting_when_sign")
    val promptSettingWhenSign: Int = 1,
    @SerializedName("prompt_master_password_setting_when_login")
    val promptMasterPasswordSettingWhenLogin: Int = 0
)
