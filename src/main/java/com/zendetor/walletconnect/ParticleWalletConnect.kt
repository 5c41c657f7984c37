/*
 * Keeps one wallet-side WalletConnect hub for the app. init stores the context and this wallet's
 * peer metadata, then reconnects each session saved by WCSessionStoreUtils on its own WCClient.
 * connect opens a pending client from a scanned or linked URI; approveSession moves it into the
 * list of live clients and saves it, while rejectSession answers and closes it. Answers from the
 * app are routed to every live client whose session topic matches. init must run before the other
 * calls, since context and peerMeta are lateinit.
 */
package com.zendetor.walletconnect

import android.content.Context
import android.net.Uri
import com.blankj.utilcode.util.LogUtils
import com.google.gson.GsonBuilder
import com.zendetor.walletconnect.exceptions.InvalidSessionException
import com.zendetor.walletconnect.jsonrpc.JsonRpcError
import com.zendetor.walletconnect.models.WCPeerMeta
import com.zendetor.walletconnect.models.ethereum.WCEthereumSignMessage
import com.zendetor.walletconnect.models.ethereum.WCEthereumTransaction
import com.zendetor.walletconnect.models.session.WCSession
import okhttp3.OkHttpClient

object ParticleWalletConnect {

    /**
     * This is the metadata each client sends to the DApp when a session is approved.
     */
    private lateinit var peerMeta: WCPeerMeta

    lateinit var context: Context

    /**
     * Holds the client made by the latest connect. It is pending until approveSession, after which
     * it is also in wcClients.
     */
    private var wcClient: WCClient? = null

    /**
     * A single OkHttpClient is shared by every WCClient this object creates.
     */
    private val client = OkHttpClient.Builder().build()

    private var onDisconnect: ((code: Int, topic: String, reason: String) -> Unit)? = null

    fun getOnDisconnect(): ((code: Int, topic: String, reason: String) -> Unit)? {
        return onDisconnect
    }

    fun setOnDisconnect(onDisconnect: ((code: Int, topic: String, reason: String) -> Unit)?) {
        this.onDisconnect = onDisconnect
    }

    private var onFailure: ((Throwable) -> Unit)? = null

    fun getOnFailure(): ((Throwable) -> Unit)? {
        return onFailure
    }

    fun setOnFailure(onFailure: ((Throwable) -> Unit)?) {
        this.onFailure = onFailure
    }

    //session request
    private var onSessionRequest: ((id: Long, peer: WCPeerMeta) -> Unit)? = null

    fun getOnSessionRequest(): ((id: Long, peer: WCPeerMeta) -> Unit)? {
        return onSessionRequest
    }

    fun setOnSessionRequest(onSessionRequest: ((id: Long, peer: WCPeerMeta) -> Unit)?) {
        this.onSessionRequest = onSessionRequest
    }

    //get accounts
    private var onGetAccounts: ((id: Long) -> Unit)? = null

    fun getOnGetAccounts(): ((id: Long) -> Unit)? {
        return onGetAccounts
    }

    fun setOnGetAccounts(onGetAccounts: ((id: Long) -> Unit)?) {
        this.onGetAccounts = onGetAccounts
    }

    //wallet change network
    private var onWalletChangeNetwork: ((id: Long, topic: String, chainId: Long) -> Unit)? = null

    fun getOnWalletChangeNetwork(): ((id: Long, topic: String, chainId: Long) -> Unit)? {
        return onWalletChangeNetwork
    }

    fun setOnWalletChangeNetwork(onWalletChangeNetwork: ((id: Long, topic: String, chainId: Long) -> Unit)?) {
        this.onWalletChangeNetwork = onWalletChangeNetwork
    }

    //eth chain id
    private var onEthChainId: ((chainId: String) -> Unit)? = null

    fun getOnEthChainId(): ((chainId: String) -> Unit)? {
        return onEthChainId
    }

    fun setOnEthChainId(onEthChainId: ((chainId: String) -> Unit)?) {
        this.onEthChainId = onEthChainId
    }

    //ethSend
    var onEthSendTransaction:
                ((id: Long, topic: String, transaction: WCEthereumTransaction) -> Unit)? = null

    //ethSign
    var onEthSign: ((id: Long, topic: String, msg: WCEthereumSignMessage) -> Unit)? = null

    /**
     * When a client has this set, its requests other than session control and chain switching
     * arrive here as raw JSON instead of through the typed callbacks.
     */
    private var iprovider: ((topic: String, method: String, payload: String) -> Unit)? = null

    fun getIprovider(): ((topic: String, method: String, payload: String) -> Unit)? {
        return iprovider
    }

    fun setIprovider(iprovider: ((topic: String, method: String, payload: String) -> Unit)?) {
        this.iprovider = iprovider
    }

    fun init(context: Context, peerMeta: WCPeerMeta) {
        this.context = context
        this.peerMeta = peerMeta
        // Each saved item reconnects with its stored peerId and remotePeerId, so replies can be
        // published at once without a new handshake. An item with a null peerId throws at the !!.
        allSessionItems = WCSessionStoreUtils.getAllItems(context) ?: arrayListOf()
        allSessionItems!!.forEach {
            val session = it.session
            val wcClient = WCClient(GsonBuilder(), client)
            addClientListeners(wcClient)
            wcClient.connect(session, this.peerMeta, it.peerId!!, it.remotePeerId)
            wcClients.add(wcClient)
        }
    }

    /**
     * Every callback except onSessionRequest is copied by value, so a setter called later does not
     * reach clients that already exist. onSessionRequest is wrapped in a lambda that reads the
     * field when the request arrives.
     */
    private fun addClientListeners(wcClient: WCClient) {
        wcClient.onDisconnect = onDisconnect
        wcClient.onFailure = onFailure
        wcClient.onSessionRequest = { id, meta ->
            onSessionRequest?.invoke(id, meta)
        }
        wcClient.onGetAccounts = onGetAccounts
        wcClient.onEthSign = onEthSign
        wcClient.onEthSendTransaction = onEthSendTransaction
        wcClient.onWalletChangeNetwork = onWalletChangeNetwork
        wcClient.onEthChainId = onEthChainId
        wcClient.iprovider = iprovider
    }

    /**
     * Holds the approved and restored clients. These are the targets of response routing and of
     * disconnect by topic.
     */
    private val wcClients = mutableListOf<WCClient>()
    private var allSessionItems: List<WCSessionStoreItem>? = null

    /**
     * Every client with this topic publishes approved=false and closes. The saved item is deleted
     * even if no client matched. Exceptions are only printed.
     */
    fun disconnect(context: Context, topic: String) {
        try {
            val clients = mutableListOf<WCClient>()
            wcClients.forEach {
                val session = it.session
                if (session?.topic == topic) {
                    it.killSession()
                    clients.add(it)
                }
            }
            WCSessionStoreUtils.delItem(context, topic)
            wcClients.removeAll(clients)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    fun connect(uri: String) {
        // The previous client is closed only if it was never approved; an approved one stays open
        // in wcClients.
        wcClient?.takeIf { it !in wcClients }?.disconnect()
        wcClient = WCClient(GsonBuilder(), client)
        wcClient?.also {
            addClientListeners(it)
            val sessionStr = parseWCUri(uri)
            // Throws InvalidSessionException when the URI cannot be parsed. By then wcClient has
            // already been replaced and given its listeners.
            val wcSession = WCSession.from(sessionStr) ?: throw InvalidSessionException()
            it.connect(wcSession, peerMeta)
        }
    }

    fun approveSession(context: Context, address: String, chainId: Long) {
        try {
            // Works only on the pending client. If the DApp's session request has not arrived yet,
            // remotePeerMeta is null and the !! throws. That exception is caught and printed, so
            // no item is saved.
            wcClient?.also {
                it.approveSession(listOf(address), chainId)
                wcClients.add(it)
                val item =
                    WCSessionStoreItem(
                        it.session!!,
                        chainId,
                        it.peerId,
                        it.remotePeerId,
                        it.remotePeerMeta!!
                    )
                WCSessionStoreUtils.saveItem(context, item)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Each matching client answers its newest pending request id. For example, with ids 5 then 7
     * queued, the first call answers 7 and the next answers 5.
     */
    fun <T> sendSuccessResponse(topic: String, result: T) {
        LogUtils.d("sendSuccessResponse")
        val clients = mutableListOf<WCClient>()
        wcClients.forEach {
            if (it.session?.topic == topic) {
                clients.add(it)
            }
        }

        clients.forEach {
            it.sendSuccessResponse(result)
        }
    }

    fun sendFailedResponse(topic: String, error: JsonRpcError) {
        val clients = mutableListOf<WCClient>()
        wcClients.forEach {
            if (it.session?.topic == topic) {
                clients.add(it)
            }
        }

        clients.forEach {
            it.sendFailedResponse(error)
        }
    }

    /**
     * Sends an error reply to the handshake id, then closes the socket.
     */
    fun rejectSession() {
        wcClient?.also {
            it.rejectSession()
            it.disconnect()
        }
    }

    /**
     * Reads from storage, not from the in-memory client list.
     */
    fun getAllWCSessionStoreItem() =
        WCSessionStoreUtils.getAllItems(context)

    fun getWCSessionStoreItem(topic: String) =
        WCSessionStoreUtils.getItem(context, topic)

    fun delWCSessionStoreItem(topic: String) {
        WCSessionStoreUtils.delItem(context, topic)
    }

    fun clearWCSessionStore() {
        WCSessionStoreUtils.delAll(context)
    }

    fun parseWCUri(url: String): String {
        var wcUri = url
        if (wcUri.startsWith("https://")) {
            val uri = Uri.parse(wcUri)
            uri.getQueryParameter("uri")?.also {
                wcUri = it
            }
        }
        return wcUri
    }

    fun isWCUri(url: String): Boolean {
        val wcString = parseWCUri(url)
        if (wcString.startsWith("wc:")) {
            val uri =
                Uri.parse(wcString.replace("wc:", "wc://"))
            val bridge = uri.getQueryParameter("bridge")
            val key = uri.getQueryParameter("key")
            val userInfo = uri.userInfo
            val topic = uri.host
            return !bridge.isNullOrBlank() && !key.isNullOrBlank() && !userInfo.isNullOrBlank() && !topic.isNullOrBlank()
        }
        return false
    }
}
