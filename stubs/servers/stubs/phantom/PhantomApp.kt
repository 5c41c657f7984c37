// Stand-in for the Phantom wallet app on the phone: answers the deep links https://phantom.app/ul/v1/<method> as
// Phantom's public deep-link protocol says. It holds an ed25519 key (its Solana account) and an x25519 key,
// approves a connection (or rejects it when told) with a session token it signs, signs messages and
// transactions with its key, sends signAndSendTransaction to the chain-data stand-in's Solana RPC, and answers
// on the dapp's redirect_link with the data in a NaCl box on the key shared with that dapp. Base58 throughout.
// handOff() plays the phone under Robolectric: takes the link the app started, delivers the answer.
package stubs.phantom

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.google.gson.Gson
import com.google.gson.JsonParser
import java.security.SecureRandom
import org.bitcoinj.core.Base58
import org.bouncycastle.crypto.engines.Salsa20Engine
import org.bouncycastle.crypto.engines.XSalsa20Engine
import org.bouncycastle.crypto.macs.Poly1305
import org.bouncycastle.crypto.params.KeyParameter
import org.bouncycastle.crypto.params.ParametersWithIV
import org.bouncycastle.math.ec.rfc7748.X25519
import org.bouncycastle.math.ec.rfc8032.Ed25519
import org.bouncycastle.util.Pack
import org.p2p.solanaj.core.Transaction
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.chaindata.ChainDataServer

class PhantomApp(private val approve: Boolean = true, private val rpcUrl: String = ChainDataServer.shared.url + "/solana") {
    private val random = SecureRandom()
    private val seed = ByteArray(32).also { random.nextBytes(it) }
    val publicKey = ByteArray(32).also { Ed25519.generatePublicKey(seed, 0, it, 0) }
    val address: String = Base58.encode(publicKey)
    private val encryptionSecret = ByteArray(32).also { random.nextBytes(it) }
    private val encryptionPublic = ByteArray(32).also { X25519.scalarMultBase(encryptionSecret, 0, it, 0) }
    private val sharedKeys = mutableMapOf<String, ByteArray>()

    /** Live sessions (ended by disconnect) and their cluster. */
    val sessions = mutableMapOf<String, String>()

    /** Takes the Phantom link the app started, answers it and delivers the answer to the app's redirect activity. */
    fun handOff() {
        val app = RuntimeEnvironment.getApplication()
        val intent = shadowOf(app).nextStartedActivity ?: error("nothing was handed to Phantom")
        check(intent.`package` == "app.phantom" && intent.dataString!!.startsWith(LINK_BASE)) { "not a Phantom link: $intent" }
        val answer = Intent(Intent.ACTION_VIEW, Uri.parse(open(intent.dataString!!)))
        val target = app.packageManager.resolveActivity(answer, 0)!!.activityInfo
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildActivity(Class.forName(target.name) as Class<Activity>, answer.setClassName(target.packageName, target.name)).create()
    }

    /** Answers one deep link; returns the redirect link with the answer. */
    fun open(link: String): String {
        val uri = Uri.parse(link)
        val redirect = Uri.parse(uri.getQueryParameter("redirect_link")!!)
        fun reply(params: Map<String, String>) =
            redirect.buildUpon().apply { params.forEach { (k, v) -> appendQueryParameter(k, v) } }.build().toString()
        fun error(code: Int, message: String) = reply(mapOf("errorCode" to "$code", "errorMessage" to message))
        val dappKey = uri.getQueryParameter("dapp_encryption_public_key")!!
        if (uri.lastPathSegment == "connect") {
            if (!approve) return error(4001, "User rejected the request.")
            val key = boxKey(Base58.decode(dappKey)).also { sharedKeys[dappKey] = it }
            val json = Gson().toJson(mapOf("app_url" to uri.getQueryParameter("app_url"), "timestamp" to System.currentTimeMillis() / 1000,
                "chain" to "solana", "cluster" to (uri.getQueryParameter("cluster") ?: "mainnet-beta"))).toByteArray()
            val session = Base58.encode(sign(json) + json)
            sessions[session] = uri.getQueryParameter("cluster") ?: "mainnet-beta"
            return reply(mapOf("phantom_encryption_public_key" to Base58.encode(encryptionPublic)) +
                sealed(key, mapOf("public_key" to address, "session" to session)))
        }
        val key = sharedKeys[dappKey] ?: return error(4100, "The requested method and/or account has not been authorized by the user.")
        val nonce = Base58.decode(uri.getQueryParameter("nonce")!!)
        val payload = JsonParser.parseString(String(open(key, nonce, Base58.decode(uri.getQueryParameter("payload")!!)))).asJsonObject
        val cluster = sessions[payload.get("session").asString]
            ?: return error(4100, "The requested method and/or account has not been authorized by the user.")
        fun signed(field: String) = signTransaction(Base58.decode(payload.get(field).asString))
        val data = try {
            when (uri.lastPathSegment) {
                "disconnect" -> return reply(emptyMap()).also { sessions.remove(payload.get("session").asString) }
                "signMessage" -> mapOf("signature" to Base58.encode(sign(Base58.decode(payload.get("message").asString))))
                "signTransaction" -> mapOf("transaction" to Base58.encode(signed("transaction")))
                "signAllTransactions" -> mapOf("transactions" to payload.getAsJsonArray("transactions")
                    .map { Base58.encode(signTransaction(Base58.decode(it.asString))) })
                "signAndSendTransaction" -> mapOf("signature" to send(signed("transaction"), cluster))
                else -> return error(-32601, "Method not found")
            }
        } catch (e: Exception) {
            return error(-32603, e.message ?: e.toString())
        }
        return reply(sealed(key, data))
    }

    private fun sign(message: ByteArray) = ByteArray(64).also { Ed25519.sign(seed, 0, message, 0, message.size, it, 0) }

    /** Signs a legacy wire transaction in the slot of its own key among the message's signers. */
    private fun signTransaction(wire: ByteArray): ByteArray {
        val tx = Transaction.from(wire)
        val m = tx.message
        val required = m[0].toInt() and 0xff
        require(m[3].toInt() and 0x80 == 0) { "too many keys" }
        val slot = (0 until minOf(required, m[3].toInt()))
            .firstOrNull { m.copyOfRange(4 + 32 * it, 36 + 32 * it).contentEquals(publicKey) }
            ?: throw IllegalArgumentException("The transaction is not for this account.")
        val signatures = List(required) { tx.signatures.getOrNull(it) ?: ByteArray(64) }.toMutableList()
        signatures[slot] = sign(m)
        return Transaction(signatures, m).serialize()
    }

    private fun send(wire: ByteArray, cluster: String): String {
        val chainId = when (cluster) { "testnet" -> 102; "devnet" -> 103; else -> 101 }
        return ChainDataServer.rpc(rpcUrl, chainId.toLong(), "sendTransaction", Base58.encode(wire), mapOf("encoding" to "base58")).asString
    }

    /** NaCl box.before: HSalsa20 (zero nonce) of the x25519 point, read off the first Salsa20 block of that key. */
    private fun boxKey(dappPublic: ByteArray): ByteArray {
        val point = ByteArray(32).also { X25519.scalarMult(encryptionSecret, 0, dappPublic, 0, it, 0) }
        val block = ByteArray(64)
        Salsa20Engine().apply { init(true, ParametersWithIV(KeyParameter(point), ByteArray(8))) }.processBytes(ByteArray(64), 0, 64, block, 0)
        val w = IntArray(16).also { Pack.littleEndianToInt(block, 0, it) }
        val sigma = intArrayOf(0x61707865, 0x3320646e, 0x79622d32, 0x6b206574)
        return Pack.intToLittleEndian(intArrayOf(w[0] - sigma[0], w[5] - sigma[1], w[10] - sigma[2], w[15] - sigma[3], w[6], w[7], w[8], w[9]))
    }

    private fun sealed(key: ByteArray, data: Any): Map<String, String> {
        val nonce = ByteArray(24).also { random.nextBytes(it) }
        val stream = xsalsa20(key, nonce, ByteArray(32) + Gson().toJson(data).toByteArray())
        val cipher = stream.copyOfRange(32, stream.size)
        return mapOf("nonce" to Base58.encode(nonce), "data" to Base58.encode(mac(stream.copyOf(32), cipher) + cipher))
    }

    private fun open(key: ByteArray, nonce: ByteArray, box: ByteArray): ByteArray {
        val stream = xsalsa20(key, nonce, ByteArray(32) + box.copyOfRange(16, box.size))
        check(mac(stream.copyOf(32), box.copyOfRange(16, box.size)).contentEquals(box.copyOf(16))) { "bad box" }
        return stream.copyOfRange(32, stream.size)
    }

    private fun xsalsa20(key: ByteArray, nonce: ByteArray, data: ByteArray) = ByteArray(data.size).also {
        XSalsa20Engine().apply { init(true, ParametersWithIV(KeyParameter(key), nonce)) }.processBytes(data, 0, data.size, it, 0)
    }

    private fun mac(key: ByteArray, data: ByteArray) = ByteArray(16).also {
        Poly1305().apply { init(KeyParameter(key)); update(data, 0, data.size) }.doFinal(it, 0)
    }

    companion object {
        const val LINK_BASE = "https://phantom.app/ul/v1/"
    }
}
