package com.vellenor.adapter.service

import com.google.gson.annotations.SerializedName

/**
 * The result of a PhantomConnectService call: the wallet's decrypted answer, or its error.
 */
interface PhantomServiceCallback<T> {
    fun success(output: T)

    fun failure(errMsg: PhantomServiceError)
}

/** Phantom's errorCode and errorMessage (4001 rejected, 4100 unauthorized, -32603 internal…). */
class PhantomServiceError(val code: Int, val message: String?)

/** The connected account (Base58) and the session token for later calls. */
data class ConnectOutput(@SerializedName("public_key") val publicKey: String, val session: String)

class DisConnectOutput

/** The detached ed25519 signature, Base58. */
data class SignMessageOutput(val signature: String)

/** The signed transaction, Base58 of its wire bytes. */
data class SignTransactionOutput(val transaction: String)

data class SignAllTransactionsOutput(val transactions: List<String>)

/** The transaction's first signature (its id), Base58. */
data class SignAndSendTransactionOutput(val signature: String)
