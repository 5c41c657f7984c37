/*
 * Talks to the wallet app through deep links and one redirect handler. connect makes a fresh
 * x25519 key pair and sends its public half. On the answer it derives the box key from the
 * wallet's key and stores it with the session through AccountDao. Each later call goes through
 * request, which needs that stored account. request boxes the payload plus the session under the
 * shared key with a fresh nonce, and opens the box in the answer. open builds the link, registers
 * the answer handler with ConnectManager, then launches the app. Wallet errors, unreadable answers
 * and a missing app all reach the callback's failure.
 */
package com.vellenor.adapter.service

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.alvalix.common.ConnectManager
import com.alvalix.common.model.ConnectError
import com.alvalix.common.utils.Base58Utils
import com.google.gson.Gson
import com.vellenor.adapter.model.AccountDao
import com.vellenor.adapter.model.PhantomAccount
import org.bouncycastle.crypto.engines.Salsa20Engine
import org.bouncycastle.crypto.engines.XSalsa20Engine
import org.bouncycastle.crypto.macs.Poly1305
import org.bouncycastle.crypto.params.KeyParameter
import org.bouncycastle.crypto.params.ParametersWithIV
import org.bouncycastle.math.ec.rfc7748.X25519
import org.bouncycastle.util.Arrays
import org.bouncycastle.util.Pack
import java.security.SecureRandom

/**
 * Phantom's deep-link protocol: each call opens https://phantom.app/ul/v1/<method> in the Phantom
 * app, which answers on ConnectManager.redirectUrl. Connect sends a new x25519 key of the dapp;
 * the later calls send their payload, and get their answer, in a NaCl box (x25519, XSalsa20,
 * Poly1305) under the key shared with Phantom. Keys, nonces, payloads and data are Base58.
 */
object PhantomConnectService {
    private const val BASE_URL = "https://phantom.app/ul/v1/"
    private const val PHANTOM_PACKAGE = "app.phantom"
    private val gson = Gson()
    /**
     * One SecureRandom supplies the dapp secret keys and every nonce.
     */
    private val random = SecureRandom()

    fun connect(callback: PhantomServiceCallback<ConnectOutput>) {
        // A new key pair for each connect; only its public half and the derived shared key are
        // stored, and the secret is not kept after the answer is read.
        val secretKey = ByteArray(32).also { random.nextBytes(it) }
        val publicKey = ByteArray(32).also { X25519.scalarMultBase(secretKey, 0, it, 0) }
        // Chain id 102 asks for testnet and 103 for devnet; any other id falls to mainnet-beta.
        val cluster = when (ConnectManager.chainId) {
            102L -> "testnet"
            103L -> "devnet"
            else -> "mainnet-beta"
        }
        val params = mapOf(
            "app_url" to ConnectManager.dAppData.url,
            "dapp_encryption_public_key" to Base58Utils.encode(publicKey),
            "cluster" to cluster,
        )
        open("connect", params, callback) { answer ->
            val phantomKey = Base58Utils.decode(answer.getQueryParameter("phantom_encryption_public_key")!!)
            val sharedKey = sharedKey(phantomKey, secretKey)
            val output = gson.fromJson(decrypt(answer, sharedKey), ConnectOutput::class.java)
            // Saved only after the answer decrypts and parses, replacing any earlier connection of
            // the same address.
            AccountDao.save(
                PhantomAccount(output.publicKey, output.session, Base58Utils.encode(publicKey), Base58Utils.encode(sharedKey))
            )
            output
        }
    }

    fun disconnect(publicAddress: String, callback: PhantomServiceCallback<DisConnectOutput>) {
        request(publicAddress, "disconnect", emptyMap(), callback) {
            // The stored connection is removed only once the wallet answers without an error; an
            // error or a missing app keeps it.
            AccountDao.remove(publicAddress)
            DisConnectOutput()
        }
    }

    /** message is Base58 of the bytes to sign. */
    fun signMessage(publicAddress: String, message: String, callback: PhantomServiceCallback<SignMessageOutput>) {
        request(publicAddress, "signMessage", mapOf("message" to message, "display" to "utf8"), callback) {
            gson.fromJson(it, SignMessageOutput::class.java)
        }
    }

    /** transaction is Base58 of its wire bytes. */
    fun signTransaction(publicAddress: String, transaction: String, callback: PhantomServiceCallback<SignTransactionOutput>) {
        request(publicAddress, "signTransaction", mapOf("transaction" to transaction), callback) {
            gson.fromJson(it, SignTransactionOutput::class.java)
        }
    }

    fun signAllTransaction(
        publicAddress: String,
        transactions: List<String>,
        callback: PhantomServiceCallback<SignAllTransactionsOutput>
    ) {
        request(publicAddress, "signAllTransactions", mapOf("transactions" to transactions), callback) {
            gson.fromJson(it, SignAllTransactionsOutput::class.java)
        }
    }

    fun signAndSendTransaction(
        publicAddress: String,
        transaction: String,
        callback: PhantomServiceCallback<SignAndSendTransactionOutput>
    ) {
        request(publicAddress, "signAndSendTransaction", mapOf("transaction" to transaction), callback) {
            gson.fromJson(it, SignAndSendTransactionOutput::class.java)
        }
    }

    /** A call in the account's session: the payload (with the session) goes boxed, the answer's data comes back boxed. */
    private fun <T> request(
        publicAddress: String,
        method: String,
        payload: Map<String, Any>,
        callback: PhantomServiceCallback<T>,
        read: (String?) -> T
    ) {
        // With no stored connection the call fails with Unauthorized and no link is opened.
        val account = AccountDao.getAccount(publicAddress)
            ?: return ConnectError.Unauthorized().let { callback.failure(PhantomServiceError(it.code, it.message)) }
        val sharedKey = Base58Utils.decode(account.sharedKey)
        // 24 bytes is the XSalsa20 nonce size; each request gets a fresh nonce.
        val nonce = ByteArray(24).also { random.nextBytes(it) }
        // The session is added to the payload, replacing any session key the caller passed, and
        // the bytes of the JSON are boxed.
        val box = box(sharedKey, nonce, gson.toJson(payload + ("session" to account.session)).toByteArray())
        val params = mapOf(
            "dapp_encryption_public_key" to account.dappPublicKey,
            "nonce" to Base58Utils.encode(nonce),
            "payload" to Base58Utils.encode(box),
        )
        open(method, params, callback) { answer ->
            read(if (answer.getQueryParameter("data") == null) null else decrypt(answer, sharedKey))
        }
    }

    /**
     * Hands the call to the Phantom app and waits for its answer on the redirect link: an
     * errorCode fails the call, anything else is read by [read].
     */
    private fun <T> open(
        method: String,
        params: Map<String, String>,
        callback: PhantomServiceCallback<T>,
        read: (Uri) -> T
    ) {
        val uri = Uri.parse(BASE_URL + method).buildUpon().apply {
            params.forEach { (key, value) -> appendQueryParameter(key, value) }
            // The method name is appended to the redirect, so each answer comes back on its own
            // path.
            appendQueryParameter("redirect_link", ConnectManager.redirectUrl + method)
        }.build()
        // The handler is set before the app is started, so it is in place when the app answers.
        ConnectManager.handleRedirectResult { answer ->
            val errorCode = answer.getQueryParameter("errorCode")
            if (errorCode != null) {
                // A non-numeric errorCode is reported as -32603.
                callback.failure(PhantomServiceError(errorCode.toIntOrNull() ?: -32603, answer.getQueryParameter("errorMessage")))
                return@handleRedirectResult
            }
            val output = try {
                read(answer)
            } catch (e: Exception) {
                // Anything that read throws becomes a -32603 failure carrying the exception's
                // message: a missing parameter, a box that fails to open, or JSON that does not
                // parse.
                return@handleRedirectResult callback.failure(PhantomServiceError(-32603, e.message ?: e.toString()))
            }
            callback.success(output)
        }
        try {
            ConnectManager.context.startActivity(
                Intent(Intent.ACTION_VIEW, uri).setPackage(PHANTOM_PACKAGE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        } catch (e: ActivityNotFoundException) {
            // No activity in that package handles the link, so the call fails with NotDetected.
            ConnectError.NotDetected().let { callback.failure(PhantomServiceError(it.code, it.message)) }
        }
    }

    private fun decrypt(answer: Uri, sharedKey: ByteArray): String {
        val nonce = Base58Utils.decode(answer.getQueryParameter("nonce")!!)
        // Both nonce and data must be present; the plaintext bytes are turned into text with the
        // default charset.
        return String(open(sharedKey, nonce, Base58Utils.decode(answer.getQueryParameter("data")!!)))
    }

    /** NaCl crypto_box_beforenm: HSalsa20 of the x25519 shared point, with a zero nonce. */
    private fun sharedKey(publicKey: ByteArray, secretKey: ByteArray): ByteArray {
        val point = ByteArray(32)
        // x25519 of our secret and the wallet's public key; both sides reach the same 32-byte
        // point.
        X25519.scalarMult(secretKey, 0, publicKey, 0, point, 0)
        val input = IntArray(16)
        input[0] = 0x61707865; input[5] = 0x3320646e; input[10] = 0x79622d32; input[15] = 0x6b206574
        // The point fills words 1-4 and 11-14 of the Salsa20 state, the key positions; the nonce
        // words 6-9 stay zero.
        Pack.littleEndianToInt(point, 0, input, 1, 4)
        Pack.littleEndianToInt(point, 16, input, 11, 4)
        val out = IntArray(16)
        // salsaCore adds the input words at the end; HSalsa20 takes the words before that addition.
        Salsa20Engine.salsaCore(20, input, out)
        // Takes words 0, 5, 10 and 15, then 6 to 9, and packs these eight words little-endian into
        // the 32-byte key.
        val words = intArrayOf(0, 5, 10, 15, 6, 7, 8, 9).map { out[it] - input[it] }.toIntArray()
        return Pack.intToLittleEndian(words)
    }

    /** NaCl secretbox: the Poly1305 tag, then the XSalsa20 ciphertext. */
    private fun box(key: ByteArray, nonce: ByteArray, message: ByteArray): ByteArray {
        // Encrypting 32 zero bytes in front yields the first keystream bytes as the Poly1305 key,
        // and the rest is the ciphertext; a 50-byte message gives a 66-byte box.
        val stream = xsalsa20(key, nonce, ByteArray(32) + message)
        val cipher = stream.copyOfRange(32, stream.size)
        return poly1305(stream.copyOf(32), cipher) + cipher
    }

    private fun open(key: ByteArray, nonce: ByteArray, box: ByteArray): ByteArray {
        // Drops the 16-byte tag; the ciphertext is run with the same 32-byte zero prefix, so the
        // keystream lines up with box().
        val cipher = box.copyOfRange(16, box.size)
        val stream = xsalsa20(key, nonce, ByteArray(32) + cipher)
        // The tag is checked in constant time before any plaintext is returned; a mismatch throws
        // and the call fails.
        if (!Arrays.constantTimeAreEqual(box.copyOf(16), poly1305(stream.copyOf(32), cipher))) {
            throw IllegalArgumentException("The answer's data does not open with the shared key.")
        }
        return stream.copyOfRange(32, stream.size)
    }

    private fun xsalsa20(key: ByteArray, nonce: ByteArray, data: ByteArray): ByteArray {
        val engine = XSalsa20Engine()
        // The stream cipher only XORs, so this one routine both encrypts in box and decrypts in
        // open.
        engine.init(true, ParametersWithIV(KeyParameter(key), nonce))
        return ByteArray(data.size).also { engine.processBytes(data, 0, data.size, it, 0) }
    }

    private fun poly1305(key: ByteArray, data: ByteArray): ByteArray {
        // Keyed with the one-time key cut from the keystream; doFinal writes the 16-byte tag.
        val mac = Poly1305()
        mac.init(KeyParameter(key))
        mac.update(data, 0, data.size)
        return ByteArray(16).also { mac.doFinal(it, 0) }
    }
}
