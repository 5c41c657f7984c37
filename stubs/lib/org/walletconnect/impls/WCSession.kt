// Stand-in for the WalletConnect v1 client library (not served by a registry): only the members the project calls.
package org.walletconnect.impls

import com.google.gson.Gson
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong
import org.walletconnect.Session

private val ids = AtomicLong(System.currentTimeMillis() * 1000)

/**
 * The DApp end of a v1 session. It connects at once and listens on its own client id; offer publishes the
 * session request on the handshake topic, later calls go to the wallet's peer id. A state stored under the
 * handshake topic (an approved session) is picked up again, so a session built from a stored config can send at once.
 */
class WCSession(
    private val config: Session.FullyQualifiedConfig,
    private val payloadAdapter: Session.PayloadAdapter,
    private val sessionStore: WCSessionStore,
    transportBuilder: Session.Transport.Builder,
    clientMeta: Session.PeerMeta? = null,
    clientId: String? = null
) : Session {
    private val callbacks = CopyOnWriteArrayList<Session.Callback>()
    private val requests = ConcurrentHashMap<Long, (Session.MethodCall.Response) -> Unit>()
    private val stored = sessionStore.load(config.handshakeTopic)
    private val clientData = stored?.clientData ?: Session.PeerData(clientId ?: UUID.randomUUID().toString(), clientMeta)
    private var peerData = stored?.peerData
    private var accounts = stored?.approvedAccounts
    private var handshakeId = stored?.handshakeId
    override var chainId = stored?.chainId
        private set
    private val transport = transportBuilder.build(config.bridge, ::handleStatus, ::handleMessage)

    init {
        transport.connect()
        transport.send(Session.Transport.Message(clientData.id, "sub", ""))
    }

    override fun config() = config

    override fun approvedAccounts() = accounts

    override fun peerMeta() = peerData?.meta

    override fun addCallback(cb: Session.Callback) {
        callbacks.add(cb)
    }

    override fun clearCallbacks() = callbacks.clear()

    override fun offer(chainId: Long) {
        val request = Session.MethodCall.SessionRequest(ids.incrementAndGet(), clientData, chainId)
        handshakeId = request.id
        performMethodCall(request) { response ->
            val params = response.result as? Map<*, *>
            if (params?.get("approved") == true) {
                val meta = gson.fromJson(gson.toJsonTree(params["peerMeta"]), Session.PeerMeta::class.java)
                peerData = Session.PeerData(params["peerId"].toString(), meta)
                accounts = (params["accounts"] as? List<*>)?.map { it.toString() }
                this.chainId = (params["chainId"] as? Number)?.toLong()
                sessionStore.store(
                    config.handshakeTopic,
                    WCSessionStore.State(config, clientData, peerData, handshakeId, accounts, this.chainId)
                )
                notify(Session.Status.Approved)
            } else if (response.error == null) {
                endSession()
            }
        }
    }

    override fun performMethodCall(call: Session.MethodCall, callback: ((Session.MethodCall.Response) -> Unit)?) {
        callback?.let { requests[call.id] = it }
        val topic = peerData?.id ?: config.handshakeTopic
        transport.send(Session.Transport.Message(topic, "pub", payloadAdapter.prepare(call, config.key)))
    }

    override fun kill() {
        performMethodCall(Session.MethodCall.SessionUpdate(ids.incrementAndGet(), false, null, null))
        endSession()
    }

    override fun close() = transport.close()

    private fun endSession() {
        sessionStore.remove(config.handshakeTopic)
        accounts = null
        notify(Session.Status.Closed)
        transport.close()
    }

    private fun handleStatus(status: Session.Status) = notify(status)

    private fun handleMessage(message: Session.Transport.Message) {
        if (message.type != "pub") return
        val call = try {
            payloadAdapter.parse(message.payload, config.key)
        } catch (e: Exception) {
            return notify(Session.Status.Error(e))
        }
        if (call is Session.MethodCall.Response) requests.remove(call.id)?.invoke(call)
        if (call is Session.MethodCall.SessionUpdate && !call.approved) return endSession()
        if (call is Session.MethodCall.SessionUpdate) {
            accounts = call.accounts ?: accounts
            chainId = call.chainId ?: chainId
        }
        callbacks.forEach { it.onMethodCall(call) }
    }

    private fun notify(status: Session.Status) = callbacks.forEach { it.onStatus(status) }

    private companion object {
        val gson = Gson()
    }
}
