// Stand-in for the auth web page (the sign-in and signing service) and its wallet-service API; not a
// rebuild of the service. open() plays the page for an auth URL the SDK opened: it decrypts the request
// the SDK put in the URL, logs in (each user holds a real secp256k1 and ed25519 key pair), signs with the
// user's key or signs and forwards a transaction to the chain-data RPC at rpcUrl, and returns the
// pn<app_id>://callback deep link carrying the result, encrypted as the SDK decrypts it.
// Its HTTP server (url) answers the API the SDK calls: /auth-sessions, /fast_logout, /dapps (the
// chain data's list) and /apps/<app id>/user-simple-info (the user's password flags), and serves the
// web wallet page (/wallet).
package stubs.auth

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import org.bitcoinj.core.Base58
import org.bouncycastle.crypto.params.Ed25519PrivateKeyParameters
import org.bouncycastle.crypto.signers.Ed25519Signer
import org.web3j.crypto.Credentials
import org.web3j.crypto.ECKeyPair
import org.web3j.crypto.Hash
import org.web3j.crypto.Keys
import org.web3j.crypto.RawTransaction
import org.web3j.crypto.Sign
import org.web3j.crypto.StructuredDataEncoder
import org.web3j.crypto.TransactionEncoder
import org.web3j.utils.Numeric
import stubs.chaindata.ChainDataServer
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.math.BigInteger
import java.net.InetSocketAddress
import java.net.URI
import java.net.URL
import java.net.URLDecoder
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

class AuthPage(private val rpcUrl: String) : Closeable {
    class User(val id: Int, val loginType: String, val account: String) {
        val uuid = UUID.randomUUID().toString()
        val evmKey: ECKeyPair = ECKeyPair.create(BigInteger(1, SecureRandom().generateSeed(32)))
        val solKey = Ed25519PrivateKeyParameters(SecureRandom())
        val evmAddress: String = Keys.toChecksumAddress(Keys.getAddress(evmKey))
        val solPublicKey: ByteArray = solKey.generatePublicKey().encoded
        val solAddress: String = Base58.encode(solPublicKey)
        val wallets = mutableListOf<Map<String, String>>()
        // set when the person sets them on the account-and-security page
        var hasSetPaymentPassword = false
        var hasSetMasterPassword = false

        fun securityAccount() = mapOf("email" to account.takeIf { "@" in it }, "phone" to account.takeIf { loginType == "phone" },
            "has_set_payment_password" to hasSetPaymentPassword, "has_set_master_password" to hasSetMasterPassword)

        fun addWallet(chainName: String) {
            val chain = if (chainName == "solana") "solana" else "evm_chain"
            if (wallets.none { it["chain_name"] == chain }) {
                val address = if (chain == "solana") solAddress else evmAddress
                wallets += mapOf("chain_name" to chain, "public_address" to address, "uuid" to UUID.randomUUID().toString())
            }
        }
    }

    private class PageError(val code: Int, message: String) : Exception(message)

    private val gson = Gson()
    private val users = ConcurrentHashMap<String, User>()
    private val tokens = ConcurrentHashMap<String, User>()
    private val sessions = ConcurrentHashMap<String, String>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** The person on the page cancels the next request. */
    @Volatile var rejectNext = false

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { ex ->
            val body = JsonParser.parseString(ex.requestBody.reader().readText().ifEmpty { "{}" }).asJsonObject
            val answer = when (ex.requestURI.path) {
                "/auth-sessions" -> UUID.randomUUID().toString().let { sessions[it] = body["data"].asString; mapOf("key" to it) }
                "/fast_logout" -> mapOf("success" to (tokens.remove(body["token"].asString) != null))
                "/dapps" -> JsonParser.parseString(URL(URL(rpcUrl), "/dapps").readText())   // the chain data keeps the DApp list
                "/wallet" -> webWallet(ex.requestURI.rawQuery)
                else -> if (!ex.requestURI.path.matches(Regex("/apps/[^/]+/user-simple-info"))) null else
                    tokens[ex.requestURI.rawQuery?.substringAfter("token=")?.substringBefore("&")]?.let { mapOf("security_account" to it.securityAccount()) }
            }
            val bytes = (answer as? String ?: gson.toJson(answer ?: mapOf("error" to "not found"))).toByteArray()
            ex.sendResponseHeaders(if (answer == null) 404 else 200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    override fun close() = server.stop(0)

    fun user(address: String): User? = users.values.firstOrNull { it.evmAddress == address || it.solAddress == address }

    /** Plays the page for an auth URL and returns the deep link the page redirects to. */
    fun open(authUrl: String): String {
        val uri = URI(authUrl)
        val query = uri.rawQuery.split("&").associate {
            it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
        }
        val sent = query.getValue("params").let { if (it.startsWith("session_key_")) sessions.getValue(it.removePrefix("session_key_")) else it }
        val key = sent.takeLast(32)
        val request = JsonParser.parseString(String(aes(Cipher.DECRYPT_MODE, key, Base64.getDecoder().decode(sent.dropLast(32))))).asJsonObject
        val result = try {
            if (rejectNext) throw PageError(4001, "The user rejected the request").also { rejectNext = false }
            act(uri.fragment.removePrefix("/"), request, query["encoding"] == "base64")
        } catch (e: Exception) {
            mapOf("error" to mapOf("code" to ((e as? PageError)?.code ?: 10002), "message" to e.message))
        }
        val hex = Numeric.toHexStringNoPrefix(aes(Cipher.ENCRYPT_MODE, key, gson.toJson(result).toByteArray()))
        return "pn${request["project_app_uuid"].asString}://callback#$hex"
    }

    /** The web wallet page: the user, address and chain the SDK sent in `params` (decrypted with the key it ends with). */
    private fun webWallet(rawQuery: String): String {
        val query = rawQuery.split("&").associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val sent = query.getValue("params")
        val got = JsonParser.parseString(String(aes(Cipher.DECRYPT_MODE, sent.takeLast(32), Base64.getDecoder().decode(sent.dropLast(32))))).asJsonObject
        val user = got["authUserInfo"].asJsonObject
        val chain = if (got.str("chainName").equals("solana", true)) "solana" else "evm_chain"
        val address = user["wallets"].asJsonArray.map { it.asJsonObject }.firstOrNull { it.str("chain_name") == chain }?.str("public_address")
        val style = query["customStyle"]?.let { String(Base64.getDecoder().decode(it)) } ?: "-"
        return "<html><head><title>Wallet</title></head><body><p>user: ${user.str("email") ?: user.str("phone") ?: user.str("uuid")}" +
            " (${if (tokens.containsKey(user.str("token"))) "signed in" else "unknown session"})</p><p>address: $address</p>" +
            "<p>chain: ${got.str("chainName")} ${got.str("chainId")}</p><p>theme: ${query["theme"]}; style: $style</p></body></html>"
    }

    private fun aes(mode: Int, key: String, data: ByteArray): ByteArray =
        Cipher.getInstance("AES/ECB/PKCS5Padding").run { init(mode, SecretKeySpec(key.toByteArray(), "AES")); doFinal(data) }

    private fun JsonObject.str(name: String): String? = get(name)?.takeIf { !it.isJsonNull }?.asString

    private fun act(path: String, req: JsonObject, base64: Boolean): Map<String, Any?> {
        val chainName = req.str("chain_name") ?: "ethereum"
        if (path == "login") return login(req, chainName)
        val user = tokens[req.str("token")] ?: throw PageError(10005, "token invalid, please login again")
        return when (path) {
            "logout" -> mapOf("redirect_type" to "logout").also { tokens.remove(req.str("token")) }
            "wallet" -> mapOf("redirect_type" to "wallet", "wallets" to user.also { it.addWallet(chainName) }.wallets)
            "account/security" -> mapOf("redirect_type" to path).also { user.hasSetPaymentPassword = true; user.hasSetMasterPassword = true }
            "evm-chain/sign" -> mapOf("redirect_type" to "sign", "signature" to signEvm(user, req))
            "solana/sign" -> mapOf("redirect_type" to "sign", "signature" to signSolana(user, req, base64))
            else -> throw PageError(10003, "unsupported page $path")
        }
    }

    private fun login(req: JsonObject, chainName: String): Map<String, Any?> {
        val type = req.str("login_type") ?: "email"
        // A request with no account signs in a fixed account for its login type, so every such
        // login of one type lands on the same user. On the real page the person signs in with the
        // account they enter.
        val account = req.str("account") ?: when (type) { "email" -> "user@example.com"; "phone" -> "+10000000000"; else -> "$type-user" }
        val user = users.computeIfAbsent("$type:$account") { User(users.size + 1, type, account) }
        user.addWallet(chainName)
        val token = UUID.randomUUID().toString()
        tokens[token] = user
        val email = account.takeIf { "@" in it }
        val phone = account.takeIf { type == "phone" }
        val social = type !in setOf("email", "phone", "jwt")
        // Here createdAt is one fixed time for every user, not the time the account was made,
        // which the real service reports.
        return mapOf(
            "redirect_type" to "login", "uuid" to user.uuid, "token" to token, "id" to user.id, "name" to null,
            "email" to email.takeIf { type == "email" }, "phone" to phone, "createdAt" to "2024-01-01T00:00:00Z",
            "${type}_id" to user.uuid.takeIf { social }, "${type}_email" to email.takeIf { social },
            "security_account" to user.securityAccount(),
            "wallets" to user.wallets,
            "thirdparty_user_info" to if (social) mapOf("provider" to type, "user_info" to mapOf("id" to user.uuid, "email" to email)) else null,
        )
    }

    private fun hexOrText(s: String): ByteArray = if (s.startsWith("0x")) Numeric.hexStringToByteArray(s) else s.toByteArray()

    private fun signature(s: Sign.SignatureData) = Numeric.toHexString(s.r + s.s + s.v)

    private fun signEvm(user: User, req: JsonObject): String {
        val message = req.str("message") ?: throw PageError(10002, "no message")
        return when (val method = req.str("method")) {
            "personal_sign" -> signature(Sign.signPrefixedMessage(hexOrText(message), user.evmKey))
            "eth_signTypedData_v1" -> signature(Sign.signMessage(typedDataV1Hash(String(hexOrText(message))), user.evmKey, false))
            "eth_signTypedData_v3", "eth_signTypedData_v4" ->
                signature(Sign.signMessage(StructuredDataEncoder(String(hexOrText(message))).hashStructuredData(), user.evmKey, false))
            "eth_sendTransaction" -> sendEvm(user, JsonParser.parseString(String(Numeric.hexStringToByteArray(message))).asJsonObject, req)
            else -> throw PageError(10003, "unsupported method $method")
        }
    }

    /** eth_signTypedData (v1): keccak(keccak(each "type name") ++ keccak(the values packed by type)). */
    private fun typedDataV1Hash(json: String): ByteArray {
        val items = JsonParser.parseString(json).asJsonArray.map { it.asJsonObject }
        val schema = items.joinToString("") { "${it.str("type")} ${it.str("name")}" }.toByteArray()
        val values = ByteArrayOutputStream()
        items.forEach { values.write(packed(it.str("type")!!, it["value"])) }
        return Hash.sha3(Hash.sha3(schema) + Hash.sha3(values.toByteArray()))
    }

    private fun packed(type: String, v: JsonElement): ByteArray = when {
        type == "string" -> v.asString.toByteArray()
        type == "bytes" -> Numeric.hexStringToByteArray(v.asString)
        type == "bool" -> byteArrayOf(if (v.asString.toBoolean()) 1 else 0)
        type == "address" -> Numeric.toBytesPadded(Numeric.toBigInt(v.asString), 20)
        type.startsWith("bytes") -> Numeric.hexStringToByteArray(v.asString).copyOf(type.removePrefix("bytes").toInt())
        type.startsWith("uint") || type.startsWith("int") -> {
            val bits = type.substringAfter("int").ifEmpty { "256" }.toInt()
            val n = v.asString.let { if (it.startsWith("0x")) Numeric.toBigInt(it) else BigInteger(it) }
            Numeric.toBytesPadded(if (n.signum() < 0) n + BigInteger.ONE.shiftLeft(bits) else n, bits / 8)
        }
        else -> throw PageError(10002, "unsupported type $type")
    }

    private fun sendEvm(user: User, tx: JsonObject, req: JsonObject): String {
        val chainId = tx.str("chainId")?.let { Numeric.toBigInt(it).toLong() } ?: req["chain_id"].asLong
        fun q(name: String) = tx.str(name)?.takeIf { it.isNotEmpty() }?.let { Numeric.toBigInt(it) }   // the SDK sends "" for a field it leaves out
        fun rpcQ(method: String, vararg params: Any) = Numeric.toBigInt(rpc(chainId, method, *params).asString)
        // nonce 0 is left for the signer to fill in, as the wallet's builders leave it: the account's next one
        val nonce = q("nonce")?.takeIf { it.signum() > 0 } ?: rpcQ("eth_getTransactionCount", user.evmAddress, "pending")
        val gas = q("gas") ?: q("gasLimit") ?: rpcQ("eth_estimateGas", tx)
        val to = tx.str("to") ?: ""
        val value = q("value") ?: BigInteger.ZERO
        val data = tx.str("data") ?: "0x"
        val credentials = Credentials.create(user.evmKey)
        val maxFee = q("maxFeePerGas")
        val signed = if (maxFee != null) {
            val raw = RawTransaction.createTransaction(chainId, nonce, gas, to, value, data, q("maxPriorityFeePerGas") ?: maxFee, maxFee)
            TransactionEncoder.signMessage(raw, credentials)
        } else {
            val raw = RawTransaction.createTransaction(nonce, q("gasPrice") ?: rpcQ("eth_gasPrice"), gas, to, value, data)
            TransactionEncoder.signMessage(raw, chainId, credentials)
        }
        return rpc(chainId, "eth_sendRawTransaction", Numeric.toHexString(signed)).asString
    }

    /** Solana messages and transactions come Base58; signatures and signed transactions go back as the URL's encoding asks (base64 or Base58). */
    private fun signSolana(user: User, req: JsonObject, base64: Boolean): String {
        val message = req.str("message") ?: throw PageError(10002, "no message")
        val encode = { b: ByteArray -> if (base64) Base64.getEncoder().encodeToString(b) else Base58.encode(b) }
        return when (val method = req.str("method")) {
            "signMessage" -> encode(ed25519(user, Base58.decode(message)))
            "signTransaction" -> encode(signSolanaTx(user, Base58.decode(message)))
            "signAllTransactions" -> gson.toJson(gson.fromJson(message, Array<String>::class.java).map { encode(signSolanaTx(user, Base58.decode(it))) })
            "signAndSendTransaction" -> encode(Base58.decode(rpc(req["chain_id"].asLong, "sendTransaction",
                Base58.encode(signSolanaTx(user, Base58.decode(message))), mapOf("encoding" to "base58"),
                url = rpcUrl.substringBeforeLast('/') + "/solana").asString))
            else -> throw PageError(10003, "unsupported method $method")
        }
    }

    private fun ed25519(user: User, message: ByteArray): ByteArray =
        Ed25519Signer().run { init(true, user.solKey); update(message, 0, message.size); generateSignature() }

    /** A Solana wire transaction with the user's signature put in the user's signer slot. */
    private fun signSolanaTx(user: User, tx: ByteArray): ByteArray {
        val (count, sigStart) = compactU16(tx, 0)
        val msg = tx.copyOfRange(sigStart + 64 * count, tx.size)
        val header = if (msg[0].toInt() and 0x80 != 0) 1 else 0   // a versioned message starts with its version byte
        val (keys, keyStart) = compactU16(msg, header + 3)
        val slot = (0 until minOf(msg[header].toInt() and 0xff, keys)).firstOrNull {
            msg.copyOfRange(keyStart + 32 * it, keyStart + 32 * it + 32).contentEquals(user.solPublicKey)
        } ?: throw PageError(10002, "the transaction does not ask for this wallet's signature")
        return tx.copyOf().also { ed25519(user, msg).copyInto(it, sigStart + 64 * slot) }
    }

    private fun compactU16(b: ByteArray, at: Int): Pair<Int, Int> {
        var value = 0
        var i = 0
        do {
            val byte = b[at + i].toInt() and 0xff
            value = value or ((byte and 0x7f) shl (7 * i))
            i++
        } while (byte and 0x80 != 0)
        return value to at + i
    }

    private fun rpc(chainId: Long, method: String, vararg params: Any, url: String = rpcUrl): JsonElement =
        try { ChainDataServer.rpc(url, chainId, method, *params) } catch (e: ChainDataServer.RpcError) { throw PageError(e.code, e.message) }
}
