// Stand-in for the WalletConnect v1 client library (not served by a registry): only the members the project calls.
// Its JSON work is done with gson (the caller's objects, such as chain parameters, go into params as they are).
package org.walletconnect.impls

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.komputing.khex.extensions.toNoPrefixHexString
import org.walletconnect.Session

/**
 * JSON-RPC method calls <-> the v1 bridge payload: {data, hmac, iv} in hex, data being the call encrypted with
 * AES-256-CBC under the session key, hmac HMAC-SHA256 over data and iv with the same key.
 */
class MoshiPayloadAdapter : Session.PayloadAdapter {
    private val gson = Gson()

    private class EncryptedPayload(val data: String, val hmac: String, val iv: String)

    override fun prepare(data: Session.MethodCall, key: String): String {
        val keyBytes = key.hexToBytes()
        val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val encrypted = cipher(Cipher.ENCRYPT_MODE, keyBytes, iv).doFinal(gson.toJson(data.toRpc()).toByteArray())
        return gson.toJson(
            EncryptedPayload(encrypted.toNoPrefixHexString(), hmac(encrypted, iv, keyBytes), iv.toNoPrefixHexString())
        )
    }

    override fun parse(payload: String, key: String): Session.MethodCall {
        val keyBytes = key.hexToBytes()
        val encrypted = gson.fromJson(payload, EncryptedPayload::class.java)
        val data = encrypted.data.hexToBytes()
        val iv = encrypted.iv.hexToBytes()
        require(hmac(data, iv, keyBytes) == encrypted.hmac.lowercase()) { "Invalid HMAC" }
        val rpc = JsonParser.parseString(String(cipher(Cipher.DECRYPT_MODE, keyBytes, iv).doFinal(data))).asJsonObject
        return rpc.toMethodCall()
    }

    private fun Session.MethodCall.toRpc(): Map<String, Any?> {
        val rpc = mutableMapOf<String, Any?>("id" to id, "jsonrpc" to "2.0")
        when (this) {
            is Session.MethodCall.SessionRequest -> rpc.call(
                "wc_sessionRequest", listOf(mapOf("peerId" to peer.id, "peerMeta" to peer.meta, "chainId" to chainId))
            )
            is Session.MethodCall.SessionUpdate -> rpc.call(
                "wc_sessionUpdate", listOf(mapOf("approved" to approved, "chainId" to chainId, "accounts" to accounts))
            )
            is Session.MethodCall.SendTransaction -> rpc.call("eth_sendTransaction", listOf(tx))
            is Session.MethodCall.PersonalSign -> rpc.call("personal_sign", listOf(message, address))
            is Session.MethodCall.Custom -> rpc.call(method, params ?: emptyList<Any>())
            is Session.MethodCall.Response -> if (error != null) rpc["error"] = error else rpc["result"] = result
        }
        return rpc
    }

    private fun MutableMap<String, Any?>.call(method: String, params: List<*>) {
        this["method"] = method
        this["params"] = params
    }

    private fun JsonObject.toMethodCall(): Session.MethodCall {
        val id = get("id").asLong
        val method = get("method")?.asString
        if (method == null) {
            val error = getAsJsonObject("error")?.let { Session.Error(it.get("code").asInt, it.get("message").asString) }
            return Session.MethodCall.Response(id, gson.fromJson(get("result"), Any::class.java), error)
        }
        val params = gson.fromJson(get("params"), List::class.java)
        if (method == "wc_sessionUpdate") {
            val update = params[0] as Map<*, *>
            val accounts = (update["accounts"] as? List<*>)?.map { it.toString() }
            return Session.MethodCall.SessionUpdate(id, update["approved"] == true, (update["chainId"] as? Number)?.toLong(), accounts)
        }
        // Only responses and wc_sessionUpdate get their own types in this stub. Every other
        // incoming method, wc_sessionRequest and eth_sendTransaction among them, comes back as
        // Custom, whereas the library's adapter turns those into their own call types.
        return Session.MethodCall.Custom(id, method, params)
    }

    private fun cipher(mode: Int, key: ByteArray, iv: ByteArray) =
        Cipher.getInstance("AES/CBC/PKCS5Padding").apply { init(mode, SecretKeySpec(key, "AES"), IvParameterSpec(iv)) }

    private fun hmac(data: ByteArray, iv: ByteArray, key: ByteArray): String =
        Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(key, "HmacSHA256")) }.doFinal(data + iv).toNoPrefixHexString()

    private fun String.hexToBytes() = removePrefix("0x").chunked(2).map { it.toInt(16).toByte() }.toByteArray()
}
