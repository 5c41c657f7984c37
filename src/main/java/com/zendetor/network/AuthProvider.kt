/*
 * Routes JSON-RPC wallet requests, given a method name and a raw JSON payload, to the matching
 * ParticleNetwork signing call, or answers them directly. The payload is parsed into a
 * JsonRpcRequest whose params stay a generic JsonElement, so each branch can read them as the
 * shape it needs. Signing branches hand the caller's callback straight on. Chain-id and account
 * queries call callback.success right away. A method matching no branch does nothing, and its
 * callback is never called.
 */
package com.zendetor.network

import com.blankj.utilcode.util.LogUtils
import com.github.salomonbrys.kotson.fromJson
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.zendetor.base.ParticleNetwork
import com.zendetor.base.utils.str2HexStr
import com.zendetor.network.ParticleNetworkAuth.getAddress
import com.zendetor.network.ParticleNetworkAuth.signAndSendTransaction
import com.zendetor.network.ParticleNetworkAuth.signMessage
import com.zendetor.network.ParticleNetworkAuth.signTypedData
import com.zendetor.network.service.WebServiceCallback
import com.zendetor.network.service.model.EthAccounts
import com.zendetor.network.service.model.EthChainId
import com.zendetor.network.service.model.WCMethod
import com.zendetor.network.service.model.WebOutput
import com.zendetor.network.service.model.jsonrpc.JsonRpcRequest
import com.zendetor.network.service.model.jsonrpc.WCEthereumTransaction
import com.zendetor.network.utils.HexUtils

object AuthProvider {

    private val gson = GsonBuilder().disableHtmlEscaping().create()

    /**
     * Exposes the same configured instance, so callers serialize with the same settings.
     */
    fun getGson(): Gson {
        return gson
    }

    fun request(method: String, payload: String, callback: WebServiceCallback<WebOutput>) {
        LogUtils.d("AuthProvider", "payload:$payload")
        val request = gson.fromJson<JsonRpcRequest<JsonElement>>(payload)
        if (method == WCMethod.ETH_PERSONAL_SIGN.value) {
            // Personal sign forwards the first param unchanged; an empty params array throws
            // IndexOutOfBoundsException.
            val params = gson.fromJson<List<String>>(request.params as JsonElement)
            ParticleNetwork.signMessage(params[0], callback)
        } else if (method == WCMethod.ETH_SIGN_TYPE_DATA_V1.value) {
            val params = gson.fromJson<List<String>>(request.params as JsonElement)
            // For V1 the data is the first param: its UTF-8 bytes are hex-encoded with a prefix.
            val signData = HexUtils.encodeWithPrefix(params[0].toByteArray())
            ParticleNetwork.signTypedData(
                signData,
                SignTypedDataVersion.V1,
                callback
            )
        } else if (method == WCMethod.ETH_SIGN_TYPE_DATA_V3.value) {
            val params = gson.fromJson<List<String>>(request.params as JsonElement)
            // For V3 the typed data is the second param, so fewer than two params throws.
            val signData = HexUtils.encodeWithPrefix(params[1].toByteArray())
            ParticleNetwork.signTypedData(
                signData,
                SignTypedDataVersion.V3,
                callback
            )
        } else if (method == WCMethod.ETH_SIGN_TYPE_DATA.value || method == WCMethod.ETH_SIGN_TYPE_DATA_V4.value) {
            // Plain ETH_SIGN_TYPE_DATA is treated the same as V4, again reading the second param.
            val params = gson.fromJson<List<String>>(request.params as JsonElement)
            val signData = HexUtils.encodeWithPrefix(params[1].toByteArray())
            ParticleNetwork.signTypedData(
                signData,
                SignTypedDataVersion.V4,
                callback
            )
        } else if (method == WCMethod.ETH_SEND_TRANSACTION.value) {
            // Here params must be a JSON array; an object here makes the cast throw
            // ClassCastException.
            val params = request.params as JsonArray
            // The first element is turned back into JSON text and parsed into
            // WCEthereumTransaction.
            val paramObject = params.get(0).toString()
            val transaction = gson.fromJson<WCEthereumTransaction>(paramObject)
            // A missing chainId is filled in from the current chain as lowercase hex, e.g. 137
            // becomes "0x89".
            if (transaction.chainId == null) {
                transaction.chainId = "0x" + ParticleNetwork.chainId.toString(16)
            }
            LogUtils.d("AuthProvider", "chainId:" + transaction.chainId)
            LogUtils.d("AuthProvider", "transaction:" + gson.toJson(transaction))
            // The transaction, re-serialized with any added chainId, goes through str2HexStr
            // before it is sent.
            ParticleNetwork.signAndSendTransaction(
                gson.toJson(transaction).str2HexStr(),
                callback
            )
        } else if (method == WCMethod.ETH_CHAINID.value) {
            // Same hex form as the transaction fallback, e.g. chain 1 gives "0x1".
            val chainId = "0x" + ParticleNetwork.chainId.toString(16)
            callback.success(EthChainId(chainId))
        } else if (method == WCMethod.ETH_ACCOUNTS.value || method == WCMethod.ETH_REQUESTACCOUNTS.value) {
            // Both account methods return a one-element list holding the single current address.
            callback.success(EthAccounts(listOf(ParticleNetwork.getAddress())))
        }
    }
}
