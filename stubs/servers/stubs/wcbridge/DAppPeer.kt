// Stand-in for a DApp that connects to this wallet over WalletConnect v1: it makes a wc: URI, offers a session on
// the handshake topic, waits for the answer, then sends requests such as personal_sign and checks the signature.
package stubs.wcbridge

import com.google.gson.JsonElement
import java.net.URLEncoder
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.CompletableFuture
import org.web3j.crypto.Keys
import org.web3j.crypto.Sign
import org.web3j.utils.Numeric

class DAppPeer(bridgeUrl: String, chainId: Long = 1, val name: String = "DApp Peer") :
    WCPeer(bridgeUrl, ByteArray(32).also { SecureRandom().nextBytes(it) }) {
    private val topic = UUID.randomUUID().toString()
    /** What the wallet is given (QR code or intent). */
    val uri = "wc:$topic@1?bridge=${URLEncoder.encode(bridgeUrl, "UTF-8")}&key=${hex(key)}"
    var accounts: List<String>? = null
        private set
    private val meta = mapOf("name" to name, "url" to "https://dapp.example", "description" to name, "icons" to listOf("https://dapp.example/icon.png"))
    private val offer = run {
        subscribe(clientId)
        request(topic, "wc_sessionRequest", listOf(mapOf("peerId" to clientId, "peerMeta" to meta, "chainId" to chainId)))
    }

    /** Completes with the approved accounts, or null when the wallet rejected the session. */
    val approval: CompletableFuture<List<String>?> = offer.thenApply { response ->
        val result = response.get("result")?.takeIf { it.isJsonObject }?.asJsonObject
        if (result != null && result.get("approved").asBoolean) {
            peerId = result.get("peerId").asString
            accounts = result.getAsJsonArray("accounts").map { it.asString }
        }
        accounts
    }

    /** Asks for personal_sign of message; completes with true when the signature recovers to the approved account. */
    fun personalSign(message: String): CompletableFuture<Boolean> {
        val account = accounts!![0]
        val data = Numeric.toHexString(message.toByteArray())
        return request(peerId!!, "personal_sign", listOf(data, account)).thenApply { response ->
            val signature = Numeric.hexStringToByteArray(response.get("result")?.asString ?: "0x")
            signature.size == 65 && recover(message, signature).equals(account, ignoreCase = true)
        }
    }

    /** Ends the session from the DApp's side. */
    fun kill() {
        request(peerId!!, "wc_sessionUpdate", listOf(mapOf("approved" to false, "chainId" to null, "accounts" to null)))
    }

    private fun recover(message: String, signature: ByteArray): String {
        val v = signature[64].let { if (it < 27) (it + 27).toByte() else it }
        val signatureData = Sign.SignatureData(v, signature.copyOfRange(0, 32), signature.copyOfRange(32, 64))
        return "0x" + Keys.getAddress(Sign.signedPrefixedMessageToKey(message.toByteArray(), signatureData))
    }

    override fun onRequest(id: Long, method: String, params: List<JsonElement>) {
        if (method == "wc_sessionUpdate" && !params[0].asJsonObject.get("approved").asBoolean) ended.complete(true)
    }
}
