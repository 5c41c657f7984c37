/*
 * Room queries over stored Solana transactions, each scoped to one address, chainName and chainId.
 * insertAll caches rows. getOldestSignature finds the earliest stored row of a mint. The other
 * queries return rows with the newest blockTime first, either as lists or as paging sources. The
 * paging sources filter by mint, by sender or receiver and by the failed status.
 */
package com.zendetor.api.infrastructure.db.dao

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zendetor.api.infrastructure.db.table.TransInfo

@Dao
interface TransDao {
    /**
     * REPLACE overwrites a row with the same address, chainName, chainId and signature, so
     * inserting the same page twice leaves no duplicates.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(trans: List<TransInfo>)

    /**
     * Ascending blockTime with limit 1 picks the earliest stored row. For rows at 100, 250 and 400
     * it returns the signature of the one at 100. It returns null when no row matches.
     */
    @Query("select signature from trans where address = :address and chainName = :chainName and chainId = :chainId and mint = :mint order by blockTime asc limit 1")
    suspend fun getOldestSignature(address: String, chainName: String, chainId: Long, mint: String): String?

    @Query("select * from trans where address = :address and chainName = :chainName and chainId = :chainId and mint = 'native' order by blockTime desc")
    suspend fun getAllSolTrans(address: String, chainName: String, chainId: Long): List<TransInfo>

    /**
     * With mint "native" this returns the same rows as getAllSolTrans. Otherwise it returns the
     * rows of that token only.
     */
    @Query("select * from trans where address = :address and chainName = :chainName and chainId = :chainId and mint = :mint order by blockTime desc")
    suspend fun getAllTokenTrans(address: String, chainName: String, chainId: Long, mint: String): List<TransInfo>

    /**
     * Paged form of getAllSolTrans: native rows only, newest first.
     */
    @Query("select * from trans where address = :address and chainName = :chainName and chainId = :chainId and mint = 'native' order by blockTime desc")
    fun getAllTrans(address: String, chainName: String, chainId: Long): PagingSource<Int, TransInfo>

    /**
     * Sender must equal the given text exactly. If the same address is passed here and as receiver
     * to getInTrans, a row sending to itself shows in both lists.
     */
    @Query("select * from trans where address = :address and chainName = :chainName and chainId = :chainId and mint = 'native' and sender = :sender order by blockTime desc")
    fun getOutTrans(address: String, chainName: String, chainId: Long, sender: String): PagingSource<Int, TransInfo>

    /**
     * Receiver must equal the given text exactly, with the same case.
     */
    @Query("select * from trans where address = :address and chainName = :chainName and chainId = :chainId and mint = 'native' and receiver = :receiver order by blockTime desc")
    fun getInTrans(address: String, chainName: String, chainId: Long, receiver: String): PagingSource<Int, TransInfo>

    /**
     * Matches only the status text 'failed', the value TransInfo gives for failures.
     */
    @Query("select * from trans where address = :address and chainName = :chainName and chainId = :chainId and mint = 'native' and status = 'failed' order by blockTime desc")
    fun getFailTrans(address: String, chainName: String, chainId: Long): PagingSource<Int, TransInfo>

    /**
     * Any mint. Passing "native" gives the same rows as getAllTrans.
     */
    @Query("select * from trans where address = :address and chainName = :chainName and chainId = :chainId and mint = :mint order by blockTime desc")
    fun getAllTransByMint(address: String, chainName: String, chainId: Long, mint: String): PagingSource<Int, TransInfo>

    /**
     * Out rows of one mint, matched on sender as in getOutTrans.
     */
    @Query("select * from trans where address = :address and chainName = :chainName and chainId = :chainId and sender = :sender and mint = :mint order by blockTime desc")
    fun getOutTransByMint(address: String, chainName: String, chainId: Long, sender: String, mint: String): PagingSource<Int, TransInfo>

    /**
     * In rows of one mint, matched on receiver as in getInTrans.
     */
    @Query("select * from trans where address = :address and chainName = :chainName and chainId = :chainId and receiver = :receiver and mint = :mint order by blockTime desc")
    fun getInTransByMint(address: String, chainName: String, chainId: Long, receiver: String, mint: String): PagingSource<Int, TransInfo>

    /**
     * Failed rows of one mint.
     */
    @Query("select * from trans where address = :address and chainName = :chainName and chainId = :chainId and status = 'failed' and mint = :mint order by blockTime desc")
    fun getFailTransByMint(address: String, chainName: String, chainId: Long, mint: String): PagingSource<Int, TransInfo>
}
