/*
 * Gson model of one wallet: chain name, public address and uuid.
 */
package com.zendetor.network.service.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Wallet(
    val chain_name: String,
    @SerializedName("public_address")
    val publicAddress: String,
    val uuid: String
)
