// Stand-in base for the outside peers on the WalletConnect v1 bridge (DAppPeer, WalletPeer): one WebSocket to the
// bridge, JSON-RPC messages encrypted the v1 way (AES-256-CBC + HMAC-SHA256, hex {data, hmac, iv}).
package stubs.wcbridge

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.web3j.utils.Numeric

/**
 * Keeps one WebSocket to the bridge, over which every outgoing JSON-RPC message is AES-CBC
 * encrypted with the shared key and published with an HMAC over data plus iv. Each request gets a
 * fresh id and a pending future; an incoming pub whose HMAC does not match is dropped silently. A
 * decrypted message without a method completes the matching future, and one with a method goes to
 * onRequest. Responses go to peerId, so it must be set first.
 */
abstract class WCPeer(bridgeUrl: String, protected val key: ByteArray) : WebSocketListener() {
    protected val gson = Gson()
    val clientId = UUID.randomUUID().toString()
    /** The other side's client id, once known. */
    var peerId: String? = null
        protected set
    /** Completes with true when the other side ends the session. */
    val ended = CompletableFuture<Boolean>()
    private val ids = AtomicLong(System.currentTimeMillis() * 1000 + 500)
    private val pending = ConcurrentHashMap<Long, CompletableFuture<JsonObject>>()
    private val socket: WebSocket = OkHttpClient().newWebSocket(Request.Builder().url(bridgeUrl).build(), this)

    protected abstract fun onRequest(id: Long, method: String, params: List<JsonElement>)

    protected fun subscribe(topic: String) {
        socket.send(gson.toJson(mapOf("topic" to topic, "type" to "sub", "payload" to "")))
    }

    /** Publishes a request and gives its response ({id, result} or {id, error}). */
    fun request(topic: String, method: String, params: List<Any?>): CompletableFuture<JsonObject> {
        val id = ids.incrementAndGet()
        return CompletableFuture<JsonObject>().also {
            pending[id] = it
            publish(topic, mapOf("id" to id, "jsonrpc" to "2.0", "method" to method, "params" to params))
        }
    }

    protected fun respond(id: Long, result: Any?) = publish(peerId!!, mapOf("id" to id, "jsonrpc" to "2.0", "result" to result))

    protected fun respondError(id: Long, code: Int, message: String) =
        publish(peerId!!, mapOf("id" to id, "jsonrpc" to "2.0", "error" to mapOf("code" to code, "message" to message)))

    fun close() = socket.close(1000, null)

    override fun onMessage(webSocket: WebSocket, text: String) {
        val message = JsonParser.parseString(text).asJsonObject
        if (message.get("type").asString != "pub") return
        val payload = JsonParser.parseString(message.get("payload").asString).asJsonObject
        val data = Numeric.hexStringToByteArray(payload.get("data").asString)
        val iv = Numeric.hexStringToByteArray(payload.get("iv").asString)
        if (hmac(data, iv) != payload.get("hmac").asString) return
        val rpc = JsonParser.parseString(String(cipher(Cipher.DECRYPT_MODE, iv).doFinal(data))).asJsonObject
        val id = rpc.get("id").asLong
        val method = rpc.get("method")?.asString
        if (method == null) pending.remove(id)?.complete(rpc) else onRequest(id, method, rpc.getAsJsonArray("params").toList())
    }

    private fun publish(topic: String, rpc: Map<String, Any?>) {
        val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val data = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(gson.toJson(rpc).toByteArray())
        val payload = mapOf("data" to hex(data), "hmac" to hmac(data, iv), "iv" to hex(iv))
        socket.send(gson.toJson(mapOf("topic" to topic, "type" to "pub", "payload" to gson.toJson(payload), "silent" to true)))
    }

    private fun cipher(mode: Int, iv: ByteArray) =
        Cipher.getInstance("AES/CBC/PKCS5Padding").apply { init(mode, SecretKeySpec(key, "AES"), IvParameterSpec(iv)) }

    private fun hmac(data: ByteArray, iv: ByteArray) =
        hex(Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(key, "HmacSHA256")) }.doFinal(data + iv))

    protected fun hex(bytes: ByteArray): String = Numeric.toHexStringNoPrefix(bytes)
}
