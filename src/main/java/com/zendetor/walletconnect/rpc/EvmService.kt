package com.zendetor.walletconnect.rpc

import com.google.gson.JsonObject
import com.zendetor.walletconnect.generateId

/**
 * Sends a DApp's read-only JSON-RPC call (eth_call, eth_getBalance, …) on to the chain-data server and
 * gives back its whole response.
 */
class EvmService(private val evmApi: EvmRpcApi) {
    suspend fun rpc(method: String, params: List<Any?>): JsonObject =
        evmApi.rpc(mapOf("jsonrpc" to NetService.RPC_VERSION, "id" to generateId(), "method" to method, "params" to params))
}
