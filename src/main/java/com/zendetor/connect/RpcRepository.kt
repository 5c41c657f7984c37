/*
 * Sends JSON-RPC calls to one endpoint through a Retrofit-built RpcApi, wrapping each method and
 * parameter list in an RpcRequest and suspending until the response arrives.
 */
package com.zendetor.connect

import com.alvalix.common.provider.NetworkProvider
import org.p2p.solanaj.model.types.RpcRequest
import org.p2p.solanaj.model.types.RpcResponse
import org.p2p.solanaj.rpc.RpcApi

class RpcRepository(private val url: String) {

    private val rpcApi: RpcApi =
        NetworkProvider.createRetrofit(url).create(RpcApi::class.java)

    suspend fun rpc(method: String, params: List<Any>): RpcResponse<String> {
        return rpcApi.rpc(RpcRequest(method, params))
    }
}
