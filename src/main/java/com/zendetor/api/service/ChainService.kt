package com.zendetor.api.service

import com.zendetor.api.infrastructure.db.table.SplToken
import com.zendetor.api.infrastructure.net.data.RpcOutput
import com.zendetor.api.infrastructure.net.data.resp.RateResult
import com.zendetor.api.service.data.TokenNFTResult
import okhttp3.ResponseBody

/**
 * Interface for chain service
 */
internal interface ChainService {

    /**
     * Get tokens and NFTs
     * @param address The address
     * @return TokenNFTResult
     */
    suspend fun getTokensAndNFTs(address: String): TokenNFTResult

    /**
     * Get tokens and NFTs from the database
     * @param address The address
     * @return TokenNFTResult
     */
    suspend fun getTokensAndNFTsFromDB(address: String): TokenNFTResult

    /**
     * Get token prices
     * @param addresses The token addresses
     * @param currencies The currencies
     * @return RpcOutput<List<RateResult>>
     */
    suspend fun getPrice(
        addresses: List<String>,
        currencies: List<String>
    ): RpcOutput<List<RateResult>>


    /**
     * Get SPL token list from the network
     * @return SPL token data
     */
    suspend fun getTokenList(): List<SplToken>

    /**
     * Make a RPC call
     * @param method RPC method
     * @param params RPC parameters
     * @return Response body
     */
 suspend fun rpc(
        method: String,
        params: List<Any>? = null
    ): ResponseBody
}
