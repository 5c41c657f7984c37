// Stand-in for the WalletConnect v1 client library, DApp side (not served by a registry): only the members
// com.wallet.connect.adapter calls, in the forms it calls them. impls.WCSession does the work.
package org.walletconnect

import java.net.URLEncoder

interface Session {
    /** The chain the wallet approved; null before approval. */
    val chainId: Long?

    fun config(): FullyQualifiedConfig

    /** Asks the wallet on the handshake topic for a session; the answer arrives as Status.Approved or Closed. */
    fun offer(chainId: Long)

    fun approvedAccounts(): List<String>?

    fun peerMeta(): PeerMeta?

    fun performMethodCall(call: MethodCall, callback: ((MethodCall.Response) -> Unit)? = null)

    fun addCallback(cb: Callback)

    fun clearCallbacks()

    /** Ends the session for both sides and forgets it. */
    fun kill()

    /** Closes the connection only; the stored session stays. */
    fun close()

    data class Config(val handshakeTopic: String, val bridgeServerUrl: String, val key: String) {
        fun toFullyQualifiedConfig() = FullyQualifiedConfig(handshakeTopic, bridgeServerUrl, key)
    }

    data class FullyQualifiedConfig(val handshakeTopic: String, val bridge: String, val key: String) {
        fun toWCUri() = "wc:$handshakeTopic@1?bridge=${URLEncoder.encode(bridge, "UTF-8")}&key=$key"
    }

    data class PeerMeta(val url: String?, val name: String?, val description: String?, val icons: List<String>?)

    data class PeerData(val id: String, val meta: PeerMeta?)

    data class TxData(
        val from: String?,
        val to: String?,
        var nonce: String?,
        var gasPrice: String? = null,
        val gasLimit: String?,
        val value: String?,
        val data: String?,
        var type: String? = null,
        val maxPriorityFeePerGas: String? = null,
        val maxFeePerGas: String? = null,
        var chainId: String? = null
    )

    data class Error(val code: Int, val message: String)

    sealed class MethodCall(val id: Long) {
        class SessionRequest(id: Long, val peer: PeerData, val chainId: Long) : MethodCall(id)
        class SessionUpdate(id: Long, val approved: Boolean, val chainId: Long?, val accounts: List<String>?) : MethodCall(id)
        class SendTransaction(id: Long, val tx: TxData) : MethodCall(id)
        class PersonalSign(id: Long, val message: String, val address: String) : MethodCall(id)
        class Custom(id: Long, val method: String, val params: List<*>?) : MethodCall(id)
        class Response(id: Long, val result: Any?, val error: Error? = null) : MethodCall(id)
    }

    sealed class Status {
        object Connected : Status()
        object Disconnected : Status()
        object Approved : Status()
        object Closed : Status()
        class Error(val throwable: Throwable) : Status()
    }

    interface Callback {
        fun onStatus(status: Status)
        fun onMethodCall(call: MethodCall)
    }

    /** Turns method calls into the encrypted payloads published on the bridge and back. */
    interface PayloadAdapter {
        fun parse(payload: String, key: String): MethodCall
        fun prepare(data: MethodCall, key: String): String
    }

    /** One connection to the bridge: messages are sub/pub by topic. Reports Connected, Disconnected or Error. */
    interface Transport {
        fun connect(): Boolean
        fun send(message: Message)
        fun isConnected(): Boolean
        fun close()

        data class Message(val topic: String, val type: String, val payload: String)

        interface Builder {
            fun build(url: String, statusHandler: (Status) -> Unit, messageHandler: (Message) -> Unit): Transport
        }
    }
}
