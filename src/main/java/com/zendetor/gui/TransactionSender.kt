/*
 * Sends gas estimation and fee suggestion requests over the EVM RPC client of ParticleNetwork.
 * Both estimate functions build a single call object and send it with the estimate-gas method.
 * They then read the "result" string from the raw JSON response and convert it with toDecimalInt.
 * estimateGas fills in only the sender and recipient, with the current wallet as sender.
 * estimateGasForTx also sets value and data.
 */
package com.zendetor.gui

import com.zendetor.api.getEvm
import com.zendetor.api.infrastructure.net.data.EvmReqBodyMethod
import com.zendetor.api.infrastructure.net.data.resp.EvmGasResult
import com.zendetor.base.ParticleNetwork
import com.zendetor.base.utils.toDecimalInt
import okhttp3.ResponseBody
import org.json.JSONObject

object TransactionSender {

    suspend fun estimateGas(to: String): Int {

        val gasParams = HashMap<String, String>()
        // The sender is always the current wallet address.
        gasParams["from"] = getWalletAddress(ParticleNetwork)
        gasParams["to"] = to

        val params = arrayListOf(
            gasParams
        )

        // The call object is wrapped in a one-element list to form the RPC's positional params.
        val body = ParticleNetwork.getEvm().rpc(
            EvmReqBodyMethod.ethEstimateGas.value,
            params
        ) as ResponseBody

        // org.json's getString throws JSONException when the response has no "result" key.
        val gasStr = JSONObject(body.string()).getString("result")

        return gasStr.toDecimalInt()
    }


    suspend fun estimateGasForTx(from: String, to: String, value: String, data: String): Int {

        val gasParams = HashMap<String, String>()
        gasParams["from"] = from
        gasParams["to"] = to
        gasParams["value"] = value
        gasParams["data"] = data

        val params = arrayListOf(
            gasParams
        )

        val body = ParticleNetwork.getEvm().rpc(
            EvmReqBodyMethod.ethEstimateGas.value,
            params
        ) as ResponseBody

        // The same parsing as in estimateGas, so a response without "result" throws here too.
        val gasStr = JSONObject(body.string()).getString("result")

        return gasStr.toDecimalInt()
    }

    suspend fun getSuggestedGasFees(): EvmGasResult {
        return ParticleNetwork.getEvm().suggestedGasFees().result
    }

}

/**
 * Another name for TransactionSender.
 */
typealias EvmGasEstimator = TransactionSender
