/*
 * Starts a JSON-RPC server on a free local port and points the connect.rpc.url system property at
 * it until close, so a test wraps it in use. Each request is recorded with its path and answered
 * with its id, plus the result set for its method or a -32601 error. The top-level helpers
 * initialise ConnectManager and turn callback APIs into return values by idling the main looper
 * until a result arrives.
 */
package com.alvalix.common

import android.os.Looper
import com.alvalix.common.model.Chain
import com.alvalix.common.model.ChainType
import com.alvalix.common.model.ConnectError
import com.alvalix.common.model.DAppMetadata
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import com.zendetor.base.ChainInfo
import java.net.InetSocketAddress
import org.robolectric.Shadows.shadowOf

/**
 * Test helper: a JSON-RPC endpoint on 127.0.0.1 that records each call and answers with the
 * result set for its method; connect.rpc.url points at it.
 */
class RpcRecorder : AutoCloseable {
    /**
     * Keyed by JSON-RPC method; each value is sent as a string result.
     */
    val answers = mutableMapOf<String, String>()
    val calls = mutableListOf<JsonObject>()
    val paths = mutableListOf<String>()
    /**
     * Port 0 lets the OS pick a free port, which is read back from server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    init {
        server.createContext("/") { exchange ->
            val call = JsonParser.parseString(exchange.requestBody.readBytes().toString(Charsets.UTF_8)).asJsonObject
            // Requests are handled on the server's thread while the test reads on its own, so both
            // sides lock this.
            synchronized(this) {
                calls += call
                paths += exchange.requestURI.path
            }
            val method = call.get("method").asString
            val reply = JsonObject().apply {
                add("id", call.get("id"))
                // A method with no answer set gets the error object instead of a result.
                answers[method]?.let { addProperty("result", it) }
                    ?: add("error", JsonParser.parseString("""{"code":-32601,"message":"no $method"}"""))
            }
            val bytes = reply.toString().toByteArray()
            // The length is the exact byte count of the body that follows.
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        // Set after start so the chosen port is known.
        System.setProperty("connect.rpc.url", "http://127.0.0.1:${server.address.port}/")
    }

    /**
     * Returns the latest call of that method and throws when there is none.
     */
    fun call(method: String): JsonObject = synchronized(this) { calls.last { it.get("method").asString == method } }

    override fun close() {
        server.stop(0)
        // Clearing the property keeps later tests off the stopped server.
        System.clearProperty("connect.rpc.url")
    }
}

fun initConnect(chainInfo: ChainInfo, chain: Chain) {
    ConnectManager.init(
        androidx.test.core.app.ApplicationProvider.getApplicationContext(),
        chainInfo,
        chain,
        DAppMetadata("Host", "https://host.example/icon.png", "https://host.example")
    )
}

/** Runs start, then idles the main looper until it has handed its one result to the given setter. */
fun <T> awaitResult(start: ((T) -> Unit) -> Unit): T {
    // NONE is distinct from null, so a callback that delivers null (a null txHash) still ends the
    // wait.
    var result: Any? = NONE
    start { result = it }
    val end = System.currentTimeMillis() + 10_000
    // Results come through the main looper, which the test must idle by hand; the sleep gives the
    // server and background threads time. The wait gives up after 10 seconds.
    while (result === NONE && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
    // A timeout throws IllegalStateException with "no result".
    check(result !== NONE) { "no result" }
    @Suppress("UNCHECKED_CAST")
    return result as T
}

private val NONE = Any()

/** What a SignCallback got: the signature, or the ConnectError. */
fun signed(call: (SignCallback) -> Unit): Any = awaitResult { done ->
    call(object : SignCallback {
        override fun onSigned(sig: String) = done(sig)
        override fun onError(error: ConnectError) = done(error)
    })
}

/** What a TransactionCallback got: the hash or signature, or the ConnectError. */
fun sent(call: (TransactionCallback) -> Unit): Any? = awaitResult { done ->
    call(object : TransactionCallback {
        override fun onTransaction(txHash: String?) = done(txHash)
        override fun onError(error: ConnectError) = done(error)
    })
}

/**
 * Chain id 1 of type EVM.
 */
val EVM = Chain(1, ChainType.EVM)
