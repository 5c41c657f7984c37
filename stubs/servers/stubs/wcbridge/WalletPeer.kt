// Stand-in for an outside wallet app (MetaMask and the like) reached over WalletConnect v1: given the wc: URI the
// DApp side hands off, it joins the session on the bridge, approves (or rejects) it with the account of the
// secp256k1 key it holds, and answers personal_sign with a real signature.
package stubs.wcbridge

import com.google.gson.JsonElement
import java.net.URLDecoder
import org.web3j.crypto.ECKeyPair
import org.web3j.crypto.Keys
import org.web3j.crypto.Sign
import org.web3j.utils.Numeric

class WalletPeer(
    uri: String,
    val keyPair: ECKeyPair = Keys.createEcKeyPair(),
    private val approve: Boolean = true,
    private val chainId: Long = 1,
    val name: String = "Wallet Peer"
) : WCPeer(param(uri, "bridge"), Numeric.hexStringToByteArray(param(uri, "key"))) {
    val address = "0x" + Keys.getAddress(keyPair)

    init {
        subscribe(uri.substringAfter("wc:").substringBefore("@"))
        subscribe(clientId)
    }

    override fun onRequest(id: Long, method: String, params: List<JsonElement>) {
        when (method) {
            "wc_sessionRequest" -> {
                peerId = params[0].asJsonObject.get("peerId").asString
                if (!approve) return respondError(id, -32000, "Session Rejected")
                val meta = mapOf("name" to name, "url" to "https://wallet.example", "description" to name, "icons" to listOf<String>())
                respond(id, mapOf("approved" to true, "chainId" to chainId, "accounts" to listOf(address), "peerId" to clientId, "peerMeta" to meta))
            }
            "wc_sessionUpdate" -> if (!params[0].asJsonObject.get("approved").asBoolean) ended.complete(true)
            "personal_sign" -> {
                val message = params[0].asString
                val bytes = if (message.startsWith("0x")) Numeric.hexStringToByteArray(message) else message.toByteArray()
                val signature = Sign.signPrefixedMessage(bytes, keyPair)
                respond(id, Numeric.toHexString(signature.r + signature.s + signature.v))
            }
            else -> respondError(id, -32601, "Method not supported: $method")
        }
    }

    private companion object {
        fun param(uri: String, name: String): String = uri.substringAfter("?").split("&")
            .first { it.startsWith("$name=") }.substringAfter("=").let { URLDecoder.decode(it, "UTF-8") }
    }
}
