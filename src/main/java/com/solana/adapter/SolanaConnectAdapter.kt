/*
 * Keeps ed25519 keys on the device and signs Solana messages and transactions with them. Import
 * turns a Base58 secret key, or a BIP39 mnemonic walked down four hardened SLIP-0010 steps, into a
 * 32-byte seed. save then stores the seed with its public key under the Base58 address in the
 * inherited keys store. Each signing call first gets the seed through heldKey, which reports an
 * unknown address to the callback itself. Transactions go through signTransactionBytes, which
 * parses the wire bytes and puts this key's signature in its signer slot. Sign success is marked
 * only after signing, and for sending only after the RPC answers.
 */
package com.solana.adapter

import com.alvalix.common.LocalKeyAdapter
import com.alvalix.common.ConnectManager
import com.alvalix.common.ErrorCallback
import com.alvalix.common.SignAllCallback
import com.alvalix.common.SignCallback
import com.alvalix.common.TransactionCallback
import com.alvalix.common.activeConnectSuccess
import com.alvalix.common.activeSignSuccess
import com.alvalix.common.eip4361.Eip4361Message
import com.alvalix.common.model.Account
import com.alvalix.common.model.ChainType
import com.alvalix.common.model.ConnectError
import com.alvalix.common.model.ITransactionData
import com.alvalix.common.model.SolanaTransaction
import com.alvalix.common.model.WalletImportedException
import com.alvalix.common.provider.chainRpc
import com.alvalix.common.utils.Base58Utils
import com.alvalix.common.utils.Base64Utils
import com.alvalix.common.utils.launchFor
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import org.bouncycastle.crypto.params.Ed25519PrivateKeyParameters
import org.bouncycastle.crypto.params.Ed25519PublicKeyParameters
import org.bouncycastle.crypto.signers.Ed25519Signer
import org.web3j.crypto.Hash
import org.web3j.crypto.MnemonicUtils

/**
 * Solana wallets whose ed25519 keys are held on the device (imported from a Base58 secret key or
 * a BIP39 mnemonic, SLIP-0010 path m/44'/501'/0'/0'). Messages come Base58 and transactions Base58
 * wire bytes; signatures and signed transactions go back Base64. Sending goes as sendTransaction
 * to the adapters' chain RPC.
 */
class SolanaConnectAdapter : LocalKeyAdapter("solana_connect_accounts", RPC_PATH) {
    // keys: address to the Base58 64-byte secret key (seed then public key)
    override val name: String = "Solana Connect"
    override val icon: String = "https://static.vendor.example/wallet-icons/Solana.png"
    override val url: String = "https://particle.network"
    override val supportChains: List<ChainType> = listOf(ChainType.Solana)

    /** privateKey is Base58 of the 64-byte secret key or of its 32-byte seed. */
    override suspend fun importWalletFromPrivateKey(privateKey: String): Account? {
        // A string that is not Base58 becomes null here instead of throwing, so it ends in the
        // same Invalid private key error below.
        val bytes = runCatching { Base58Utils.decode(privateKey.trim()) }.getOrNull()
        // Both accepted lengths start with the seed, so the first 32 bytes are taken either way;
        // any other length leaves seed null.
        val seed = bytes?.takeIf { it.size == 64 || it.size == 32 }?.copyOfRange(0, 32)
        // A 64-byte key must hold, in its second half, the public key its own seed derives, so a
        // mismatched pair is rejected rather than stored.
        if (bytes == null || seed == null || (bytes.size == 64 && !publicKey(seed).contentEquals(bytes.copyOfRange(32, 64)))) {
            throw ConnectError.Params("Invalid private key.")
        }
        return save(seed)
    }

    override suspend fun importWalletFromMnemonic(mnemonic: String): Account? {
        // Collapses every run of whitespace to one space, so words pasted with newlines or double
        // spaces validate and seed the same as a cleanly spaced phrase.
        val words = mnemonic.trim().split(Regex("\\s+")).joinToString(" ")
        if (!MnemonicUtils.validateMnemonic(words)) throw ConnectError.Params("Invalid mnemonic.")
        // SLIP-0010 for ed25519: every step is hardened.
        var node = Hash.hmacSha512("ed25519 seed".toByteArray(), MnemonicUtils.generateSeed(words, ""))
        for (index in intArrayOf(44, 501, 0, 0)) {
            // Child data is a zero byte, the parent key, then the big-endian index with the top
            // bit set; 44 becomes 0x8000002C.
            val data = byteArrayOf(0) + node.copyOfRange(0, 32) + ByteBuffer.allocate(4).putInt(index or HARDENED).array()
            // Keyed with the parent's chain code; the new left half is the child key, so after the
            // fourth step it is the account seed.
            node = Hash.hmacSha512(node.copyOfRange(32, 64), data)
        }
        return save(node.copyOfRange(0, 32))
    }

    private fun publicKey(seed: ByteArray): ByteArray = Ed25519PrivateKeyParameters(seed, 0).generatePublicKey().encoded

    private fun save(seed: ByteArray): Account {
        val publicKey = publicKey(seed)
        val address = Base58Utils.encode(publicKey)
        // An address already held is refused before anything is written, so a second import never
        // overwrites the stored key.
        if (keys.get(address) != null) throw WalletImportedException()
        // Stored as seed followed by public key, the same 64-byte layout
        // importWalletFromPrivateKey accepts, which is why seed() cuts the first 32 bytes.
        keys.put(address, Base58Utils.encode(seed + publicKey))
        activeConnectSuccess(this, address)
        return account(address)
    }

    /** The 32-byte seed for a signing call, or null once callback has the error. */
    private fun seed(publicAddress: String, callback: ErrorCallback): ByteArray? =
        heldKey(publicAddress, callback)?.let { Base58Utils.decode(it).copyOfRange(0, 32) }

    private fun sign(seed: ByteArray, message: ByteArray): ByteArray {
        val signer = Ed25519Signer()
        signer.init(true, Ed25519PrivateKeyParameters(seed, 0))
        signer.update(message, 0, message.size)
        return signer.generateSignature()
    }

    /** Reads a compact-u16 at offset: its value and the offset after it. */
    private fun compactU16(bytes: ByteArray, offset: Int): Pair<Int, Int> {
        var value = 0
        var i = 0
        while (true) {
            // Each byte carries seven value bits, lowest group first, and its high bit says
            // another byte follows. For AC 02 the first byte gives 0x2C and the second adds 2 shl
            // 7 = 256, so the value is 300 and the offset moves by 2.
            val b = bytes[offset + i].toInt() and 0xff
            value = value or ((b and 0x7f) shl (7 * i))
            i++
            if (b and 0x80 == 0) return value to offset + i
        }
    }

    private fun compactU16(value: Int): ByteArray {
        val out = ByteArrayOutputStream()
        var rest = value
        do {
            // Inverse of the reader: 300 gives 0x2C with rest 2, written as 0xAC, then 0x02 with
            // no continuation bit; zero still writes one byte because the loop runs at least once.
            val b = rest and 0x7f
            rest = rest shr 7
            out.write(if (rest == 0) b else b or 0x80)
        } while (rest != 0)
        return out.toByteArray()
    }

    /**
     * Signs Solana wire bytes (legacy or versioned): the signature goes in the slot of this key
     * among the message's signers. Slots are made when the bytes carry none.
     */
    private fun signTransactionBytes(seed: ByteArray, transaction: ByteArray): ByteArray {
        // Wire bytes start with a compact-u16 signature count and that many 64-byte signatures;
        // the message follows them.
        val (count, sigStart) = compactU16(transaction, 0)
        val message = transaction.copyOfRange(sigStart + 64 * count, transaction.size)
        // A versioned message begins with a prefix byte whose high bit is set, so its header
        // starts one byte later; a legacy message starts with the header.
        val header = if (message[0].toInt() and 0x80 != 0) 1 else 0
        // The first header byte is the number of required signatures; the signer keys are the
        // first that many account keys.
        val required = message[header].toInt() and 0xff
        val (keyCount, keyStart) = compactU16(message, header + 3)
        val publicKey = publicKey(seed)
        // Searches for this wallet's key only among the signer keys; with two required signers and
        // the key second in the list, index is 1.
        val index = (0 until minOf(required, keyCount)).firstOrNull {
            message.copyOfRange(keyStart + 32 * it, keyStart + 32 * it + 32).contentEquals(publicKey)
        } ?: throw ConnectError.Params("The transaction does not need this wallet's signature.")
        // When the bytes already carry exactly one slot per required signer they are kept, so
        // other signers' signatures survive; otherwise a zeroed array of required slots is built.
        val signatures = if (count == required) transaction.copyOfRange(sigStart, sigStart + 64 * count) else ByteArray(64 * required)
        // Signs only the message bytes; the signature lands at 64 * index, which is bytes 64 to
        // 127 for index 1.
        sign(seed, message).copyInto(signatures, 64 * index)
        // The count is rewritten as required because the slot array may have been rebuilt.
        return compactU16(required) + signatures + message
    }

    /** message is Base58 of the bytes to sign; the signature comes back Base64. */
    override fun signMessage(publicAddress: String, message: String, callback: SignCallback) {
        val seed = seed(publicAddress, callback) ?: return
        // The return inside getOrElse leaves signMessage, so a message that is not Base58 fails
        // with Params and is not counted as a sign success.
        val bytes = runCatching { Base58Utils.decode(message) }.getOrElse { return callback.onError(ConnectError.Params()) }
        activeSignSuccess(this, publicAddress)
        callback.onSigned(Base64Utils.encode(sign(seed, bytes)))
    }

    override fun login(publicAddress: String, message: Eip4361Message, callback: SignCallback) {
        signMessage(publicAddress, message.toBase58(), callback)
    }

    /** signedMessage is Base64, checked against the UTF-8 bytes of originalMessage. */
    override fun verify(publicAddress: String, signedMessage: String, originalMessage: String): Boolean {
        return try {
            val verifier = Ed25519Signer()
            // Any decode or key error lands in the catch and gives false instead of throwing.
            verifier.init(false, Ed25519PublicKeyParameters(Base58Utils.decode(publicAddress), 0))
            val message = originalMessage.toByteArray()
            verifier.update(message, 0, message.size)
            verifier.verifySignature(Base64Utils.decode(signedMessage))
        } catch (e: Exception) {
            false
        }
    }

    /** transaction is Base58 wire bytes; the signed transaction comes back Base64. */
    override fun signTransaction(publicAddress: String, transaction: String, callback: SignCallback) {
        val seed = seed(publicAddress, callback) ?: return
        try {
            val signed = signTransactionBytes(seed, Base58Utils.decode(transaction))
            activeSignSuccess(this, publicAddress)
            callback.onSigned(Base64Utils.encode(signed))
        } catch (e: Exception) {
            // A ConnectError from signTransactionBytes, such as this wallet not being a signer,
            // passes through; any other failure, like bytes too short to parse, is reported as
            // Params.
            callback.onError(e as? ConnectError ?: ConnectError.Params())
        }
    }

    override fun signTransaction(publicAddress: String, transaction: ITransactionData, callback: SignCallback) {
        // Only a SolanaTransaction can be encoded to the Base58 wire string the string overload
        // expects.
        if (transaction !is SolanaTransaction) return callback.onError(ConnectError.Params())
        signTransaction(publicAddress, transaction.encode(), callback)
    }

    override fun signAllTransactions(publicAddress: String, transactions: Array<String>, callback: SignAllCallback) {
        val seed = seed(publicAddress, callback) ?: return
        // An empty batch is an error, checked only after the key lookup has succeeded.
        if (transactions.isEmpty()) return callback.onError(ConnectError.Params())
        try {
            // map keeps input order; one bad transaction throws out of the map, so the callback
            // gets an error and none of the signed ones.
            val signed = transactions.map { Base64Utils.encode(signTransactionBytes(seed, Base58Utils.decode(it))) }
            activeSignSuccess(this, publicAddress)
            callback.onSigned(signed)
        } catch (e: Exception) {
            callback.onError(e as? ConnectError ?: ConnectError.Params())
        }
    }

    override fun signAllTransactions(publicAddress: String, transactions: List<ITransactionData>, callback: SignAllCallback) {
        // One item of another type fails the whole batch before anything is signed.
        if (transactions.any { it !is SolanaTransaction }) return callback.onError(ConnectError.Params())
        signAllTransactions(publicAddress, transactions.map { it.encode() }.toTypedArray(), callback)
    }

    /** Signs, sends with sendTransaction and gives the transaction signature, Base64. */
    override fun signAndSendTransaction(publicAddress: String, transaction: String, callback: TransactionCallback) {
        val seed = seed(publicAddress, callback) ?: return
        launchFor(callback, {
            // Signing failures are rethrown as ConnectError so that launchFor hands them to the
            // callback's error path.
            val signed = runCatching { signTransactionBytes(seed, Base58Utils.decode(transaction)) }
                .getOrElse { throw it as? ConnectError ?: ConnectError.Params() }
            val params = listOf(Base64Utils.encode(signed), mapOf("encoding" to "base64"))
            // The RPC answers with the transaction signature in Base58; it is re-encoded to Base64
            // to match the other signing calls.
            Base64Utils.encode(Base58Utils.decode(chainRpc(RPC_PATH, "sendTransaction", params).asString))
        }) {
            // Sign success is marked only once the send has come back.
            activeSignSuccess(this, publicAddress)
            callback.onTransaction(it)
        }
    }

    override fun signAndSendTransaction(publicAddress: String, transaction: ITransactionData, callback: TransactionCallback) {
        if (transaction !is SolanaTransaction) return callback.onError(ConnectError.Params())
        signAndSendTransaction(publicAddress, transaction.encode(), callback)
    }

    override fun signTypedData(publicAddress: String, data: String, callback: SignCallback) {
        // Typed data has no form here, so this always fails with UnSupportMethod.
        callback.onError(ConnectError.UnSupportMethod())
    }

    private companion object {
        const val RPC_PATH = "solana/"
        /**
         * The top bit of a 32-bit index, held as a negative Int; or-ing it into an index marks a
         * hardened step.
         */
        const val HARDENED = 0x80000000.toInt()
    }
}
