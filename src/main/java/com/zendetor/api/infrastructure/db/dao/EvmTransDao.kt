package com.zendetor.api.infrastructure.db.dao

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zendetor.api.infrastructure.db.table.TransInfoEvm

@Dao
interface EvmTransDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(trans: List<TransInfoEvm>)

    /**
     * Drops the Local rows (status 3), which the server's list replaces.
     */
    @Query("delete from evm_trans where status = 3")
    suspend fun deleteAllTempTrans()

    /**
     * Newest first.
     */
    @Query("select * from evm_trans where address = :address and chainName = :chainName and chainId = :chainId order by timestamp desc")
    suspend fun getAllEvmTrans(address: String, chainName: String, chainId: Long): List<TransInfoEvm>

    /**
     * A token's transfers are calls to its contract, so they are the rows sent to the mint.
     */
    @Query("select * from evm_trans where address = :address and chainName = :chainName and chainId = :chainId and `to` = :mint collate nocase order by timestamp desc")
    suspend fun getAllEvmTransByMint(address: String, chainName: String, chainId: Long, mint: String): List<TransInfoEvm>

    /**
     * The transaction list of a wallet, newest first: all of them for mint "native", else the calls
     * to the token's contract; status ALL, OUT (sent from the wallet), IN (the others) or FAILED.
     */
    @Query("select * from evm_trans where address = :address and chainName = :chainName and chainId = :chainId " +
            "and (:mint = 'native' or `to` = :mint collate nocase) " +
            "and (:status = 'ALL' or (:status = 'OUT' and `from` = :address collate nocase) " +
            "or (:status = 'IN' and `from` <> :address collate nocase) or (:status = 'FAILED' and status = 1)) " +
            "order by timestamp desc")
    fun getPagingSource(address: String, chainName: String, chainId: Long, mint: String, status: String): PagingSource<Int, TransInfoEvm>
}
