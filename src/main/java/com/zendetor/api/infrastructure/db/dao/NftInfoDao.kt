/*
 * Queries the nft_info table, mostly filtered by chainName and chainId, and returns single rows,
 * lists or PagingSources that Room invalidates when the table changes.
 */
package com.zendetor.api.infrastructure.db.dao

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zendetor.api.infrastructure.db.table.NftInfo

@Dao
interface NftInfoDao {
    /**
     * If several rows share the mint, for example with different tokenIds, only the first row
     * returned is mapped.
     */
    @Query("select * from nft_info where chainName=:chainName and chainId =:chainId and mint=:mint")
    suspend fun getNftByMint(chainName: String, chainId: Long, mint: String): NftInfo?

    @Query("select * from nft_info where chainName=:chainName and chainId =:chainId and mint=:mint and tokenId=:tokenId")
    suspend fun getNftByMintTokenId(
        chainName: String,
        chainId: Long,
        mint: String,
        tokenId: String
    ): NftInfo?

    @Query("select * from nft_info where chainName=:chainName and chainId = :chainId")
    fun getPagingSource(chainName: String, chainId: Long): PagingSource<Int, NftInfo>

    @Query("select * from nft_info where chainName=:chainName and chainId = :chainId")
    suspend fun getAll(chainName: String, chainId: Long): List<NftInfo>

    @Insert(onConflict = OnConflictStrategy.REPLACE) //replace whole row if exists
    suspend fun insertAll(users: List<NftInfo>)

    @Query("delete from nft_info")
    suspend fun deleteAll()

    /**
     * Room finds the row to delete by the entity's primary key.
     */
    @Delete
    suspend fun delete(user: NftInfo)

    /**
     * Room expands the list into one bind parameter per element; the list only filters rows and
     * gives them no order.
     */
    @Query("select * from nft_info where chainName=:chainName and chainId = :chainId and mint in (:displayNftContractList)")
    fun getPagingSourceByDisplayNFTContractAddress(
        chainName: String,
        chainId: Long,
        displayNftContractList: List<String>
    ): PagingSource<Int, NftInfo>

    /**
     * Sorting by length before text keeps number-like strings in number order: with mints "a9" and
     * "a10", "a9" (length 2) comes before "a10" (length 3), while plain text order would put "a10"
     * first.
     */
    @Query(
        "select * from nft_info where chainName=:chainName and chainId = :chainId " +
                "and mint in (:priorityNFTContractList) order by length(mint) asc, mint asc"
    )
    fun getPagingSourcePriorityNFTContractList(
        chainName: String,
        chainId: Long,
        priorityNFTContractList: List<String>
    ): PagingSource<Int, NftInfo>
}
