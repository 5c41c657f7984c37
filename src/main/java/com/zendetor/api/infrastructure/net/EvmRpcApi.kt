/*
 * Retrofit posts every call to the relative path evm-chain, resolved against its base URL. The
 * method named in the ReqBody and the function's result type must fit each other. A result of a
 * different shape can fail to parse into RpcOutput. Only the Any? functions and rpc accept results
 * of any shape.
 */
package com.zendetor.api.infrastructure.net

import com.zendetor.api.infrastructure.net.data.ReqBody
import com.zendetor.api.infrastructure.net.data.RpcOutput
import com.zendetor.api.infrastructure.net.data.resp.ApprovedInfo
import com.zendetor.api.infrastructure.net.data.resp.BlockByHashInfo
import com.zendetor.api.infrastructure.net.data.resp.CustomTokenResult
import com.zendetor.api.infrastructure.net.data.resp.EvmGasResult
import com.zendetor.api.infrastructure.net.data.resp.EvmTransResult
import com.zendetor.api.infrastructure.net.data.resp.ParticleGetSwapResp
import com.zendetor.api.infrastructure.net.data.resp.QuoteInfoEVM
import com.zendetor.api.infrastructure.net.data.resp.RateResult
import com.zendetor.api.infrastructure.net.data.resp.TokenResult
import com.zendetor.api.infrastructure.net.data.resp.TransactionByHashInfo
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The EVM JSON-RPC endpoint; every call posts a ReqBody, the method inside it picks the work and
 * the function picks how the result is read.
 */
interface EvmRpcApi {
    @POST("evm-chain")
    suspend fun particleGetTransactionsByAddress(@Body body: ReqBody): RpcOutput<List<EvmTransResult>>

    @POST("evm-chain")
    suspend fun particleAbiEncodeFunctionCall(@Body body: ReqBody): RpcOutput<String>

    /**
     * Any? lets a null result pass through. JSON-RPC returns null for a transaction that has not
     * been mined yet.
     */
    @POST("evm-chain")
    suspend fun getTransactionReceipt(@Body body: ReqBody): RpcOutput<Any?>

    /**
     * The result is the call's return data as hex text.
     */
    @POST("evm-chain")
    suspend fun ethCall(@Body body: ReqBody): RpcOutput<String>

    @POST("evm-chain")
    suspend fun particleGetBalance(@Body body: ReqBody): RpcOutput<String>

    @POST("evm-chain")
    suspend fun ethGetBlockByHash(@Body body: ReqBody): RpcOutput<BlockByHashInfo>

    @POST("evm-chain")
    suspend fun ethGetTransaction(@Body body: ReqBody): RpcOutput<TransactionByHashInfo>

    /**
     * Same result type as particleRespStringFunctionCall. The two differ only in the request the
     * caller builds.
     */
    @POST("evm-chain")
    suspend fun particleRespHexStringFunctionCall(@Body body: ReqBody): RpcOutput<String>

    @POST("evm-chain")
    suspend fun particleRespStringFunctionCall(@Body body: ReqBody): RpcOutput<String>

    /**
     * For function calls whose decoded result is true or false.
     */
    @POST("evm-chain")
    suspend fun particleRespBoolFunctionCall(@Body body: ReqBody): RpcOutput<Boolean>

    @POST("evm-chain")
    suspend fun particleRespListStringFunctionCall(@Body body: ReqBody): RpcOutput<List<String>>

    /**
     * For results with no fixed shape. The caller must inspect what the converter produced.
     */
    @POST("evm-chain")
    suspend fun particleRespAnyFunctionCall(@Body body: ReqBody): RpcOutput<Any?>

    /**
     * One RateResult per token address asked, each with one entry per currency.
     */
    @POST("evm-chain")
    suspend fun enhancedGetPrice(@Body body: ReqBody): RpcOutput<List<RateResult>>

    @POST("evm-chain")
    suspend fun particleGetQuote(@Body body: ReqBody): RpcOutput<QuoteInfoEVM>

    @POST("evm-chain")
    suspend fun particleGetTokensAndNFTs(@Body body: ReqBody): RpcOutput<TokenResult>

    /**
     * One CustomTokenResult per token address given.
     */
    @POST("evm-chain")
    suspend fun particleGetTokensByTokenAddresses(@Body body: ReqBody): RpcOutput<List<CustomTokenResult>>

    @POST("evm-chain")
    suspend fun particleSwapGetSwap(@Body body: ReqBody): RpcOutput<ParticleGetSwapResp>

    @POST("evm-chain")
    suspend fun particleSuggestedGasFees(@Body body: ReqBody): RpcOutput<EvmGasResult>

    @POST("evm-chain")
    suspend fun swapCheckApprove(@Body body: ReqBody): RpcOutput<ApprovedInfo>

    /**
     * Raw body with no parsing, for methods without a typed function. The caller must read and
     * close the ResponseBody.
     */
    @POST("evm-chain")
    suspend fun rpc(@Body body: ReqBody): ResponseBody
}
