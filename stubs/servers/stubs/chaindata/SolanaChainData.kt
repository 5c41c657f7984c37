// Part of the chain-data stand-in: the Solana chains' state and their JSON-RPC methods. Sent
// transactions are parsed from the wire format, their ed25519 signatures checked (BouncyCastle),
// and system / SPL token transfers applied.
package stubs.chaindata

import com.google.gson.JsonArray
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.MessageDigest
import java.util.Base64
import org.bitcoinj.core.Base58
import org.bouncycastle.math.ec.rfc8032.Ed25519
import org.p2p.solanaj.core.PublicKey
import org.p2p.solanaj.core.Transaction
import org.p2p.solanaj.kits.TokenTransaction
import org.p2p.solanaj.programs.TokenProgram
import stubs.chaindata.ChainDataServer.Companion.strings
import stubs.chaindata.ChainDataServer.RpcError

/**
 * Keeps per-chain Solana ledgers in memory (lamports, token balances by owner and mint, known
 * associated token accounts, recorded transactions and issued blockhashes) and answers JSON-RPC
 * calls on them through call. Transactions built by serialize or swapTransaction carry a fresh
 * blockhash and one empty signature. send accepts a transaction only if its blockhash was issued
 * here and each required ed25519 signature verifies. It then charges the fee and applies system
 * transfers, SPL transfers and swaps priced through the server.
 */
class SolanaChainData {
    class Token(val mint: String, val symbol: String, val name: String, val decimals: Int, val image: String, val chainId: Long)
    class Nft(val mint: String, val name: String, val symbol: String, val image: String, val attributes: Map<String, String> = emptyMap())
    class Tx(
        val chainId: Long, val signature: String, val type: String, val mint: String, val sender: String, val receiver: String,
        val status: String, val blockTime: Long, val fee: Long, val amount: Long, val decimals: Int, val symbol: String
    )
    class Chain {
        val lamports = mutableMapOf<String, Long>()
        val tokenBalances = mutableMapOf<String, MutableMap<String, Long>>()
        /** Token account address -> (owner, mint). */
        val tokenAccounts = mutableMapOf<String, Pair<String, String>>()
        val txs = mutableListOf<Tx>()
        val blockhashes = mutableListOf<String>()
        var slot = 5000L
    }

    val chains = mutableMapOf<Long, Chain>()
    val tokens = mutableMapOf<String, Token>()
    /** NFTs by mint: SPL tokens of 0 decimals and supply 1, held through tokenBalances like any token. */
    val nfts = mutableMapOf<String, Nft>()

    fun chain(chainId: Long): Chain = chains.getOrPut(chainId) { Chain() }

    fun addToken(mint: String, symbol: String, name: String, decimals: Int, image: String = "", chainId: Long = 101) {
        tokens[mint] = Token(mint, symbol, name, decimals, image, chainId)
    }

    fun addNft(chainId: Long, owner: String, nft: Nft) {
        nfts[nft.mint] = nft
        setTokenBalance(chainId, owner, nft.mint, 1)
    }

    fun setTokenBalance(chainId: Long, owner: String, mint: String, amount: Long) {
        chain(chainId).tokenBalances.getOrPut(owner) { mutableMapOf() }[mint] = amount
        tokenAccount(chainId, owner, mint)
    }

    /** The owner's associated token account for the mint, remembered so transfers to it resolve. */
    fun tokenAccount(chainId: Long, owner: String, mint: String): String {
        val ata = TokenTransaction.getAssociatedTokenAddress(PublicKey(mint), PublicKey(owner)).toBase58()
        chain(chainId).tokenAccounts[ata] = owner to mint
        return ata
    }

    fun tokenListItems(): List<Map<String, Any>> = tokens.values.map {
        mapOf("chainId" to it.chainId, "address" to it.mint, "symbol" to it.symbol, "name" to it.name,
            "decimals" to it.decimals, "logoURI" to it.image)
    }

    fun call(server: ChainDataServer, chainId: Long, method: String, p: JsonArray): Any? {
        val c = chain(chainId)
        // getTokenAccountsByOwner ignores the mint or programId filter in its second parameter and
        // lists every mint held, unlike Solana, where that filter picks the accounts returned.
        // getSignatureStatuses reports every known signature as finalized, with InstructionError 0
        // as the error of any failed one.
        return when (method) {
            "getBalance" -> mapOf("context" to mapOf("slot" to c.slot), "value" to (c.lamports[p[0].asString] ?: 0L))
            "getAccountInfo" -> mapOf("context" to mapOf("slot" to c.slot), "value" to accountInfo(c, p[0].asString))
            "getLatestBlockhash" -> mapOf("context" to mapOf("slot" to c.slot),
                "value" to mapOf("blockhash" to newBlockhash(c), "lastValidBlockHeight" to c.slot + 150))
            "getTokenAccountsByOwner" -> mapOf("context" to mapOf("slot" to c.slot), "value" to
                (c.tokenBalances[p[0].asString] ?: emptyMap<String, Long>()).map { (mint, amount) ->
                    mapOf("pubkey" to tokenAccount(chainId, p[0].asString, mint), "account" to mapOf("data" to mapOf(
                        "parsed" to mapOf("info" to mapOf("mint" to mint, "owner" to p[0].asString, "tokenAmount" to mapOf("amount" to amount.toString())))),
                        "owner" to TokenProgram.PROGRAM_ID.toBase58()))
                })
            "sendTransaction" -> send(server, chainId, c, p)
            "getSignatureStatuses" -> mapOf("context" to mapOf("slot" to c.slot), "value" to p[0].asJsonArray.strings().map { sig ->
                c.txs.find { it.signature == sig }?.let { mapOf("slot" to c.slot, "confirmationStatus" to "finalized",
                    "err" to if (it.status == "success") null else mapOf("InstructionError" to 0)) }
            })
            "enhancedGetPrice" -> server.priceResults(chainId, p[0].asJsonArray.strings(), p[1].asJsonArray.strings())
            "enhancedGetTokensAndNFTs" -> tokensAndNfts(c, p[0].asString)
            "enhancedGetTokensByTokenAddresses" -> p[1].asJsonArray.strings().mapNotNull { tokenOf(c, p[0].asString, it) }
            "enhancedGetTransactionsByAddress" -> transactions(c, p[0].asString, "native", p)
            "enhancedGetTokenTransactionsByAddress" -> transactions(c, p[0].asString, p[1].asString, p)
            "enhancedSerializeTransaction" -> mapOf("transaction" to mapOf("serialized" to serialize(chainId, c, p[0].asString, p[1].asJsonObject)))
            "enhancedSwapGetQuote" -> p[1].asJsonObject.let { q ->
                val amount = q.get("amount").asString.toLong()
                val input = q.get("inputMint").asString
                val output = q.get("outputMint").asString
                listOf(mapOf("inputMint" to input, "outputMint" to output, "inAmount" to amount.toString(),
                    "outAmount" to swapOut(server, chainId, input, output, amount).toString(), "provider" to "stand-in",
                    "priceImpactPct" to 0.0, "fees" to mapOf("minimumSOLForTransaction" to 5000L, "totalFeeAndDeposits" to 5000L)))
            }
            "enhancedSwapGetTransactions" -> p[1].asJsonObject.let { q ->
                listOf(mapOf("serialized" to swapTransaction(c, p[0].asString, q.get("inputMint").asString, q.get("outputMint").asString,
                    q.get("inAmount").asString.toLong(), q.get("outAmount").asString.toLong())))
            }
            else -> throw RpcError(-32601, "Method not found")
        }
    }

    /**
     * Each call advances the slot and adds a hash that is never removed, so every blockhash ever
     * issued stays usable. In Solana a blockhash expires after about 150 blocks, and fetching one
     * does not advance the slot.
     */
    private fun newBlockhash(c: Chain): String {
        c.slot++
        val hash = Base58.encode(MessageDigest.getInstance("SHA-256").digest("slot-${c.slot}".toByteArray()))
        c.blockhashes.add(hash)
        return hash
    }

    private fun accountInfo(c: Chain, address: String): Map<String, Any>? {
        c.tokenAccounts[address]?.let { (owner, mint) ->
            val data = ByteBuffer.allocate(165).order(ByteOrder.LITTLE_ENDIAN)
            // Only the mint, owner and amount are written and the other bytes stay zero, so the
            // state byte reads as uninitialized, whereas an SPL token account in use has state 1.
            data.put(PublicKey(mint).bytes).put(PublicKey(owner).bytes).putLong(c.tokenBalances[owner]?.get(mint) ?: 0L)
            return mapOf("data" to listOf(Base64.getEncoder().encodeToString(data.array()), "base64"),
                "owner" to TokenProgram.PROGRAM_ID.toBase58(), "lamports" to 2039280L, "executable" to false)
        }
        val lamports = c.lamports[address] ?: return null
        return mapOf("data" to listOf("", "base64"), "owner" to SYSTEM_PROGRAM, "lamports" to lamports, "executable" to false)
    }

    private fun tokenOf(c: Chain, owner: String, mint: String): Map<String, Any>? {
        val t = tokens[mint] ?: return null
        return mapOf("address" to mint, "mint" to mint, "symbol" to t.symbol, "name" to t.name, "decimals" to t.decimals,
            "image" to t.image, "amount" to (c.tokenBalances[owner]?.get(mint) ?: 0L).toString())
    }

    private fun tokensAndNfts(c: Chain, owner: String) = mapOf(
        "native" to (c.lamports[owner] ?: 0L),
        "tokens" to (c.tokenBalances[owner] ?: emptyMap<String, Long>()).filter { it.value > 0 }.keys.mapNotNull { tokenOf(c, owner, it) },
        "nfts" to (c.tokenBalances[owner] ?: emptyMap<String, Long>()).filter { it.value > 0 }.keys.mapNotNull { nfts[it] }.map {
            mapOf("mint" to it.mint, "symbol" to it.symbol, "name" to it.name, "image" to it.image, "isSemiFungible" to false,
                "metadata" to mapOf("data" to mapOf("name" to it.name, "symbol" to it.symbol, "uri" to it.image,
                    "uriData" to mapOf("name" to it.name, "image" to it.image,
                    "attributes" to it.attributes.map { (k, v) -> mapOf("trait_type" to k, "value" to v) }))))
        }
    )

    private fun transactions(c: Chain, address: String, mint: String, p: JsonArray): List<Map<String, Any?>> {
        val opt = p[p.size() - 1].takeIf { it.isJsonObject }?.asJsonObject
        var list = c.txs.filter { it.mint == mint && (it.sender == address || it.receiver == address) }.sortedByDescending { it.blockTime }
        opt?.get("before")?.takeIf { !it.isJsonNull }?.asString?.let { before ->
            val i = list.indexOfFirst { it.signature == before }
            if (i >= 0) list = list.drop(i + 1)
        }
        opt?.get("limit")?.asInt?.let { list = list.take(it) }
        return list.map {
            mapOf("signature" to it.signature, "type" to it.type, "mint" to it.mint, "sender" to it.sender, "receiver" to it.receiver,
                "status" to it.status, "blockTime" to it.blockTime, "fee" to it.fee, "data" to if (it.mint == "native")
                    mapOf("lamportsTransfered" to it.amount) else mapOf("amountTransfered" to it.amount, "decimals" to it.decimals, "symbol" to it.symbol))
        }
    }

    /** An unsigned transfer (one empty signature slot) as base58. */
    private fun serialize(chainId: Long, c: Chain, type: String, req: com.google.gson.JsonObject): String {
        val sender = req.get("sender").asString
        val receiver = req.get("receiver").asString
        val message = ByteArrayOutputStream()
        if (type == "transfer-sol") {
            message.write(byteArrayOf(1, 0, 1))
            writeKeys(message, listOf(sender, receiver, SYSTEM_PROGRAM))
            message.write(Base58.decode(newBlockhash(c)))
            message.write(1)
            message.write(byteArrayOf(2, 2, 0, 1))
            val data = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN).putInt(2).putLong(req.get("lamports").asLong).array()
            message.write(data.size)
            message.write(data)
        } else {
            val mint = req.get("mint").asString
            val decimals = tokens[mint]?.decimals ?: if (nfts.containsKey(mint)) 0 else throw RpcError(-32602, "unknown mint $mint")
            message.write(byteArrayOf(1, 0, 2))
            writeKeys(message, listOf(sender, tokenAccount(chainId, sender, mint), tokenAccount(chainId, receiver, mint), mint,
                TokenProgram.PROGRAM_ID.toBase58()))
            message.write(Base58.decode(newBlockhash(c)))
            message.write(1)
            message.write(byteArrayOf(4, 4, 1, 3, 2, 0))
            val data = ByteBuffer.allocate(10).order(ByteOrder.LITTLE_ENDIAN).put(12).putLong(req.get("amount").asLong).put(decimals.toByte()).array()
            message.write(data.size)
            message.write(data)
        }
        return Base58.encode(Transaction(listOf(ByteArray(64)), message.toByteArray()).serialize())
    }

    private fun decimalsOf(mint: String) = if (mint == WSOL) 9 else tokens[mint]?.decimals ?: 0

    /** The amount of output worth amount of input at the current USD prices (wrapped SOL is the native coin). */
    fun swapOut(server: ChainDataServer, chainId: Long, input: String, output: String, amount: Long): Long {
        fun usd(mint: String) = server.price(chainId, if (mint == WSOL) "native" else mint, "usd") ?: throw RpcError(-32000, "no price for $mint")
        return (amount.toBigDecimal().movePointLeft(decimalsOf(input)) * usd(input).toBigDecimal() / usd(output).toBigDecimal())
            .movePointRight(decimalsOf(output)).toLong()
    }

    /** An unsigned call of the stand-in swap program: keys [owner, input mint, output mint], data amount in and minimum out. */
    private fun swapTransaction(c: Chain, owner: String, input: String, output: String, amount: Long, minOut: Long): String {
        val message = ByteArrayOutputStream()
        message.write(byteArrayOf(1, 0, 3))
        writeKeys(message, listOf(owner, input, output, SWAP_PROGRAM))
        message.write(Base58.decode(newBlockhash(c)))
        message.write(1)
        message.write(byteArrayOf(3, 3, 0, 1, 2))
        val data = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN).putLong(amount).putLong(minOut).array()
        message.write(data.size)
        message.write(data)
        return Base58.encode(Transaction(listOf(ByteArray(64)), message.toByteArray()).serialize())
    }

    private fun writeKeys(out: ByteArrayOutputStream, keys: List<String>) {
        out.write(keys.size)
        keys.forEach { out.write(PublicKey(it).bytes) }
    }

    private fun send(server: ChainDataServer, chainId: Long, c: Chain, p: JsonArray): String {
        val encoding = if (p.size() > 1 && p[1].isJsonObject) p[1].asJsonObject.get("encoding")?.asString else null
        // without an encoding: Base58 (the RPC's default), or base64 when it is not Base58 (the swap sends the signers' base64 as is)
        val raw = if (encoding == "base64") Base64.getDecoder().decode(p[0].asString)
            else runCatching { Base58.decode(p[0].asString) }.getOrElse { Base64.getDecoder().decode(p[0].asString) }
        val tx = Transaction.from(raw)
        val m = ByteBuffer.wrap(tx.message)
        val required = m.get().toInt() and 0xff
        m.get(); m.get()
        val keys = (0 until readCompact(m)).map { ByteArray(32).also { k -> m.get(k) } }
        val blockhash = Base58.encode(ByteArray(32).also { m.get(it) })
        if (blockhash !in c.blockhashes) throw RpcError(-32002, "Transaction simulation failed: Blockhash not found")
        if (tx.signatures.size < required) throw RpcError(-32003, "Transaction signature verification failure")
        for (i in 0 until required) {
            if (!Ed25519.verify(tx.signatures[i], 0, keys[i], 0, tx.message, 0, tx.message.size)) {
                throw RpcError(-32003, "Transaction signature verification failure")
            }
        }
        val signature = Base58.encode(tx.signatures[0])
        if (c.txs.any { it.signature == signature }) throw RpcError(-32002, "This transaction has already been processed")
        val feePayer = Base58.encode(keys[0])
        val fee = 5000L * required
        if ((c.lamports[feePayer] ?: 0L) < fee) throw RpcError(-32002, "Attempt to debit an account but found no record of a prior credit.")
        c.lamports[feePayer] = c.lamports[feePayer]!! - fee
        c.slot++
        val time = System.currentTimeMillis() / 1000
        // Instructions are applied one at a time, so an earlier one stays applied when a later one
        // fails. A transfer that lacks funds is recorded as failed and the signature is still
        // returned. Solana runs a transaction atomically and by default rejects a failing one in
        // preflight simulation. Instructions of other programs and other token instruction kinds
        // are skipped without error.
        repeat(readCompact(m)) {
            val program = Base58.encode(keys[m.get().toInt() and 0xff])
            val accounts = (0 until readCompact(m)).map { Base58.encode(keys[m.get().toInt() and 0xff]) }
            val data = ByteArray(readCompact(m)).also { m.get(it) }
            val d = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN)
            // Nothing checks that the sending account, or in the SPL branch the source token
            // account's owner, is among the signers, whereas the system and token programs require
            // the sending authority to sign. TransferChecked's mint and decimals are not compared
            // either.
            if (program == SYSTEM_PROGRAM && data.size == 12 && d.getInt(0) == 2) {
                val lamports = d.getLong(4)
                val ok = (c.lamports[accounts[0]] ?: 0L) >= lamports
                if (ok) {
                    c.lamports[accounts[0]] = c.lamports[accounts[0]]!! - lamports
                    c.lamports[accounts[1]] = (c.lamports[accounts[1]] ?: 0L) + lamports
                }
                c.txs.add(Tx(chainId, signature, "transfer-sol", "native", accounts[0], accounts[1], if (ok) "success" else "failed", time, fee, lamports, 9, "SOL"))
            } else if (program == SWAP_PROGRAM && data.size == 16) {
                val (owner, input, output) = accounts
                val amount = d.getLong(0)
                val out = swapOut(server, chainId, input, output, amount)
                val balances = c.tokenBalances.getOrPut(owner) { mutableMapOf() }
                val have = if (input == WSOL) c.lamports[owner] ?: 0L else balances[input] ?: 0L
                val ok = have >= amount && out >= d.getLong(8)
                if (ok) {
                    if (input == WSOL) c.lamports[owner] = have - amount else balances[input] = have - amount
                    if (output == WSOL) c.lamports[owner] = (c.lamports[owner] ?: 0L) + out else balances[output] = (balances[output] ?: 0L) + out
                }
                c.txs.add(Tx(chainId, signature, "swap", input, owner, owner, if (ok) "success" else "failed", time, fee, amount, decimalsOf(input), tokens[input]?.symbol ?: "SOL"))
            } else if (program == TokenProgram.PROGRAM_ID.toBase58() && (data[0].toInt() == 3 || data[0].toInt() == 12)) {
                val amount = d.getLong(1)
                val (source, dest) = if (data[0].toInt() == 3) accounts[0] to accounts[1] else accounts[0] to accounts[2]
                val (owner, mint) = c.tokenAccounts[source] ?: throw RpcError(-32002, "invalid account data for instruction")
                val (receiver, _) = c.tokenAccounts[dest] ?: throw RpcError(-32002, "invalid account data for instruction")
                val have = c.tokenBalances[owner]?.get(mint) ?: 0L
                val ok = have >= amount
                if (ok) {
                    c.tokenBalances[owner]!![mint] = have - amount
                    val rb = c.tokenBalances.getOrPut(receiver) { mutableMapOf() }
                    rb[mint] = (rb[mint] ?: 0L) + amount
                }
                val t = tokens[mint]
                c.txs.add(Tx(chainId, signature, "transfer-token", mint, owner, receiver, if (ok) "success" else "failed", time, fee, amount,
                    t?.decimals ?: 0, t?.symbol ?: nfts[mint]?.symbol ?: ""))
            }
        }
        return signature
    }

    private fun readCompact(b: ByteBuffer): Int {
        var value = 0
        var shift = 0
        while (true) {
            val x = b.get().toInt() and 0xff
            value = value or ((x and 0x7f) shl shift)
            if (x and 0x80 == 0) return value
            shift += 7
        }
    }

    companion object {
        const val SYSTEM_PROGRAM = "11111111111111111111111111111111"
        const val WSOL = "So11111111111111111111111111111111111111112"
        /** The stand-in's own swap program (one instruction: swap at the current prices). */
        val SWAP_PROGRAM: String = Base58.encode(MessageDigest.getInstance("SHA-256").digest("stand-in swap program".toByteArray()))
    }
}
