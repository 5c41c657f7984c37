/*
 * Retrofit posts every request to the relative path solana. The method in the ReqBody picks the
 * work, and the function picks the type of the result. The result is parsed into RpcOutput. The
 * standard account answers are read into solanaj's AccountInfo and TokenAccounts types. The other
 * answers are read into this app's result types.
 */
package com.zendetor.api.infrastructure.net

import com.zendetor.api.infrastructure.net.data.ReqBody
import com.zendetor.api.infrastructure.net.data.RpcOutput
import com.zendetor.api.infrastructure.net.data.resp.CustomTokenResult
import com.zendetor.api.infrastructure.net.data.resp.QuoteInfoSOL
import com.zendetor.api.infrastructure.net.data.resp.RateResult
import com.zendetor.api.infrastructure.net.data.resp.SerializeTransResult
import com.zendetor.api.infrastructure.net.data.resp.SerializedTransaction
import com.zendetor.api.infrastructure.net.data.resp.SolanaBalance
import com.zendetor.api.infrastructure.net.data.resp.SolanaBlockhash
import com.zendetor.api.infrastructure.net.data.resp.SolanaTransResult
import com.zendetor.api.infrastructure.net.data.resp.TokenResult
import okhttp3.ResponseBody
import org.p2p.solanaj.model.types.AccountInfo
import org.p2p.solanaj.model.types.TokenAccounts
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The Solana JSON-RPC endpoint: the standard methods and the server's enhanced ones.
 */
interface SolanaRpcApi {
    /**
     * One RateResult per token address asked, with one entry per currency.
     */
    @POST("solana")
    suspend fun getPrice(@Body body: ReqBody): RpcOutput<List<RateResult>>

    @POST("solana")
    suspend fun getTokensAndNFTs(@Body body: ReqBody): RpcOutput<TokenResult>

    @POST("solana")
    suspend fun getTokensByTokenAddresses(@Body body: ReqBody): RpcOutput<List<CustomTokenResult>>

    @POST("solana")
    suspend fun getTransactions(@Body body: ReqBody): RpcOutput<List<SolanaTransResult>>

    @POST("solana")
    suspend fun serializeTransaction(@Body body: ReqBody): RpcOutput<SerializeTransResult>

    /**
     * A list of QuoteInfoSOL, unlike the single QuoteInfoEVM on the EVM side.
     */
    @POST("solana")
    suspend fun getQuote(@Body body: ReqBody): RpcOutput<List<QuoteInfoSOL>>

    @POST("solana")
    suspend fun swapGetTransactions(@Body body: ReqBody): RpcOutput<List<SerializedTransaction>>

    /**
     * Nullable result type, so an answer with a null result parses without error.
     */
    @POST("solana")
    suspend fun getAccountInfo(@Body body: ReqBody): RpcOutput<AccountInfo?>

    @POST("solana")
    suspend fun getLatestBlockhash(@Body body: ReqBody): RpcOutput<SolanaBlockhash>

    @POST("solana")
    suspend fun getTokenAccountsByOwner(@Body body: ReqBody): RpcOutput<TokenAccounts?>

    @POST("solana")
    suspend fun getBalance(@Body body: ReqBody): RpcOutput<SolanaBalance>

    /**
     * For any method whose result is a JSON string.
     */
    @POST("solana")
    suspend fun stringResult(@Body body: ReqBody): RpcOutput<String>

    /**
     * For results of no fixed shape. The caller inspects what the converter produced.
     */
    @POST("solana")
    suspend fun anyResult(@Body body: ReqBody): RpcOutput<Any?>

    /**
     * Raw body with no parsing. The caller must read and close it.
     */
    @POST("solana")
    suspend fun rpc(@Body body: ReqBody): ResponseBody
}
