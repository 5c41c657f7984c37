// Part of the chain-data stand-in: the EVM chains' state and their JSON-RPC methods.
package stubs.chaindata

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.math.BigInteger
import org.web3j.abi.FunctionEncoder
import org.web3j.abi.datatypes.Address
import org.web3j.abi.datatypes.DynamicBytes
import org.web3j.abi.datatypes.Function
import org.web3j.abi.datatypes.Type
import org.web3j.abi.datatypes.Utf8String
import org.web3j.abi.datatypes.generated.Uint256
import org.web3j.crypto.Hash
import org.web3j.crypto.SignedRawTransaction
import org.web3j.crypto.TransactionDecoder
import org.web3j.crypto.transaction.type.Transaction1559
import org.web3j.utils.Numeric
import stubs.chaindata.ChainDataServer.Companion.hex
import stubs.chaindata.ChainDataServer.Companion.hexToBig
import stubs.chaindata.ChainDataServer.Companion.strings
import stubs.chaindata.ChainDataServer.RpcError

/**
 * Imitates an Ethereum JSON-RPC node and the chain-data API's EVM methods from in-memory maps,
 * without running any contract code. Token, NFT, approval and router calls are recognised by their
 * function selector and applied directly. Each accepted transaction is mined at once in a block of
 * its own, so blockNumber moves only when a transaction is sent, not over time as on a real chain.
 */
class EvmChainData {
    class Token(val contract: String, val symbol: String, val name: String, val decimals: Int, val image: String, val chainId: Long)
    class Nft(val contract: String, val tokenId: String, val name: String, val symbol: String, val image: String, var balance: Long = 1,
        val erc1155: Boolean = balance > 1, val attributes: Map<String, String> = emptyMap())
    class Account {
        var balance: BigInteger = BigInteger.ZERO
        var nonce: Long = 0
        val tokens = mutableMapOf<String, BigInteger>()
        val nfts = mutableListOf<Nft>()
    }
    class Tx(
        val chainId: Long, val hash: String, val from: String, val to: String?, val value: BigInteger, val data: String,
        val nonce: Long, val gasLimit: BigInteger, val gasPrice: BigInteger?, val maxFeePerGas: BigInteger?,
        val maxPriorityFeePerGas: BigInteger?, val type: Int, val gasUsed: BigInteger, val block: Long,
        val timestamp: Long, val status: Int
    )

    /** Accounts by chain id and lower-cased address. */
    val accounts = mutableMapOf<Long, MutableMap<String, Account>>()
    val tokens = mutableMapOf<String, Token>()
    val txs = mutableListOf<Tx>()
    var blockNumber = 1000L
    /** Base fee per gas in wei. */
    var baseFee: BigInteger = BigInteger.valueOf(20_000_000_000L)

    fun account(chainId: Long, address: String): Account =
        accounts.getOrPut(chainId) { mutableMapOf() }.getOrPut(address.lowercase()) { Account() }

    fun addToken(contract: String, symbol: String, name: String, decimals: Int, image: String = "", chainId: Long = 1) {
        tokens[contract.lowercase()] = Token(contract.lowercase(), symbol, name, decimals, image, chainId)
    }

    fun tokenListItems(): List<Map<String, Any>> = tokens.values.map {
        mapOf("chainId" to it.chainId, "address" to it.contract, "symbol" to it.symbol, "name" to it.name,
            "decimals" to it.decimals, "logoURI" to it.image)
    }

    /**
     * The block-tag argument of eth_getBalance, eth_getTransactionCount and eth_call is ignored,
     * so the latest in-memory state always answers, whereas a real node reads the block asked for.
     * eth_gasPrice is always the base fee plus one gwei, not a figure drawn from recent blocks.
     */
    fun call(server: ChainDataServer, chainId: Long, method: String, p: JsonArray): Any? = when (method) {
        "eth_chainId" -> hex(BigInteger.valueOf(chainId))
        "net_version" -> chainId.toString()
        "web3_clientVersion" -> "chain-data-stand-in/1.0"
        "web3_sha3" -> Hash.sha3(p[0].asString)
        "eth_blockNumber" -> hex(BigInteger.valueOf(blockNumber))
        "eth_gasPrice" -> hex(baseFee + GWEI)
        "eth_getBalance" -> hex(account(chainId, p[0].asString).balance)
        "eth_getTransactionCount" -> hex(BigInteger.valueOf(account(chainId, p[0].asString).nonce))
        "eth_estimateGas" -> hex(estimateGas(p[0].asJsonObject))
        "eth_call" -> ethCall(chainId, p[0].asJsonObject)
        "eth_sendRawTransaction" -> sendRaw(server, chainId, p[0].asString)
        "eth_getTransactionByHash" -> txs.find { it.hash == p[0].asString }?.let { txJson(it) }
        "eth_getTransactionReceipt" -> txs.find { it.hash == p[0].asString }?.let { receipt(it) }
        "particle_suggestedGasFees" -> gasFees()
        "particle_getPrice" -> server.priceResults(chainId, p[0].asJsonArray.strings(), p[1].asJsonArray.strings())
        "particle_getTokensAndNFTs" -> tokensAndNfts(chainId, p[0].asString, p.getOrNull(1)?.asJsonArray?.strings() ?: emptyList())
        "particle_getTokensByTokenAddresses" -> p[1].asJsonArray.strings().mapNotNull { tokenOf(chainId, p[0].asString, it) }
        "particle_getTransactionsByAddress" -> txs.filter { it.chainId == chainId && involves(it, p[0].asString) }
            .sortedByDescending { it.timestamp }.map { transResult(it) }
        "particle_abi_encodeFunctionCall" -> encode(p[1].asString, p[2].asJsonArray, p.getOrNull(3)?.asString)
        "particle_swap_getQuote" -> swapQuote(server, chainId, p[1].asJsonObject)
        "particle_swap_checkApprove" -> checkApprove(chainId, p[0].asString, p[1].asJsonObject)
        "particle_swap_getSwap" -> getSwap(server, chainId, p[0].asString, p[1].asJsonObject)
        else -> throw RpcError(-32601, "the method $method does not exist/is not available")
    }

    private fun JsonArray.getOrNull(i: Int) = if (i < size()) get(i) else null

    private fun involves(tx: Tx, address: String) =
        tx.from.equals(address, true) || tx.to.equals(address, true) || transferTarget(tx)?.first.equals(address, true)

    /** (recipient, amount) when the call data is an ERC-20 transfer. */
    private fun transferTarget(tx: Tx): Pair<String, BigInteger>? = erc20Transfer(tx.data)

    private fun erc20Transfer(data: String): Pair<String, BigInteger>? {
        val d = data.removePrefix("0x")
        if (!d.startsWith(TRANSFER) || d.length < 8 + 128) return null
        return ("0x" + d.substring(8 + 24, 8 + 64)) to BigInteger(d.substring(8 + 64, 8 + 128), 16)
    }

    /** Intrinsic gas: 21000, 16 per non-zero and 4 per zero data byte, plus a token transfer's storage writes. */
    fun estimateGas(call: JsonObject): BigInteger {
        val data = Numeric.hexStringToByteArray(call.get("data")?.asString ?: "0x")
        // Only intrinsic gas plus a fixed 30000 for a registered token's transfer. A real node
        // runs the call, so a call that would revert still gets an estimate here instead of an
        // error. E.g. empty data gives 21000; 68 bytes of transfer data with 44 zero bytes give
        // 21000 + 176 + 384 + 30000 = 51560.
        var gas = 21_000L + data.sumOf { if (it.toInt() == 0) 4L else 16L }
        val to = call.get("to")?.asString?.lowercase()
        if (to != null && tokens.containsKey(to) && erc20Transfer(call.get("data")?.asString ?: "") != null) gas += 30_000
        return BigInteger.valueOf(gas)
    }

    /**
     * Answers only balanceOf, allowance, decimals, symbol and name of a registered token. Any
     * other target or selector reverts, where a real node would execute the contract's code.
     */
    private fun ethCall(chainId: Long, call: JsonObject): String {
        val to = call.get("to").asString.lowercase()
        val data = call.get("data").asString.removePrefix("0x")
        val token = tokens[to] ?: throw RpcError(-32000, "execution reverted")
        val address = { i: Int -> "0x" + data.substring(8 + 64 * i + 24, 8 + 64 * (i + 1)) }
        return when {
            data.startsWith(BALANCE_OF) -> Numeric.toHexStringWithPrefixZeroPadded(account(chainId, address(0)).tokens[to] ?: BigInteger.ZERO, 64)
            data.startsWith(ALLOWANCE) -> Numeric.toHexStringWithPrefixZeroPadded(allowances["$chainId:${address(0)}:$to:${address(1)}"] ?: BigInteger.ZERO, 64)
            data.startsWith(DECIMALS) -> Numeric.toHexStringWithPrefixZeroPadded(BigInteger.valueOf(token.decimals.toLong()), 64)
            data.startsWith(SYMBOL) -> "0x" + FunctionEncoder.encodeConstructor(listOf(Utf8String(token.symbol)))
            data.startsWith(NAME) -> "0x" + FunctionEncoder.encodeConstructor(listOf(Utf8String(token.name)))
            else -> throw RpcError(-32000, "execution reverted")
        }
    }

    /** Decodes a signed legacy or EIP-1559 transaction, checks chain, nonce and funds, and applies it. */
    fun sendRaw(server: ChainDataServer, chainId: Long, raw: String): String {
        val decoded = TransactionDecoder.decode(raw) as? SignedRawTransaction ?: throw RpcError(-32000, "transaction is not signed")
        val from = decoded.from.lowercase()
        val tx = decoded.transaction
        val txChainId = if (tx is Transaction1559) tx.chainId else decoded.chainId
        if (txChainId != null && txChainId != chainId) throw RpcError(-32000, "invalid chain id")
        val sender = account(chainId, from)
        // Any nonce but the account's next one is rejected, while a real node keeps a higher nonce
        // in its pool until the gap fills.
        if (decoded.nonce.toLong() != sender.nonce) throw RpcError(-32000, "nonce too low or too high")
        // A cap below the base fee still goes through and pays the cap, and so does a legacy gas
        // price below the base fee. A real EIP-1559 node rejects both. E.g. base 20 gwei, tip 2
        // and cap 15 charge 15 gwei per gas.
        val gasPrice = if (tx is Transaction1559) (baseFee + tx.maxPriorityFeePerGas).min(tx.maxFeePerGas) else decoded.gasPrice
        val gasUsed = estimateGas(JsonObject().apply {
            decoded.to?.let { addProperty("to", it) }
            addProperty("data", decoded.data ?: "0x")
        })
        if (decoded.gasLimit < gasUsed) throw RpcError(-32000, "intrinsic gas too low")
        val fee = gasUsed * gasPrice
        if (sender.balance < decoded.value + fee) throw RpcError(-32000, "insufficient funds for gas * price + value")
        val to = decoded.to?.lowercase()
        var status = 1
        val transfer = erc20Transfer(decoded.data ?: "")
        val data = (decoded.data ?: "").removePrefix("0x")
        if (to != null && tokens.containsKey(to) && data.startsWith(APPROVE)) {
            allowances["$chainId:$from:$to:0x${data.substring(8 + 24, 8 + 64)}"] = BigInteger(data.substring(8 + 64, 8 + 128), 16)
        } else if (to != null && tokens.containsKey(to) && data.startsWith(TRANSFER_FROM)) {
            if (!transferFrom(chainId, from, to, data.substring(8).chunked(64))) status = 0
        } else if (to == ROUTER && data.startsWith(SWAP)) {
            status = swap(server, chainId, from, sender, decoded.value, data)
        } else if (to != null && (data.startsWith(ERC721_TRANSFER) || data.startsWith(ERC1155_TRANSFER))) {
            if (!nftTransfer(chainId, from, to, data)) status = 0
        } else if (to != null && tokens.containsKey(to) && transfer != null) {
            val have = sender.tokens[to] ?: BigInteger.ZERO
            if (have >= transfer.second) {
                sender.tokens[to] = have - transfer.second
                val receiver = account(chainId, transfer.first)
                receiver.tokens[to] = (receiver.tokens[to] ?: BigInteger.ZERO) + transfer.second
            } else {
                status = 0
            }
        }
        sender.balance -= fee
        if (status == 1 && to != ROUTER) {
            sender.balance -= decoded.value
            to?.let { account(chainId, it).balance += decoded.value }
        }
        sender.nonce++
        blockNumber++
        val hash = Hash.sha3(raw)
        txs.add(Tx(chainId, hash, from, to, decoded.value, decoded.data ?: "0x", decoded.nonce.toLong(), decoded.gasLimit,
            if (tx is Transaction1559) null else decoded.gasPrice, (tx as? Transaction1559)?.maxFeePerGas,
            (tx as? Transaction1559)?.maxPriorityFeePerGas, if (tx is Transaction1559) 2 else 0, gasUsed, blockNumber,
            System.currentTimeMillis() / 1000, status))
        return hash
    }

    /** An ERC-20 transferFrom of [token] by [spender]: within the owner's allowance to it and balance. */
    private fun transferFrom(chainId: Long, spender: String, token: String, words: List<String>): Boolean {
        val owner = account(chainId, "0x" + words[0].substring(24))
        val key = "$chainId:0x${words[0].substring(24)}:$token:$spender"
        val amount = BigInteger(words[2], 16)
        val have = owner.tokens[token] ?: BigInteger.ZERO
        if ((allowances[key] ?: BigInteger.ZERO) < amount || have < amount) return false
        allowances[key] = allowances[key]!! - amount
        owner.tokens[token] = have - amount
        account(chainId, "0x" + words[1].substring(24)).tokens.merge(token, amount, BigInteger::add)
        return true
    }

    /** Moves an ERC-721 or ERC-1155 token of [contract] by its safeTransferFrom call data; false when [sender] may not or holds too few. */
    private fun nftTransfer(chainId: Long, sender: String, contract: String, data: String): Boolean {
        val words = data.substring(8).chunked(64)
        val owner = "0x" + words[0].substring(24)
        val id = BigInteger(words[2], 16).toString()
        val amount = if (data.startsWith(ERC1155_TRANSFER)) BigInteger(words[3], 16).toLong() else 1L
        val held = account(chainId, owner).nfts.find { it.contract.equals(contract, true) && it.tokenId == id }
        // Only the holder itself may send. The operator and single-token approvals that ERC-721
        // and ERC-1155 allow are not modelled, and no receiver hook is called.
        if (!owner.equals(sender, true) || held == null || amount < 1 || held.balance < amount) return false
        held.balance -= amount
        if (held.balance == 0L) account(chainId, owner).nfts.remove(held)
        val receiver = account(chainId, "0x" + words[1].substring(24)).nfts
        val got = receiver.find { it.contract.equals(contract, true) && it.tokenId == id }
        if (got != null) got.balance += amount
        else receiver.add(Nft(held.contract, id, held.name, held.symbol, held.image, amount, held.erc1155, held.attributes))
        return true
    }

    private fun gasFees(): Map<String, Any> {
        fun level(tipGwei: Long, wait: Long) = mapOf(
            "maxPriorityFeePerGas" to tipGwei.toString(),
            "maxFeePerGas" to (baseFee.toBigDecimal().movePointLeft(9) * 2.toBigDecimal() + tipGwei.toBigDecimal()).stripTrailingZeros().toPlainString(),
            "minWaitTime" to wait * 1000, "maxWaitTime" to wait * 3000
        )
        return mapOf("low" to level(1, 30), "medium" to level(2, 15), "high" to level(3, 5),
            "baseFee" to baseFee.toBigDecimal().movePointLeft(9).stripTrailingZeros().toPlainString())
    }

    private fun tokenOf(chainId: Long, owner: String, contract: String): Map<String, Any>? {
        val t = tokens[contract.lowercase()] ?: return null
        return mapOf("address" to t.contract, "mint" to t.contract, "symbol" to t.symbol, "name" to t.name, "decimals" to t.decimals,
            "image" to t.image, "amount" to (account(chainId, owner).tokens[t.contract] ?: BigInteger.ZERO).toString())
    }

    private fun tokensAndNfts(chainId: Long, owner: String, extra: List<String>): Map<String, Any> {
        val acc = account(chainId, owner)
        val held = acc.tokens.filter { it.value.signum() > 0 }.keys + extra.map { it.lowercase() }.filter { tokens.containsKey(it) }
        return mapOf(
            "native" to acc.balance,
            "tokens" to held.distinct().mapNotNull { tokenOf(chainId, owner, it) },
            "nfts" to acc.nfts.map {
                mapOf("address" to it.contract, "symbol" to it.symbol, "name" to it.name, "image" to it.image,
                    "tokenId" to it.tokenId, "tokenBalance" to it.balance, "isSemiFungible" to it.erc1155,
                    "data" to mapOf("name" to it.name, "image" to it.image, "attributes" to attributes(it.attributes)))
            }
        )
    }

    private fun attributes(a: Map<String, String>) = a.map { (k, v) -> mapOf("trait_type" to k, "value" to v) }

    private fun transResult(tx: Tx) = mapOf(
        "from" to tx.from, "to" to tx.to, "hash" to tx.hash, "value" to hex(tx.value), "data" to tx.data,
        "gasLimit" to hex(tx.gasLimit), "gasSpent" to hex(tx.gasUsed),
        "gasPrice" to (tx.gasPrice ?: tx.maxFeePerGas)?.let { hex(it) },
        "fees" to hex(tx.gasUsed * (tx.gasPrice ?: (baseFee + tx.maxPriorityFeePerGas!!).min(tx.maxFeePerGas!!))),
        "type" to tx.type, "nonce" to hex(BigInteger.valueOf(tx.nonce)),
        "maxPriorityFeePerGas" to tx.maxPriorityFeePerGas?.let { hex(it) }, "maxFeePerGas" to tx.maxFeePerGas?.let { hex(it) },
        "timestamp" to tx.timestamp, "status" to if (tx.status == 1) 0 else 1
    )

    /**
     * Lacks the type, chainId and signature fields a real node returns. For an EIP-1559
     * transaction it gives the fee cap as gasPrice, not the price paid.
     */
    private fun txJson(tx: Tx) = mapOf(
        "hash" to tx.hash, "from" to tx.from, "to" to tx.to, "value" to hex(tx.value), "input" to tx.data,
        "nonce" to hex(BigInteger.valueOf(tx.nonce)), "gas" to hex(tx.gasLimit), "gasPrice" to (tx.gasPrice ?: tx.maxFeePerGas)?.let { hex(it) },
        "blockHash" to Hash.sha3("0x" + tx.block.toString(16).padStart(64, '0')), "blockNumber" to hex(BigInteger.valueOf(tx.block)),
        "transactionIndex" to "0x0"
    )

    /**
     * Has no logs, blockHash or effectiveGasPrice, so token and NFT moves emit none of the
     * Transfer events a real receipt would carry.
     */
    private fun receipt(tx: Tx) = mapOf(
        "transactionHash" to tx.hash, "from" to tx.from, "to" to tx.to, "blockNumber" to hex(BigInteger.valueOf(tx.block)),
        "gasUsed" to hex(tx.gasUsed), "status" to hex(BigInteger.valueOf(tx.status.toLong()))
    )

    /** ABI-encodes the known ERC functions, or a `custom_<name>` function of the given ABI JSON (by default ERC-20's)
     *  (uint values as decimal text, as the SDK sends them). */
    private fun encode(function: String, args: JsonArray, abiJson: String?): String {
        if (function.startsWith("custom_")) return encodeByAbi(function.removePrefix("custom_"), args, abiJson?.ifEmpty { null } ?: ERC20_ABI)
        val a = args.map { it.asString }
        val fn: Function = when (function) {
            "erc20_transfer" -> Function("transfer", listOf<Type<*>>(Address(a[0]), Uint256(BigInteger(a[1]))), emptyList())
            "erc20_approve" -> Function("approve", listOf<Type<*>>(Address(a[0]), Uint256(BigInteger(a[1]))), emptyList())
            "erc20_transferFrom" -> Function("transferFrom", listOf<Type<*>>(Address(a[0]), Address(a[1]), Uint256(BigInteger(a[2]))), emptyList())
            "erc721_safeTransferFrom" -> Function("safeTransferFrom", listOf<Type<*>>(Address(a[0]), Address(a[1]), Uint256(BigInteger(a[2]))), emptyList())
            "erc1155_safeTransferFrom" -> Function("safeTransferFrom", listOf<Type<*>>(Address(a[0]), Address(a[1]),
                Uint256(BigInteger(a[2])), Uint256(BigInteger(a[3])), DynamicBytes(Numeric.hexStringToByteArray(a[4]))), emptyList())
            else -> throw RpcError(-32602, "unknown function $function")
        }
        return FunctionEncoder.encode(fn)
    }

    /** Encodes [name] by its entry (with as many inputs as [args]) in the ABI JSON, with web3j's function encoder. */
    private fun encodeByAbi(name: String, args: JsonArray, abiJson: String): String {
        val abi = runCatching { JsonParser.parseString(abiJson).asJsonArray.map { it.asJsonObject } }
            .getOrElse { throw RpcError(-32602, "malformed abi json: ${it.message}") }
        val inputs = abi.firstOrNull { it.get("name")?.asString == name && (it.getAsJsonArray("inputs")?.size() ?: 0) == args.size() }
            ?.let { f -> f.getAsJsonArray("inputs")?.map { it.asJsonObject["type"].asString } ?: emptyList() }
            ?: throw RpcError(-32602, "no function $name with ${args.size()} arguments in the abi")
        return runCatching { FunctionEncoder.encode(FunctionEncoder.makeFunction(name, inputs, inputs.indices.map { abiValue(inputs[it], args[it]) }, emptyList())) }
            .getOrElse { throw RpcError(-32602, "cannot encode $name(${inputs.joinToString(",")}): ${it.cause ?: it}") }
    }

    /** A JSON argument as web3j takes it for an ABI type: numbers as decimal or 0x text, bytes as hex. */
    private fun abiValue(type: String, v: JsonElement): Any = when {
        type.endsWith("]") -> v.asJsonArray.map { abiValue(type.substringBeforeLast("["), it) }
        type.startsWith("uint") || type.startsWith("int") -> v.asString.let { if (it.startsWith("0x")) Numeric.toBigInt(it) else BigInteger(it) }
        type == "bool" -> v.asBoolean
        type.startsWith("bytes") -> Numeric.hexStringToByteArray(v.asString).let { b -> type.removePrefix("bytes").toIntOrNull()?.let { b.copyOf(it) } ?: b }
        else -> v.asString
    }

    /** Allowances by "chainId:owner:token:spender", set by approve calls. */
    val allowances = mutableMapOf<String, BigInteger>()

    private fun decimalsOf(token: String) = if (token.equals(NATIVE, true)) 18 else tokens[token.lowercase()]?.decimals ?: 18

    private fun usd(server: ChainDataServer, chainId: Long, token: String) =
        server.price(chainId, if (token.equals(NATIVE, true)) "native" else token, "usd") ?: throw RpcError(-32000, "no price for $token")

    /** The amount of `to` worth `amount` of `from` at the current USD prices. */
    fun quote(server: ChainDataServer, chainId: Long, from: String, to: String, amount: BigInteger): BigInteger =
        (amount.toBigDecimal().movePointLeft(decimalsOf(from)) * usd(server, chainId, from).toBigDecimal() / usd(server, chainId, to).toBigDecimal())
            .movePointRight(decimalsOf(to)).toBigInteger()

    private fun swapQuote(server: ChainDataServer, chainId: Long, q: JsonObject): Map<String, Any> {
        val from = q.get("fromTokenAddress").asString
        val to = q.get("toTokenAddress").asString
        val amount = BigInteger(q.get("amount").asString)
        return mapOf("fromTokenAddress" to from, "toTokenAddress" to to, "fromTokenAmount" to amount.toString(),
            "toTokenAmount" to quote(server, chainId, from, to, amount).toString(), "estimatedGas" to hex(SWAP_GAS),
            "provider" to (q.get("provider")?.asString ?: "1inch"))
    }

    private fun checkApprove(chainId: Long, owner: String, q: JsonObject): Map<String, Any?> {
        val token = q.get("tokenAddress").asString.lowercase()
        val amount = BigInteger(q.get("amount").asString)
        val allowance = allowances["$chainId:${owner.lowercase()}:$token:$ROUTER"] ?: BigInteger.ZERO
        val approved = token == NATIVE || allowance >= amount
        val data = FunctionEncoder.encode(Function("approve", listOf<Type<*>>(Address(ROUTER), Uint256(amount)), emptyList()))
        return mapOf("approved" to approved, "allowance" to allowance.toString(),
            "tx" to if (approved) null else mapOf("from" to owner, "to" to token, "data" to data, "value" to "0x0", "gas" to hex(BigInteger.valueOf(60_000))))
    }

    private fun getSwap(server: ChainDataServer, chainId: Long, owner: String, q: JsonObject): Map<String, Any> {
        val from = q.get("fromTokenAddress").asString.lowercase()
        val to = q.get("toTokenAddress").asString.lowercase()
        val amount = BigInteger(q.get("amount").asString)
        val out = quote(server, chainId, from, to, amount)
        val slippage = q.get("slippage")?.asDouble ?: 1.0
        val minOut = (out.toBigDecimal() * (100.0 - slippage).toBigDecimal() / 100.toBigDecimal()).toBigInteger()
        val data = FunctionEncoder.encode(Function("swap", listOf<Type<*>>(Address(from), Address(to), Uint256(amount), Uint256(minOut)), emptyList()))
        return mapOf("fromTokenAmount" to amount.toString(), "toTokenAmount" to out.toString(), "tx" to mapOf("from" to owner,
            "to" to ROUTER, "data" to data, "value" to hex(if (from == NATIVE) amount else BigInteger.ZERO), "gas" to hex(SWAP_GAS)))
    }

    /** Runs a router swap at the current prices; 0 (failed) when funds, allowance or the minimum fall short. */
    private fun swap(server: ChainDataServer, chainId: Long, owner: String, acc: Account, value: BigInteger, data: String): Int {
        val word = { i: Int -> data.substring(8 + 64 * i, 8 + 64 * (i + 1)) }
        val from = "0x" + word(0).substring(24)
        val to = "0x" + word(1).substring(24)
        val amount = BigInteger(word(2), 16)
        // Converts at the plain ratio of the two stored USD prices, with none of the fee or price
        // impact a real pool swap has.
        val out = quote(server, chainId, from, to, amount)
        if (out < BigInteger(word(3), 16)) return 0
        if (from == NATIVE) {
            if (value != amount || acc.balance < amount) return 0
            acc.balance -= amount
        } else {
            val key = "$chainId:$owner:$from:$ROUTER"
            val have = acc.tokens[from] ?: BigInteger.ZERO
            if (have < amount || (allowances[key] ?: BigInteger.ZERO) < amount) return 0
            acc.tokens[from] = have - amount
            allowances[key] = allowances[key]!! - amount
        }
        if (to == NATIVE) acc.balance += out else acc.tokens[to] = (acc.tokens[to] ?: BigInteger.ZERO) + out
        return 1
    }

    companion object {
        const val NATIVE = "0xeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeee"
        const val ROUTER = "0x1111111254eeb25477b68fb85ed929f73a960582"
        const val APPROVE = "095ea7b3"
        /** Selector of swap(address,address,uint256,uint256), the stand-in router's only function. */
        val SWAP: String = FunctionEncoder.encode(Function("swap", listOf<Type<*>>(Address(NATIVE), Address(NATIVE),
            Uint256(BigInteger.ZERO), Uint256(BigInteger.ZERO)), emptyList())).substring(2, 10)
        val SWAP_GAS: BigInteger = BigInteger.valueOf(150_000)
        val GWEI: BigInteger = BigInteger.valueOf(1_000_000_000L)
        const val TRANSFER = "a9059cbb"
        /** safeTransferFrom(address,address,uint256) of ERC-721 and safeTransferFrom(address,address,uint256,uint256,bytes) of ERC-1155. */
        const val ERC721_TRANSFER = "42842e0e"
        const val ERC1155_TRANSFER = "f242432a"
        const val BALANCE_OF = "70a08231"
        const val DECIMALS = "313ce567"
        const val ALLOWANCE = "dd62ed3e"
        const val SYMBOL = "95d89b41"
        const val NAME = "06fdde03"
        const val TRANSFER_FROM = "23b872dd"
        /** The ERC-20 functions, for a contract call given without its ABI. */
        val ERC20_ABI = listOf("balanceOf(address owner)", "allowance(address owner,address spender)", "decimals()", "symbol()", "name()",
            "transfer(address to,uint256 amount)", "approve(address spender,uint256 amount)",
            "transferFrom(address from,address to,uint256 amount)").joinToString(",", "[", "]") { f ->
            val inputs = f.substringAfter("(").removeSuffix(")").split(",").filter { it.isNotEmpty() }
                .joinToString(",") { """{"type":"${it.substringBefore(" ")}","name":"${it.substringAfter(" ")}"}""" }
            """{"type":"function","name":"${f.substringBefore("(")}","inputs":[$inputs]}"""
        }
    }
}
