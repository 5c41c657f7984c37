/*
 * Wraps EVM private keys held on the device as a wallet adapter. Imports derive an ECKeyPair,
 * store its zero-padded key under the checksum address and report the connection. Every signing
 * call first gets credentials through heldKey, which rejects unsupported chains and unknown
 * addresses. Message and typed-data signing run at once on the caller's thread. Transaction
 * signing runs in launchFor because signRaw may ask the chain RPC for the nonce, gas limit and
 * fees, and signAndSendTransaction then submits the raw bytes. The String overloads decode hex
 * JSON into an EVMTransaction and hand it to the object overloads.
 */
package com.evm.adapter

import com.alvalix.common.LocalKeyAdapter
import com.alvalix.common.ConnectManager
import com.alvalix.common.ErrorCallback
import com.alvalix.common.SignAllCallback
import com.alvalix.common.SignCallback
import com.alvalix.common.TransactionCallback
import com.alvalix.common.activeConnectSuccess
import com.alvalix.common.activeSignSuccess
import com.alvalix.common.eip4361.Eip4361Message
import com.alvalix.common.eip4361.Web3jSignatureVerifier
import com.alvalix.common.model.Account
import com.alvalix.common.model.ChainType
import com.alvalix.common.model.ConnectError
import com.alvalix.common.model.EIP1559TransactionData
import com.alvalix.common.model.EVMTransaction
import com.alvalix.common.model.EVMTransactionUtil
import com.alvalix.common.model.ITransactionData
import com.alvalix.common.model.LegacyTransactionData
import com.alvalix.common.model.WalletImportedException
import com.alvalix.common.provider.chainRpc
import com.alvalix.common.utils.HexUtils
import com.alvalix.common.utils.launchFor
import java.math.BigInteger
import org.web3j.crypto.Bip32ECKeyPair
import org.web3j.crypto.Credentials
import org.web3j.crypto.ECKeyPair
import org.web3j.crypto.Keys
import org.web3j.crypto.MnemonicUtils
import org.web3j.crypto.RawTransaction
import org.web3j.crypto.Sign
import org.web3j.crypto.StructuredDataEncoder
import org.web3j.crypto.TransactionEncoder
import org.web3j.utils.Numeric

/**
 * EVM wallets whose secp256k1 keys are held on the device (imported from a private key or a
 * BIP39 mnemonic, path m/44'/60'/0'/0/0). Signing happens here; sending goes as
 * eth_sendRawTransaction to the adapters' chain RPC.
 */
class EVMConnectAdapter : LocalKeyAdapter("evm_connect_accounts", RPC_PATH) {
    override val name: String = "EVM Connect"
    override val icon: String = "https://static.vendor.example/wallet-icons/EVM.png"
    override val url: String = "https://particle.network"
    /**
     * heldKey and request refuse every call while ConnectManager.chainType is not EVM.
     */
    override val supportChains: List<ChainType> = listOf(ChainType.EVM)

    override suspend fun importWalletFromPrivateKey(privateKey: String): Account? {
        // Accepts hex with or without 0x and surrounding spaces; text that is not hex becomes null
        // and is rejected below.
        val key = runCatching { BigInteger(HexUtils.removePrefix(privateKey.trim()), 16) }.getOrNull()
        // A usable secp256k1 key lies in 1..n-1, so zero, negative values and values at or above
        // the curve order n are refused.
        if (key == null || key.signum() <= 0 || key >= Sign.CURVE_PARAMS.n) {
            throw ConnectError.Params("Invalid private key.")
        }
        return save(ECKeyPair.create(key))
    }

    override suspend fun importWalletFromMnemonic(mnemonic: String): Account? {
        // Collapses every run of whitespace to one space, so validation and seed generation see
        // the same words; the seed uses an empty passphrase.
        val words = mnemonic.trim().split(Regex("\\s+")).joinToString(" ")
        if (!MnemonicUtils.validateMnemonic(words)) throw ConnectError.Params("Invalid mnemonic.")
        val master = Bip32ECKeyPair.generateKeyPair(MnemonicUtils.generateSeed(words, ""))
        val hardened = Bip32ECKeyPair.HARDENED_BIT
        // Path m/44'/60'/0'/0/0, with the hardened bit on the first three indices only; only this
        // first account of the mnemonic is imported.
        return save(Bip32ECKeyPair.deriveKeyPair(master, intArrayOf(44 or hardened, 60 or hardened, hardened, 0, 0)))
    }

    private fun save(keyPair: ECKeyPair): Account {
        // The key is stored under the EIP-55 checksum form, and LocalAccounts matches
        // case-insensitively, so a lowercase lookup still finds it.
        val address = Keys.toChecksumAddress(Keys.getAddress(keyPair))
        // The duplicate check runs before the write, so importing the same key again, from either
        // source, throws instead of overwriting.
        if (keys.get(address) != null) throw WalletImportedException()
        // Padded to 64 hex digits, so a key with leading zero bytes round-trips through export and
        // Credentials.create.
        keys.put(address, Numeric.toHexStringNoPrefixZeroPadded(keyPair.privateKey, 64))
        activeConnectSuccess(this, address)
        return account(address)
    }

    /** The key for a signing call, or null once callback has the error. */
    private fun credentials(publicAddress: String, callback: ErrorCallback): Credentials? =
        heldKey(publicAddress, callback)?.let { Credentials.create(it) }

    /**
     * The signature is 65 bytes, r then s then v, which is the layout Web3jSignatureVerifier
     * splits at 32 and 64.
     */
    private fun signature(data: Sign.SignatureData): String = Numeric.toHexString(data.r + data.s + data.v)

    /** message is 0x-hex of the bytes to sign (as personal_sign takes it); other text is signed as UTF-8. */
    override fun signMessage(publicAddress: String, message: String, callback: SignCallback) {
        // A null means heldKey has already sent the error, so the method returns without a second
        // callback.
        val credentials = credentials(publicAddress, callback) ?: return
        try {
            // A 0x string with odd length or non-hex digits makes decode throw; it is reported as
            // a System error and is not signed as text.
            val bytes = if (message.startsWith("0x")) HexUtils.decode(HexUtils.removePrefix(message)) else message.toByteArray()
            val sig = signature(Sign.signPrefixedMessage(bytes, credentials.ecKeyPair))
            activeSignSuccess(this, publicAddress)
            callback.onSigned(sig)
        } catch (e: Exception) {
            callback.onError(ConnectError.System(e))
        }
    }

    override fun login(publicAddress: String, message: Eip4361Message, callback: SignCallback) {
        // Sign-in goes through the personal_sign path as hex of the message's UTF-8 text, so
        // verify can check the signature against message.toString().
        signMessage(publicAddress, message.toHex(), callback)
    }

    /** data is the EIP-712 typed data JSON, or 0x-hex of it; signed as eth_signTypedData_v4. */
    override fun signTypedData(publicAddress: String, data: String, callback: SignCallback) {
        val credentials = credentials(publicAddress, callback) ?: return
        try {
            val json = if (data.startsWith("0x")) HexUtils.decode(HexUtils.removePrefix(data)).toString(Charsets.UTF_8) else data
            val hash = StructuredDataEncoder(json).hashStructuredData()
            // needToHash is false because hashStructuredData already returns the final EIP-712
            // digest.
            val sig = signature(Sign.signMessage(hash, credentials.ecKeyPair, false))
            activeSignSuccess(this, publicAddress)
            callback.onSigned(sig)
        } catch (e: Exception) {
            callback.onError(ConnectError.System(e))
        }
    }

    /**
     * Recovers with the personal_sign prefix, so a typed-data signature does not verify here.
     */
    override fun verify(publicAddress: String, signedMessage: String, originalMessage: String): Boolean {
        return Web3jSignatureVerifier.verifySignature(publicAddress, signedMessage, originalMessage)
    }

    /**
     * Null or blank means absent and a bare 0x means zero; anything else is parsed as hex, so
     * 0x5208 gives 21000.
     */
    private fun quantity(hex: String?): BigInteger? =
        if (hex.isNullOrBlank()) null else if (hex == "0x") BigInteger.ZERO else Numeric.toBigInt(hex)

    /**
     * The RPC result must be a hex string. An RPC error is thrown by chainRpc and reaches the
     * callback through launchFor.
     */
    private suspend fun rpcQuantity(method: String, params: List<Any?>): BigInteger =
        Numeric.toBigInt(chainRpc(RPC_PATH, method, params).asString)

    /**
     * Signs transaction as raw 0x-hex (EIP-155 for legacy, type 2 for EIP-1559). A missing gas
     * limit or fee is asked of the chain, and so is the nonce when it is missing or zero (the
     * wallet's transaction builders always pass 0x0).
     */
    private suspend fun signRaw(transaction: EVMTransaction, credentials: Credentials): String {
        // The from field must match the key's address, ignoring case, so one held key cannot sign
        // for another address.
        if (!transaction.from.equals(credentials.address, ignoreCase = true)) throw ConnectError.Unauthorized()
        val chainId = quantity(transaction.chainId)?.toLong() ?: ConnectManager.chainId
        // The pending tag counts transactions still waiting in the pool, so sends made back to
        // back get consecutive nonces.
        val nonce = quantity(transaction.nonce)?.takeIf { it.signum() > 0 }
            ?: rpcQuantity("eth_getTransactionCount", listOf(transaction.from, "pending"))
        // An empty to means contract creation, and null is passed both to the estimate and to the
        // raw transaction.
        val to = transaction.to.ifEmpty { null }
        val value = quantity(transaction.value) ?: BigInteger.ZERO
        // A blank or zero gas limit is estimated with the transaction's own from, to, value and
        // data.
        val gasLimit = quantity(transaction.gasLimit)?.takeIf { it.signum() > 0 } ?: rpcQuantity(
            "eth_estimateGas",
            listOf(mapOf("from" to transaction.from, "to" to to, "value" to transaction.value, "data" to transaction.data))
        )
        val signed = when (transaction) {
            is EIP1559TransactionData -> {
                val maxFee = quantity(transaction.maxFeePerGas) ?: rpcQuantity("eth_gasPrice", emptyList())
                // Only blank fees fall back here: a 0x0 fee or tip is kept, unlike the gas limit
                // and gas price. With no tip given, the tip equals the cap.
                val tip = quantity(transaction.maxPriorityFeePerGas) ?: maxFee
                TransactionEncoder.signMessage(
                    RawTransaction.createTransaction(chainId, nonce, gasLimit, to, value, transaction.data, tip, maxFee),
                    credentials
                )
            }
            is LegacyTransactionData -> {
                // A zero gas price counts as missing and is replaced by eth_gasPrice.
                val gasPrice = quantity(transaction.gasPrice)?.takeIf { it.signum() > 0 }
                    ?: rpcQuantity("eth_gasPrice", emptyList())
                // For a legacy transaction the chainId is passed to signMessage, giving an EIP-155
                // signature; an EIP-1559 transaction carries the chainId inside itself.
                TransactionEncoder.signMessage(
                    RawTransaction.createTransaction(nonce, gasPrice, gasLimit, to, value, transaction.data),
                    chainId,
                    credentials
                )
            }
            else -> throw ConnectError.Params()
        }
        return Numeric.toHexString(signed)
    }

    /** Gives the signed raw transaction (0x-hex), not sent. */
    override fun signTransaction(publicAddress: String, transaction: ITransactionData, callback: SignCallback) {
        // The type is checked before the key lookup, so a non-EVM transaction reports Params even
        // for an unknown address.
        if (transaction !is EVMTransaction) return callback.onError(ConnectError.Params())
        val credentials = credentials(publicAddress, callback) ?: return
        // Credentials are resolved on the caller's thread. signRaw runs on IO because it may call
        // the RPC, and the result is reported on the main thread.
        launchFor(callback, { signRaw(transaction, credentials) }) {
            activeSignSuccess(this, publicAddress)
            callback.onSigned(it)
        }
    }

    /** transaction is 0x-hex of the transaction's JSON (EVMTransaction.encode()). */
    override fun signTransaction(publicAddress: String, transaction: String, callback: SignCallback) {
        // Bad hex or bad JSON becomes ConnectError.Params; the parsed transaction then passes the
        // same checks as in the object overload.
        val tx = runCatching { parse(transaction) }.getOrElse { return callback.onError(ConnectError.Params()) }
        signTransaction(publicAddress, tx, callback)
    }

    private fun parse(transaction: String): EVMTransaction = EVMTransactionUtil.createTransactionWithJson(
        HexUtils.decode(HexUtils.removePrefix(transaction)).toString(Charsets.UTF_8)
    )

    /** Signs, sends with eth_sendRawTransaction and gives the transaction hash. */
    override fun signAndSendTransaction(publicAddress: String, transaction: ITransactionData, callback: TransactionCallback) {
        if (transaction !is EVMTransaction) return callback.onError(ConnectError.Params())
        val credentials = credentials(publicAddress, callback) ?: return
        launchFor(callback, {
            // A transaction is sent only after it is signed, and a failure in either step reaches
            // onError once.
            val raw = signRaw(transaction, credentials)
            chainRpc(RPC_PATH, "eth_sendRawTransaction", listOf(raw)).asString
        }) {
            // activeSignSuccess is recorded only after the node has returned the hash.
            activeSignSuccess(this, publicAddress)
            callback.onTransaction(it)
        }
    }

    override fun signAndSendTransaction(publicAddress: String, transaction: String, callback: TransactionCallback) {
        val tx = runCatching { parse(transaction) }.getOrElse { return callback.onError(ConnectError.Params()) }
        signAndSendTransaction(publicAddress, tx, callback)
    }

    /**
     * Batch signing is not offered for EVM: both overloads fail with UnSupportMethod without
     * touching any key.
     */
    override fun signAllTransactions(publicAddress: String, transactions: Array<String>, callback: SignAllCallback) {
        callback.onError(ConnectError.UnSupportMethod())
    }

    override fun signAllTransactions(publicAddress: String, transactions: List<ITransactionData>, callback: SignAllCallback) {
        callback.onError(ConnectError.UnSupportMethod())
    }

    private companion object {
        /**
         * This path is added to the RPC base URL for every EVM call, including the request
         * passthrough in LocalKeyAdapter.
         */
        const val RPC_PATH = "evm-chain/"
    }
}
