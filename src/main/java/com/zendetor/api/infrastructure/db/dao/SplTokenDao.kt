/*
 * Queries the spl_token list of tokens per chain, on its own or joined with token_info holdings
 * and rate prices for paged token lists. Left joins keep every spl_token row and fill the joined
 * columns with nulls when no holding or price exists, while inner joins keep only tokens that have
 * a token_info row. Symbol searches use SQLite LIKE, which ignores ASCII case, so "us" matches
 * both "USDC" and "BUSD".
 */
package com.zendetor.api.infrastructure.db.dao

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zendetor.api.infrastructure.db.result.SplTokenJoinTokenInfo
import com.zendetor.api.infrastructure.db.result.SplTokenJoinTokenInfoRate
import com.zendetor.api.infrastructure.db.table.SplToken

@Dao
interface SplTokenDao {
    /**
     * Returns null both when no row matches and when the stored imageURI is null.
     */
    @Query("select imageURI from spl_token where chainId = :chainId and chainName=:chainName and address=:address")
    suspend fun getImageURI(chainName: String, chainId: Long, address: String): String?

    @Query("select * from spl_token where chainName = :chainName and chainId = :chainId and address=:address")
    suspend fun getSplToken(chainName: String, chainId: Long, address: String): SplToken?


    @Insert(onConflict = OnConflictStrategy.REPLACE) //replace whole row if exists

    suspend fun insert(splToken: SplToken)

    @Insert(onConflict = OnConflictStrategy.REPLACE) //replace whole row if exists
    suspend fun insertAll(splTokens: List<SplToken>)

    /**
     * Deletes the chain's rows for every chainId.
     */
    @Query("delete from spl_token where chainName=:chainName")
    suspend fun deleteByChainName(chainName: String)

    @Query("select * from spl_token where chainName=:chainName and chainId = :chainId")
    suspend fun getTokenList(chainName: String, chainId: Long): List<SplToken>

    @Query("select count(*) > 0 from spl_token where chainName = :chainName and chainId = :chainId and address = :address")
    suspend fun isAddressExist(chainName: String, chainId: Long, address: String): Boolean

    /**
     * publicKey sits in the ON clause rather than WHERE, so tokens this key does not hold still
     * appear, with null token_info columns, instead of being dropped.
     */
    @Query(
        "select * from spl_token left join token_info on spl_token.address = token_info.address " +
                "and token_info.publicKey = :publicKey and token_info.chainName = spl_token.chainName and token_info.chainId = spl_token.chainId " +
                "where spl_token.chainName = :chainName and spl_token.chainId = :chainId and spl_token.symbol like '%'||:symbolName||'%'"
    )
    fun getPagingSourceByLike(
        publicKey: String,
        chainName: String,
        chainId: Long,
        symbolName: String
    ): PagingSource<Int, SplTokenJoinTokenInfo>

    @Query(
        "select * from spl_token inner join token_info on spl_token.address = token_info.address " +
                "and token_info.chainName = spl_token.chainName and token_info.chainId = spl_token.chainId " +
                "where token_info.publicKey = :publicKey and spl_token.chainName = :chainName and spl_token.chainId = :chainId " +
                "and token_info.displayState = 3"
    )
    /**
     * Keeps only this key's tokens whose displayState is 3, the value that TokenInfoDao's hidden()
     * writes.
     */
    fun getPagingSourceHiddenToken(
        publicKey: String,
        chainName: String,
        chainId: Long
    ): PagingSource<Int, SplTokenJoinTokenInfo>

    @Query(
        "select * from spl_token inner join token_info on spl_token.address = token_info.address " +
                "and token_info.chainName = spl_token.chainName and token_info.chainId = spl_token.chainId " +
                "where spl_token.chainName = :chainName and spl_token.chainId = :chainId and spl_token.symbol like '%'||:symbolName||'%'"
    )
    /**
     * No publicKey filter applies, so a token held under two keys yields two rows.
     */
    fun getPagingSourceTokenAddedByLike(
        chainName: String,
        chainId: Long,
        symbolName: String
    ): PagingSource<Int, SplTokenJoinTokenInfo>

    // wrapped SOL is listed first
    @Query(
        "select * from spl_token left join token_info on spl_token.address = token_info.address " +
                "and token_info.publicKey = :publicKey and token_info.chainName = spl_token.chainName and token_info.chainId = spl_token.chainId " +
                "left join rate on rate.address = spl_token.address and rate.chainName = spl_token.chainName and rate.chainId = spl_token.chainId " +
                "where spl_token.chainName = :chainName and spl_token.chainId = :chainId and spl_token.symbol like '%'||:symbolName||'%' " +
                "and spl_token.address != :ignoreAddress " +
                "order by case when spl_token.address = :wSOL then 0 else 1 end asc"
    )
    /**
     * The CASE gives the wSOL address the sort key 0 and every other address 1, so that row leads
     * and the rest come in no guaranteed order; the ignoreAddress row is left out, and rate
     * columns are null for tokens with no price.
     */
    fun getSplTokenJoinTokenInfoRates(
        publicKey: String,
        chainName: String,
        chainId: Long,
        symbolName: String,
        ignoreAddress: String,
        wSOL: String = "So11111111111111111111111111111111111111112"
    ): PagingSource<Int, SplTokenJoinTokenInfoRate>


}
