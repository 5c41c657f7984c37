// Stand-in for the WalletConnect v1 client library (not served by a registry): only the members the project calls.
package org.walletconnect.impls

import com.google.gson.Gson
import com.google.gson.JsonParser
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.walletconnect.Session

/**
 * The bridge connection as an OkHttp WebSocket; bridge messages are {topic, type, payload, silent}.
 * Messages sent before the socket opens are queued by OkHttp and go out in order.
 */
class OkHttpTransport(
    private val client: OkHttpClient,
    private val serverUrl: String,
    private val statusHandler: (Session.Status) -> Unit,
    private val messageHandler: (Session.Transport.Message) -> Unit
) : WebSocketListener(), Session.Transport {
    private val gson = Gson()
    private var socket: WebSocket? = null
    @Volatile
    private var connected = false

    override fun connect(): Boolean {
        // This stub never sets socket back to null, so once the transport has closed or failed it
        // cannot connect again and connect() keeps returning false. The library's transport drops
        // its socket on close or failure and can reconnect.
        if (socket != null) return false
        socket = client.newWebSocket(Request.Builder().url(serverUrl).build(), this)
        return true
    }

    override fun send(message: Session.Transport.Message) {
        val text = mapOf("topic" to message.topic, "type" to message.type, "payload" to message.payload, "silent" to true)
        socket?.send(gson.toJson(text))
    }

    override fun isConnected() = connected

    override fun close() {
        socket?.close(1000, null)
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        connected = true
        statusHandler(Session.Status.Connected)
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        val message = JsonParser.parseString(text).asJsonObject
        messageHandler(
            Session.Transport.Message(message.get("topic").asString, message.get("type").asString, message.get("payload").asString)
        )
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        connected = false
        statusHandler(Session.Status.Error(t))
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        connected = false
        statusHandler(Session.Status.Disconnected)
    }

    class Builder(private val client: OkHttpClient) : Session.Transport.Builder {
        override fun build(
            url: String,
            statusHandler: (Session.Status) -> Unit,
            messageHandler: (Session.Transport.Message) -> Unit
        ): Session.Transport = OkHttpTransport(client, url, statusHandler, messageHandler)
    }
}
