package com.alvalix.common.model

import com.alvalix.common.ConnectManager
import com.alvalix.common.utils.Base58Utils
import com.alvalix.common.utils.GsonUtils
import com.alvalix.common.utils.HexUtils
import org.json.JSONObject

/**
 * A transaction an adapter signs; encode() gives the string form the String overloads take.
 */
interface ITransactionData {
    fun encode(): String
}

/**
 * An EVM transaction. Amounts are 0x-hex strings; a blank gasLimit or fee, or a null or zero
 * nonce, is left for the signer to fill in. encode() is 0x-hex of its UTF-8 JSON.
 */
interface EVMTransaction : ITransactionData {
    val chainId: String
    val from: String
    val to: String
    val value: String
    val data: String
    val nonce: String?
    val gasLimit: String
    val type: String?

    override fun encode(): String = HexUtils.encodeWithPrefix(GsonUtils.toJson(this).toByteArray())
}

data class LegacyTransactionData(
    override val chainId: String,
    override val from: String,
    override val to: String,
    override val value: String,
    override val data: String,
    override val nonce: String?,
    val gasPrice: String,
    override val gasLimit: String,
    override val type: String?,
    val action: String = "normal",
    val gasFeeLevel: String? = null,
) : EVMTransaction

data class EIP1559TransactionData(
    override val chainId: String,
    override val from: String,
    override val to: String,
    override val value: String,
    override val data: String,
    override val nonce: String?,
    override val gasLimit: String,
    override val type: String?,
    val maxPriorityFeePerGas: String,
    val maxFeePerGas: String,
    val action: String = "normal",
    val gasFeeLevel: String? = null,
) : EVMTransaction

object EVMTransactionUtil {
    /**
     * Reads the JSON of eth_sendTransaction or of EVMTransaction.encode(). Type 0x2 or a
     * maxFeePerGas makes it EIP-1559; "gas" is read as gasLimit; a missing chainId is the current
     * chain's.
     */
    fun createTransactionWithJson(json: String): EVMTransaction {
        val obj = JSONObject(json)
        fun field(vararg keys: String): String? = keys.firstNotNullOfOrNull { key ->
            when (val v = obj.opt(key)) {
                null, JSONObject.NULL, "" -> null
                is Number -> "0x" + v.toLong().toString(16)
                else -> v.toString()
            }
        }
        val chainId = field("chainId") ?: ("0x" + ConnectManager.chainId.toString(16))
        val from = field("from") ?: ""
        val to = field("to") ?: ""
        val value = field("value") ?: "0x0"
        val data = field("data", "input") ?: "0x"
        val gasLimit = field("gasLimit", "gas") ?: ""
        return if (field("type") == "0x2" || field("maxFeePerGas") != null) {
            EIP1559TransactionData(
                chainId, from, to, value, data, field("nonce"), gasLimit, "0x2",
                field("maxPriorityFeePerGas") ?: "", field("maxFeePerGas") ?: ""
            )
        } else {
            LegacyTransactionData(
                chainId, from, to, value, data, field("nonce"), field("gasPrice") ?: "", gasLimit, field("type")
            )
        }
    }
}

/**
 * A Solana transaction (the solanaj Transaction is one); encode() is Base58 of its wire bytes.
 */
interface SolanaTransaction : ITransactionData {
    fun serialize(): ByteArray

    override fun encode(): String = Base58Utils.encode(serialize())
}
