/*
 * Runs the wallet end of WalletConnect v1 over OkHttp. onMessage decrypts each published frame on
 * OkHttp's thread and hands the JSON to handleMessage on the main thread. handleMessage records
 * the DApp's handshake, ends the session on an unapproved update, and queues the id of every other
 * request before passing it on. The app later answers through sendSuccessResponse or
 * sendFailedResponse, which pop that queue. Outgoing frames go through reply and publish, which
 * need the session key and the DApp's peer id.
 */
package com.zendetor.walletconnect

import android.os.Handler
import android.os.Looper
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.zendetor.walletconnect.extensions.hexStringToByteArray
import com.zendetor.walletconnect.jsonrpc.JsonRpcError
import com.zendetor.walletconnect.models.WCPeerMeta
import com.zendetor.walletconnect.models.ethereum.WCEthereumSignMessage
import com.zendetor.walletconnect.models.ethereum.WCEthereumTransaction
import com.zendetor.walletconnect.models.session.WCSession
import java.util.Date
import java.util.UUID
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

internal const val WS_CLOSE_NORMAL = 1000
internal const val JSONRPC_VERSION = "2.0"
/**
 * Uses the current time in milliseconds as the id, so two calls within the same millisecond return
 * the same id.
 */
internal fun generateId() = Date().time

/**
 * The wallet end of one WalletConnect v1 session: a WebSocket to the session's bridge, subscribed to the
 * handshake topic and to this wallet's peer id; every message to the DApp is encrypted with the session key
 * (WCCipher) and published on the DApp's peer id. Callbacks run on the main thread.
 */
class WCClient(builder: GsonBuilder = GsonBuilder(), private val httpClient: OkHttpClient) : WebSocketListener() {

    /**
     * serializeNulls keeps null fields such as the nulls in killSession's update; without it those
     * keys would be dropped from the JSON.
     */
    private val gson = builder.serializeNulls().create()

    private val mainHandler = Handler(Looper.getMainLooper())

    private var socket: WebSocket? = null

    /**
     * Stays -1 until a wc_sessionRequest arrives. approveSession and rejectSession reply to this
     * id.
     */
    private var handshakeId = -1L

    // The requests still waiting for an answer. sendSuccessResponse / sendFailedResponse answer the newest, as one
    // answered at once (eth_chainId) or on the screen on top comes before one that still waits for the user.
    private val requestIds = ArrayDeque<Long>()

    var session: WCSession? = null
        private set
    var peerMeta: WCPeerMeta? = null
        private set
    var peerId: String? = null
        private set
    var remotePeerId: String? = null
        private set
    var remotePeerMeta: WCPeerMeta? = null
        private set
    var chainId: Long? = null
        private set

    var onDisconnect: ((code: Int, topic: String, reason: String) -> Unit)? = null
    var onFailure: ((Throwable) -> Unit)? = null
    var onSessionRequest: ((id: Long, peer: WCPeerMeta) -> Unit)? = null
    var onGetAccounts: ((id: Long) -> Unit)? = null
    var onEthSign: ((id: Long, topic: String, msg: WCEthereumSignMessage) -> Unit)? = null
    var onEthSendTransaction: ((id: Long, topic: String, transaction: WCEthereumTransaction) -> Unit)? = null
    var onWalletChangeNetwork: ((id: Long, topic: String, chainId: Long) -> Unit)? = null
    var onEthChainId: ((chainId: String) -> Unit)? = null
    var iprovider: ((topic: String, method: String, payload: String) -> Unit)? = null

    /**
     * A new session passes only session and peerMeta; a restored one passes the ids it was approved with.
     */
    fun connect(
        session: WCSession,
        peerMeta: WCPeerMeta,
        peerId: String = UUID.randomUUID().toString(),
        remotePeerId: String? = null
    ) {
        this.session = session
        this.peerMeta = peerMeta
        this.peerId = peerId
        this.remotePeerId = remotePeerId
        // OkHttp opens the socket asynchronously. The subscribe frames below are queued by send
        // until the socket is open.
        socket = httpClient.newWebSocket(Request.Builder().url(session.bridge).build(), this)
        // Subscribing to the session topic receives the DApp's wc_sessionRequest, and subscribing
        // to peerId receives the messages addressed to this wallet.
        subscribe(session.topic)
        subscribe(peerId)
    }

    /**
     * networkId is sent equal to chainId. The result is false when there is no key yet or the
     * DApp's peer id is still unknown.
     */
    fun approveSession(accounts: List<String>, chainId: Long): Boolean {
        this.chainId = chainId
        val result = mapOf(
            "approved" to true, "chainId" to chainId, "networkId" to chainId,
            "accounts" to accounts, "peerId" to peerId, "peerMeta" to peerMeta
        )
        return reply(handshakeId, "result", result)
    }

    fun rejectSession(message: String = "Session rejected"): Boolean =
        reply(handshakeId, "error", JsonRpcError(-32000, message))

    fun killSession(): Boolean {
        // With approved set to false and nulls for the rest, the DApp treats the session as ended.
        val update = mapOf("approved" to false, "chainId" to null, "networkId" to null, "accounts" to null)
        val sent = publish(
            mapOf("id" to generateId(), "jsonrpc" to JSONRPC_VERSION, "method" to "wc_sessionUpdate", "params" to listOf(update))
        )
        // Closing after publish is graceful, so the update already queued on the socket is sent
        // before the close frame.
        disconnect()
        return sent
    }

    /**
     * An empty queue sends the reply with id -1.
     */
    fun <T> sendSuccessResponse(result: T): Boolean = reply(requestIds.removeLastOrNull() ?: -1L, "result", result)

    fun sendFailedResponse(error: JsonRpcError): Boolean = reply(requestIds.removeLastOrNull() ?: -1L, "error", error)

    /**
     * Returns false when connect was never called.
     */
    fun disconnect(): Boolean = socket?.close(WS_CLOSE_NORMAL, null) ?: false

    override fun onMessage(webSocket: WebSocket, text: String) {
        try {
            val message = JsonParser.parseString(text).asJsonObject
            // Only "pub" frames carry messages; any other frame type is ignored.
            if (message.get("type")?.asString != "pub") return
            val payload = gson.fromJson(message.get("payload").asString, WCEncryptionPayload::class.java)
            // A payload whose HMAC check fails, or a message arriving before connect, throws here
            // and is reported through onFailure on the main thread.
            val json = String(decrypt(payload, session!!.key.hexStringToByteArray()))
            mainHandler.post { handleMessage(json) }
        } catch (e: Exception) {
            mainHandler.post { onFailure?.invoke(e) }
        }
    }

    /**
     * Socket errors are forwarded to onFailure on the main thread, and the socket is not reopened.
     */
    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        mainHandler.post { onFailure?.invoke(t) }
    }

    private fun handleMessage(json: String) {
        val request = JsonParser.parseString(json).asJsonObject
        // Responses (to a session update this wallet sent) need nothing more.
        val method = request.get("method")?.asString ?: return
        val id = request.get("id").asLong
        // When "params" is absent, an empty array is used instead.
        val params = request.getAsJsonArray("params") ?: JsonArray()
        val topic = session!!.topic
        when (method) {
            "wc_sessionRequest" -> {
                val param = params[0].asJsonObject
                handshakeId = id
                remotePeerId = param.get("peerId").asString
                remotePeerMeta = gson.fromJson(param.get("peerMeta"), WCPeerMeta::class.java)
                // Stays null when the DApp sends no chainId or a JSON null.
                chainId = param.get("chainId")?.takeIf { !it.isJsonNull }?.asLong
                onSessionRequest?.invoke(id, remotePeerMeta!!)
            }
            "wc_sessionUpdate" -> if (!params[0].asJsonObject.get("approved").asBoolean) {
                disconnect()
                onDisconnect?.invoke(WS_CLOSE_NORMAL, topic, "Session ended by the DApp")
            }
            "wallet_switchEthereumChain", "wallet_addEthereumChain" -> {
                requestIds.addLast(id)
                // The chain id arrives as a hex string, e.g. "0x89" becomes 137 after removePrefix
                // and toLong(16).
                val chainId = params[0].asJsonObject.get("chainId").asString
                onWalletChangeNetwork?.invoke(id, topic, chainId.removePrefix("0x").toLong(16))
            }
            else -> {
                requestIds.addLast(id)
                // invoke returns Unit, so dispatch runs only when iprovider is null. Either way
                // the id is already queued for the app's answer.
                iprovider?.invoke(topic, method, json) ?: dispatch(id, topic, method, params)
            }
        }
    }

    // Without a provider, requests go to the callbacks for their kind.
    private fun dispatch(id: Long, topic: String, method: String, params: JsonArray) {
        when {
            method == "eth_sendTransaction" ->
                onEthSendTransaction?.invoke(id, topic, gson.fromJson(params[0], WCEthereumTransaction::class.java))
            method == "eth_accounts" || method == "eth_requestAccounts" -> onGetAccounts?.invoke(id)
            // A stored chainId of 137 is passed as "0x89". If chainId is null, no callback runs.
            method == "eth_chainId" -> chainId?.let { onEthChainId?.invoke("0x" + it.toString(16)) }
            method == "personal_sign" || method == "eth_sign" || method.startsWith("eth_signTypedData") -> {
                // String params pass as they are, while objects and arrays such as typed data pass
                // as their JSON text.
                val raw = params.map { if (it.isJsonPrimitive) it.asString else it.toString() }
                onEthSign?.invoke(id, topic, WCEthereumSignMessage(raw, method))
            }
        }
    }

    private fun reply(id: Long, field: String, value: Any?): Boolean =
        publish(mapOf("id" to id, "jsonrpc" to JSONRPC_VERSION, field to value))

    private fun publish(message: Map<String, Any?>): Boolean {
        // Returns false before connect or when the DApp's peer id is not yet known; nothing is
        // sent in either case.
        val key = session?.key?.hexStringToByteArray() ?: return false
        val payload = gson.toJson(encrypt(gson.toJson(message).toByteArray(), key))
        return send(remotePeerId ?: return false, "pub", payload)
    }

    private fun subscribe(topic: String) = send(topic, "sub", "")

    /**
     * Returns false when there is no socket.
     */
    private fun send(topic: String, type: String, payload: String): Boolean =
        socket?.send(gson.toJson(mapOf("topic" to topic, "type" to type, "payload" to payload, "silent" to true))) ?: false
}
