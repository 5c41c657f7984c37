/*
 * Runs three remote steps in order: choose or ABI-encode the call data, estimate gas for exactly
 * that call, then fetch the suggested fees and pick the chosen level's entry. The type string
 * decides which fee fields are filled. For "0x2" these are the two caps, and for any other type
 * gasPrice takes the level's maxFeePerGas. Fee values are read as gwei text and turned into wei
 * hex.
 */
package com.zendetor.api.logic

import com.zendetor.api.getEvm
import com.zendetor.api.infrastructure.net.data.EvmReqBodyMethod
import com.zendetor.api.service.data.ContractParams
import com.zendetor.api.service.data.TransGasFeeMode
import com.zendetor.base.ParticleNetwork
import com.zendetor.base.model.ITxData
import com.zendetor.base.model.TxData
import com.zendetor.base.utils.gweiToHexStr
import com.zendetor.base.utils.toHexStr
import org.json.JSONObject

/**
 * Builds an unsigned EVM transaction: call data (given, or encoded from the contract params),
 * the gas limit from eth_estimateGas and the fees of the chosen suggested level.
 */
object TransactionCreator {

    suspend fun createTrans(
        from: String,
        to: String?,
        value: String?,
        contractParams: ContractParams?,
        type: String,
        nonce: String,
        gasFeeLevel: TransGasFeeMode,
        action: String,
        abiEncodeData: String?
    ): ITxData {
        val evm = ParticleNetwork.getEvm()
        // abiEncodeData wins over contractParams. With neither, the data is "0x", a plain value
        // transfer.
        val data = abiEncodeData ?: contractParams?.let {
            evm.abiEncodeFunctionCall(it.contractAddress, it.method, it.params, it.abiJsonString)
        } ?: "0x"
        // The estimate runs on the same from, data and value the transaction will carry. to is
        // left out when null, which on EVM means contract creation.
        val call = linkedMapOf<String, Any>("from" to from, "data" to data, "value" to (value ?: "0x0"))
        to?.let { call["to"] = it }
        // The body is read once and closed by use. getString throws a JSONException when the reply
        // has no result field, for example on a node error, and that exception reaches the caller.
        val estimate = evm.rpc(EvmReqBodyMethod.ethEstimateGas.value, listOf(call)).use { JSONObject(it.string()) }
        val gasLimit = estimate.getString("result")
        val fees = evm.suggestedGasFees().result
        val fee = when (gasFeeLevel) {
            TransGasFeeMode.low -> fees.low
            TransGasFeeMode.medium -> fees.medium
            TransGasFeeMode.high -> fees.high
        }
        // Example: type "0x2" with a level maxFeePerGas of "1.5" gives maxFeePerGas "0x59682f00"
        // and gasPrice null.
        val eip1559 = type == "0x2"
        // chainId turns the decimal id into hex, for example 137 becomes "0x89".
        return TxData(
            chainId = ParticleNetwork.getChainId().toString().toHexStr(),
            from = from,
            to = to,
            value = value ?: "0x0",
            data = data,
            nonce = nonce,
            gasLimit = gasLimit,
            type = type,
            gasPrice = if (eip1559) null else fee.maxFeePerGas.gweiToHexStr(),
            maxPriorityFeePerGas = if (eip1559) fee.maxPriorityFeePerGas.gweiToHexStr() else null,
            maxFeePerGas = if (eip1559) fee.maxFeePerGas.gweiToHexStr() else null,
            action = action,
            gasLevel = gasFeeLevel.name
        )
    }
}
