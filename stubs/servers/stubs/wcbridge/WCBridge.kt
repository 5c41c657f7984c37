// Stand-in for the WalletConnect v1 bridge server: a WebSocket relay on 127.0.0.1 (socket work by okhttp's
// MockWebServer). Clients send {topic, type: "sub"|"pub", payload}; a pub goes to every socket subscribed to its
// topic, or waits in a queue until one subscribes.
package stubs.wcbridge

import com.google.gson.JsonParser
import java.io.Closeable
import java.net.InetAddress
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

class WCBridge : Closeable {
    private val server = MockWebServer()
    private val subscribers = mutableMapOf<String, MutableSet<WebSocket>>()
    private val queued = mutableMapOf<String, MutableList<String>>()

    /** The bridge URL a wc: URI carries. */
    val url: String get() = "http://127.0.0.1:${server.port}"

    fun start(port: Int = 0): WCBridge {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().withWebSocketUpgrade(Relay())
        }
        server.start(InetAddress.getByName("127.0.0.1"), port)
        return this
    }

    /** Closes the connections subscribed to topic (1001, going away), as a lost connection would. */
    @Synchronized
    fun drop(topic: String) = subscribers[topic]?.toList()?.forEach {
        forget(it)
        it.close(1001, null)
    }

    override fun close() = server.shutdown()

    @Synchronized
    private fun forget(socket: WebSocket) = subscribers.values.forEach { it.remove(socket) }

    @Synchronized
    private fun handle(socket: WebSocket, text: String) {
        val message = JsonParser.parseString(text).asJsonObject
        val topic = message.get("topic").asString
        when (message.get("type").asString) {
            "sub" -> {
                subscribers.getOrPut(topic) { mutableSetOf() }.add(socket)
                queued.remove(topic)?.forEach { socket.send(it) }
            }
            "pub" -> {
                val sockets = subscribers[topic]
                if (sockets.isNullOrEmpty()) queued.getOrPut(topic) { mutableListOf() }.add(text)
                else sockets.forEach { it.send(text) }
            }
        }
    }

    private inner class Relay : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, text: String) = handle(webSocket, text)

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            forget(webSocket)
            webSocket.close(code, null)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = forget(webSocket)
    }
}
