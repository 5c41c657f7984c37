/*
 * Holds a user's security email, phone and password-setup flags, read by Gson from the login
 * response's security_account object.
 */
package com.zendetor.network.service.model

import com.google.gson.annotations.SerializedName

data class SecurityAccount(
    @SerializedName("email")
    val email: String?,
    @SerializedName("phone")
    val phone: String?,
    @SerializedName("has_set_payment_password")
    val hasSetPaymentPassword: String,
    @SerializedName("has_set_master_password")
    val hasSetMasterPassword: String,
)
