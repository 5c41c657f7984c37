package com.zendetor.network.service.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A sign request for the auth page: method is a Method value, message the data to sign.
 */
@Parcelize
data class SignInput(
    val method: String,
    val message: String
) : Parcelable {
    enum class Method(val value: String) {
        personalSign("personal_sign"),
        signTypedData("eth_signTypedData"),
        ethSendTransaction("eth_sendTransaction"),
        signMessage("signMessage"),
        signTransaction("signTransaction"),
        signAllTransactions("signAllTransactions"),
        signAndSendTransaction("signAndSendTransaction");

        override fun toString(): String = value
    }
}
