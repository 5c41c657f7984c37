/*
 * Serves Solana data through one RPC endpoint. Each call builds a ReqBody stamped with the current
 * chain id, a fresh random id and the RPC version, then unwraps the typed result. Token lists and
 * token or NFT holdings are read back from the database after a refresh, and transaction pages are
 * stored as they arrive. Swaps take two calls: getQuote, then swapGetTransactions with one of the
 * returned quotes.
 */
package com.zendetor.api.service

import androidx.room.withTransaction
import com.zendetor.api.infrastructure.db.DBMananger
import com.zendetor.api.infrastructure.db.table.SplToken
import com.zendetor.api.infrastructure.db.table.TransInfo
import com.zendetor.api.infrastructure.net.CommonApi
import com.zendetor.api.infrastructure.net.SolanaRpcApi
import com.zendetor.api.infrastructure.net.data.ReqBody
import com.zendetor.api.infrastructure.net.data.RpcOutput
import com.zendetor.api.infrastructure.net.data.SerializeSOLTransReq
import com.zendetor.api.infrastructure.net.data.SerializeTokenTransReq
import com.zendetor.api.infrastructure.net.data.TransOptBody
import com.zendetor.api.infrastructure.net.data.resp.CustomTokenResult
import com.zendetor.api.infrastructure.net.data.resp.QuoteInfoSOL
import com.zendetor.api.infrastructure.net.data.resp.RateResult
import com.zendetor.api.infrastructure.net.data.resp.SerializeTransResult
import com.zendetor.api.infrastructure.net.data.resp.SerializedTransaction
import com.zendetor.api.infrastructure.net.data.resp.SolanaBalance
import com.zendetor.api.infrastructure.net.data.resp.TokenResult
import com.zendetor.api.logic.TokenNFTListLogic
import com.zendetor.api.service.data.TokenNFTResult
import com.zendetor.base.ParticleNetwork
import java.math.BigInteger
import java.util.UUID.randomUUID
import okhttp3.ResponseBody
import org.p2p.solanaj.model.types.AccountInfo
import org.p2p.solanaj.model.types.TokenAccounts
import org.p2p.solanaj.programs.TokenProgram

/**
 * Solana chain data, the counterpart of EvmService: standard Solana RPC methods and the server's
 * enhanced ones, with tokens, NFTs and transactions kept in the database.
 */
class SolanaService internal constructor(
    private val solanaApi: SolanaRpcApi,
    private val commonApi: CommonApi
) : ChainService {

    /**
     * A new UUID becomes each request's JSON-RPC id. The chain id is read on every call, so a
     * chain switch applies from the next request onward.
     */
    private fun body(method: String, params: List<Any?>?) =
        ReqBody(ParticleNetwork.getChainId(), randomUUID().toString(), NetService.RPC_VERSION, method, params)

    override suspend fun getPrice(addresses: List<String>, currencies: List<String>): RpcOutput<List<RateResult>> =
        solanaApi.getPrice(body("enhancedGetPrice", listOf(addresses, currencies)))

    /**
     * Any download or database failure is only printed. The method still returns whatever the
     * table holds, which may be the older list or an empty one.
     */
    override suspend fun getTokenList(): List<SplToken> {
        try {
            val response = commonApi.getTokenList("${NetService.tokenListUrl}/token-list/${ParticleNetwork.getChainName()}.json")
            // One transaction: if the insert throws, the delete is rolled back and the stored tokens stay.
            DBMananger.database.withTransaction {
                DBService.splTokenDao.deleteByChainName(ParticleNetwork.getChainName())
                SplTokenService.insertSplToken(response)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The read-back filters by chain id as well as chain name, while the delete above matched
        // on chain name only.
        return DBService.splTokenDao.getTokenList(ParticleNetwork.getChainName(), ParticleNetwork.getChainId())
    }

    override suspend fun getTokensAndNFTs(address: String): TokenNFTResult {
        // The refresh runs first. The method then returns the stored rows, not the server reply.
        TokenNFTListLogic.updateTokenNFTInfo(address, true)
        return getTokensAndNFTsFromDB(address)
    }

    override suspend fun getTokensAndNFTsFromDB(address: String): TokenNFTResult {
        val list = DBService.tokenInfoDao.getAllTokenInfo(address, ParticleNetwork.getChainName(), ParticleNetwork.getChainId())
        // Tokens are filtered by the wallet address, but the NFT query is given only chain name
        // and chain id.
        val nftList = DBService.nftInfoDao.getAll(ParticleNetwork.getChainName(), ParticleNetwork.getChainId())
        return TokenNFTResult(list, nftList)
    }

    /**
     * Passes any method through unparsed. The caller must read and close the returned
     * ResponseBody.
     */
    override suspend fun rpc(method: String, params: List<Any>?): ResponseBody =
        solanaApi.rpc(body(method, params))

    /**
     * Returns the server snapshot as is, without writing anything to the database.
     */
    internal suspend fun getTokensAndNFTsFromServer(address: String): RpcOutput<TokenResult> =
        solanaApi.getTokensAndNFTs(body("enhancedGetTokensAndNFTs", listOf(address)))

    suspend fun getTokensByTokenAddresses(address: String, tokenAddresses: List<String>): RpcOutput<List<CustomTokenResult>> =
        solanaApi.getTokensByTokenAddresses(body("enhancedGetTokensByTokenAddresses", listOf(address, tokenAddresses)))

    /**
     * Asks for the account data in base64 encoding.
     */
    suspend fun getAccountInfo(account: String): AccountInfo? =
        solanaApi.getAccountInfo(body("getAccountInfo", listOf(account, mapOf("encoding" to "base64")))).result

    /**
     * Keeps only the blockhash and drops lastValidBlockHeight.
     */
    suspend fun getRecentBlockHash(): String? =
        solanaApi.getLatestBlockhash(body("getLatestBlockhash", emptyList())).result.value.blockhash

    /**
     * Filters by the SPL Token program id and asks for jsonParsed, so each account's data comes
     * back decoded rather than as raw bytes.
     */
    suspend fun getTokenAccountsByOwner(owner: String): RpcOutput<TokenAccounts?> =
        solanaApi.getTokenAccountsByOwner(
            body("getTokenAccountsByOwner", listOf(owner, mapOf("programId" to TOKEN_PROGRAM), mapOf("encoding" to "jsonParsed")))
        )

    suspend fun getBalance(address: String): SolanaBalance =
        solanaApi.getBalance(body("getBalance", listOf(address))).result

    /**
     * Fetches the address's SOL transfers into the database and returns what the server sent.
     */
    suspend fun getTransactionsByAddress(address: String, opt: TransOptBody): List<TransInfo> =
        fetchTrans(address, body("enhancedGetTransactionsByAddress", listOf(address, opt)))

    /**
     * Same path as getTransactionsByAddress, with the mint added between the address and the
     * options.
     */
    suspend fun getTokenTransactionsByAddress(address: String, mint: String, opt: TransOptBody): List<TransInfo> =
        fetchTrans(address, body("enhancedGetTokenTransactionsByAddress", listOf(address, mint, opt)))

    /**
     * Each server item becomes a TransInfo row tagged with the queried address and the current
     * chain. An empty page skips the insert and returns an empty list.
     */
    private suspend fun fetchTrans(address: String, req: ReqBody): List<TransInfo> {
        val list = solanaApi.getTransactions(req).result.map {
            TransInfo(
                address, ParticleNetwork.getChainName(), ParticleNetwork.getChainId(), it.signature, it.mint,
                it.type, it.sender, it.receiver, it.status, it.blockTime, it.fee, it.data
            )
        }
        if (list.isNotEmpty()) DBService.transDao.insertAll(list)
        return list
    }

    /**
     * Both overloads send the request's type first and the request itself second as params.
     */
    suspend fun serializeTransaction(req: SerializeSOLTransReq): RpcOutput<SerializeTransResult> =
        solanaApi.serializeTransaction(body("enhancedSerializeTransaction", listOf(req.type, req)))

    suspend fun serializeTransaction(req: SerializeTokenTransReq): RpcOutput<SerializeTransResult> =
        solanaApi.serializeTransaction(body("enhancedSerializeTransaction", listOf(req.type, req)))

    /**
     * Sends a signed transaction (base58) and returns its signature.
     */
    suspend fun sendTransaction(transaction: String): String =
        solanaApi.stringResult(body("sendTransaction", listOf(transaction))).result

    /**
     * True once the server has a status for the signature.
     */
    suspend fun checkTransactionConfirmed(signature: String): Boolean {
        // getSignatureStatuses takes a list of signatures, so the single signature is wrapped. Its
        // value list holds one entry per signature, and that entry is null when the node has no
        // status.
        val result = solanaApi.anyResult(body("getSignatureStatuses", listOf(listOf(signature)))).result
        val values = (result as? Map<*, *>)?.get("value") as? List<*>
        // A non-null entry gives true whatever its commitment or error field says, so a failed
        // transaction also counts.
        return values?.firstOrNull() != null
    }

    /**
     * amount goes out as decimal text in the input token's smallest unit, for example 1 SOL as
     * "1000000000" lamports.
     */
    suspend fun getQuote(address: String, inputMint: String, outputMint: String, amount: BigInteger): RpcOutput<List<QuoteInfoSOL>> =
        solanaApi.getQuote(body("enhancedSwapGetQuote", listOf(address, mapOf("inputMint" to inputMint, "outputMint" to outputMint, "amount" to amount.toString()))))

    /**
     * Sends the chosen quote object back unchanged together with the address.
     */
    suspend fun swapGetTransactions(address: String, quote: QuoteInfoSOL): List<SerializedTransaction> =
        solanaApi.swapGetTransactions(body("enhancedSwapGetTransactions", listOf(address, quote))).result

    companion object {
        /**
         * The base58 id of the token program, computed once when the companion loads.
         */
        val TOKEN_PROGRAM: String = TokenProgram.PROGRAM_ID.toBase58()
    }
}
