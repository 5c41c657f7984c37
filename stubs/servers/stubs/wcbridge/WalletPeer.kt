// Stand-in for an outside wallet app (MetaMask and the like) reached over WalletConnect v1: given the wc: URI the
// DApp side hands off, it joins the session on the bridge, approves (or rejects) it with the account of the
// secp256k1 key it holds, and answers personal_sign and eth_signTypedData_v4 with real signatures; eth_sendTransaction
// it signs and sends to the chain-data RPC at rpcUrl (filling in what the DApp side leaves out from it).
package stubs.wcbridge

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.math.BigInteger
import java.net.URLDecoder
import org.web3j.crypto.Credentials
import org.web3j.crypto.ECKeyPair
import org.web3j.crypto.Keys
import org.web3j.crypto.RawTransaction
import org.web3j.crypto.Sign
import org.web3j.crypto.StructuredDataEncoder
import org.web3j.crypto.TransactionEncoder
import org.web3j.utils.Numeric
import stubs.chaindata.ChainDataServer

class WalletPeer(
    uri: String,
    val keyPair: ECKeyPair = Keys.createEcKeyPair(),
    private val approve: Boolean = true,
    private val chainId: Long = 1,
    val name: String = "Wallet Peer",
    private val rpcUrl: String? = null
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
            "eth_signTypedData_v4" -> {
                val signature = Sign.signMessage(StructuredDataEncoder(params[1].asString).hashStructuredData(), keyPair, false)
                respond(id, Numeric.toHexString(signature.r + signature.s + signature.v))
            }
            "eth_sendTransaction" -> try {
                respond(id, send(params[0].asJsonObject))
            } catch (e: Exception) {
                respondError(id, -32000, e.message ?: e.toString())
            }
            else -> respondError(id, -32601, "Method not supported: $method")
        }
    }

    /** Signs a legacy transaction with the held key (nonce, gas and gas price from the chain when left out) and sends it. */
    private fun send(tx: JsonObject): String {
        fun q(name: String) = tx.get(name)?.asString?.takeIf { it.length > 2 }?.let { Numeric.toBigInt(it) }
        val chain = q("chainId")?.toLong() ?: chainId
        val url = rpcUrl ?: error("no chain to send to")
        fun rpcQ(method: String, vararg params: Any) = Numeric.toBigInt(ChainDataServer.rpc(url, chain, method, *params).asString)
        val raw = RawTransaction.createTransaction(
            q("nonce") ?: rpcQ("eth_getTransactionCount", address, "pending"), q("gasPrice") ?: rpcQ("eth_gasPrice"),
            q("gas") ?: q("gasLimit") ?: rpcQ("eth_estimateGas", tx), tx.get("to")?.asString ?: "", q("value") ?: BigInteger.ZERO,
            tx.get("data")?.asString ?: "0x"
        )
        return ChainDataServer.rpc(url, chain, "eth_sendRawTransaction", Numeric.toHexString(TransactionEncoder.signMessage(raw, chain, Credentials.create(keyPair)))).asString
    }

    private companion object {
        fun param(uri: String, name: String): String = uri.substringAfter("?").split("&")
            .first { it.startsWith("$name=") }.substringAfter("=").let { URLDecoder.decode(it, "UTF-8") }
    }
}
