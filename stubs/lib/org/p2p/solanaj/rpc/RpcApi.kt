// Stand-in for solanaj's RpcApi: the Solana JSON-RPC endpoint as a Retrofit interface.
package org.p2p.solanaj.rpc

import org.p2p.solanaj.model.types.RpcRequest
import org.p2p.solanaj.model.types.RpcResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface RpcApi {
    @POST("./")
    suspend fun rpc(@Body request: RpcRequest): RpcResponse<String>
}
