/*
 * Reads and updates token_info, the token holdings of a wallet on each chain, mostly scoped by
 * publicKey, chainName and chainId. Most reads keep only rows whose state is 0 or 1 and rank them
 * by displayState group, displayOrder and held value, returning LiveData, PagingSource or one-off
 * lists joined with SPL token and rate data through TokenInfoJoinSplTokenRates. Writers change
 * displayState to move tokens between shown and hidden, and change state, which drops a token from
 * those reads once it leaves 0 and 1.
 */
package com.zendetor.api.infrastructure.db.dao

import androidx.lifecycle.LiveData
import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.zendetor.api.infrastructure.db.result.TokenInfoJoinSplTokenRates
import com.zendetor.api.infrastructure.db.table.TokenInfo

@Dao
interface TokenInfoDao {
    /**
     * Groups sort by displayState: 0, then 1, then 3. Any other value maps to NULL, which SQLite
     * sorts ahead of 0. displayOrder breaks ties only among state-1 rows. Value comes next, as
     * amount times rate with a missing rate counted as 0, then amount. For example, amount 2 at
     * rate 3 (value 6) comes before amount 10 with no rate (value 0).
     */
    // read in one transaction: a write between the rows and their relations (a chain switch's
    // refresh) left a row whose relation lists were never fetched (null splTokens)
    @Transaction
    @Query("select * from token_info where publicKey=:publicKey and chainName=:chainName and chainId = :chainId and state in (0,1) order by " +
            "case displayState when 0 then 0 when 1 then 1 when 3 then 2 end, " +
            "case when displayState=1 then displayOrder end desc," +
            "(amount *  (case when rate is null then 0 else rate end)) desc,amount desc")
    fun getAllSelectedListLiveData(
        publicKey: String,
        chainName: String,
        chainId: Long
    ): LiveData<List<TokenInfoJoinSplTokenRates>>


    /**
     * Unlike the LiveData query, displayOrder sorts first for every row, so a hidden row with
     * displayOrder 5 comes before a shown row with displayOrder 2; displayState only breaks ties.
     */
    @Query("select * from token_info where publicKey =:publicKey and chainName = :chainName and chainId = :chainId and state in (0,1) order by " +
            "displayOrder desc, " +
            "case displayState when 0 then 0 when 1 then 1 when 3 then 2 end asc," +
            "(amount *  (case when rate is null then 0 else rate end)) desc,amount desc"
    )
    suspend fun getAllSelectedListOnce(
        publicKey: String,
        chainName: String,
        chainId: Long
    ): List<TokenInfoJoinSplTokenRates>

    @Query("delete from token_info where publicKey =:publicKey and chainName = :chainName and chainId = :chainId and address=:address")
    suspend fun deleteToken(publicKey: String, chainName: String, chainId: Long, address: String)

    /**
     * No state filter applies, so rows with a state other than 0 or 1 are returned too.
     */
    @Query("select * from token_info where publicKey =:publicKey and chainName = :chainName and chainId = :chainId and address=:address")
    suspend fun getWalletTokenByAddress(
        publicKey: String,
        chainName: String,
        chainId: Long,
        address: String
    ): TokenInfo?

    @Query("select count(*) from token_info where publicKey =:publicKey and chainName = :chainName and chainId = :chainId and displayState in (0,1) and  state in (0,1) ")
    suspend fun getAllDisplayedCount(publicKey: String, chainName: String, chainId: Long): Int

    /**
     * Uses the same filter as getAllDisplayedCount, so its size equals that count; ascending
     * displayState puts 0 before 1, and hidden rows (3) are left out.
     */
    @Query("select * from token_info where publicKey =:publicKey and chainName = :chainName and chainId = :chainId and displayState in (0,1) and  state in (0,1) order by displayState asc ")
    suspend fun getAllDisplayed(
        publicKey: String,
        chainName: String,
        chainId: Long
    ): List<TokenInfo>

    @Insert(onConflict = OnConflictStrategy.REPLACE) //replace whole row if exists
    suspend fun insertAll(tokens: List<TokenInfo>)


    @Query("update token_info set displayState=0 ") //hidden to display
    suspend fun updateDisplayStatus1()

    /**
     * Copying each row's updateTime into displayOrder puts the most recently updated state-1 rows
     * first in the LiveData order: updateTime 200 sorts above 100.
     */
    @Query("update token_info set displayState=1 , displayOrder = updateTime  ") //hidden to display
    suspend fun updateDisplayStatus2()

    @Query("update token_info set displayState=3  ") //display to hidden
    suspend fun updateHiddenStatus()


    /**
     * Returns null when the row exists but its state is neither 0 nor 1.
     */
    @Query("select * from token_info where publicKey=:publicKey and chainName=:chainName and chainId = :chainId and state in (0,1) and address = :address")
    suspend fun getTokenInfoJoinByAddress(
        publicKey: String,
        chainName: String,
        chainId: Long,
        address: String
    ): TokenInfoJoinSplTokenRates?

    @Query(
        "select * from token_info where publicKey=:publicKey and chainName=:chainName and chainId = :chainId and  state in (0,1) order by " +
                "displayOrder desc, " +
                "case displayState when 0 then 0 when 1 then 1 when 3 then 2 end asc," +
                "(amount *  (case when rate is null then 0 else rate end)) desc,amount desc"
    )
    /**
     * Same filter and order as getAllSelectedListOnce, delivered in pages that Room invalidates
     * when token_info changes.
     */
    fun getAllSelectedList(
        publicKey: String,
        chainName: String,
        chainId: Long
    ): PagingSource<Int, TokenInfoJoinSplTokenRates>


    /**
     * The ignoreAddress row is left out, and displayOrder plays no part here, so within one
     * displayState group value decides: amount 4 at rate 5 (value 20) comes before amount 30 at
     * rate 0.5 (value 15).
     */
    @Query(
        "select * from token_info " +
                "where publicKey=:publicKey and chainName=:chainName and chainId = :chainId and state in (0,1) and symbol like '%'||:symbolName||'%' and address !=:ignoreAddress order by " +
                "case displayState when 0 then 0 when 1 then 1 when 3 then 2 end asc," +
                "(amount *  (case when rate is null then 0 else rate end)) desc,amount desc"
    )
    fun getAllSelectedListByLike(
        publicKey: String,
        chainName: String,
        chainId: Long,
        symbolName: String,
        ignoreAddress: String
    ): PagingSource<Int, TokenInfoJoinSplTokenRates>

    @Query(
        "select * from token_info " +
                "where publicKey=:publicKey and chainName=:chainName and chainId = :chainId and state in (0,1) and symbol like '%'||:symbolName||'%' order by " +
                "case displayState when 0 then 0 when 1 then 1 when 3 then 2 end asc," +
                "(amount *  (case when rate is null then 0 else rate end)) desc,amount desc"
    )
    /**
     * Same as getAllSelectedListByLike, but no address is excluded.
     */
    fun getAllTokenListByLike(
        publicKey: String,
        chainName: String,
        chainId: Long,
        symbolName: String
    ): PagingSource<Int, TokenInfoJoinSplTokenRates>

    /**
     * No state filter and no ORDER BY, so every row for the chain comes back in an unspecified
     * order.
     */
    @Query("select * from token_info where publicKey =:publicKey and chainName = :chainName and chainId = :chainId")
    suspend fun getAllTokenInfo(
        publicKey: String,
        chainName: String,
        chainId: Long
    ): List<TokenInfoJoinSplTokenRates>

    /**
     * The address list only filters; the rows follow the ORDER BY, not the order of the list.
     */
    @Query(
        "select * from token_info where publicKey =:publicKey and chainName = :chainName and chainId = :chainId and state in (0,1) and" +
                " address in (:displayTokenList) order by displayOrder desc, " +
                "case displayState when 0 then 0 when 1 then 1 when 3 then 2 end asc," +
                "(amount *  (case when rate is null then 0 else rate end)) desc,amount desc "
    )
    fun getAllSelectedListByDisplayTokenList(
        publicKey: String,
        chainName: String,
        chainId: Long,
        displayTokenList: List<String>
    ): PagingSource<Int, TokenInfoJoinSplTokenRates>


    /**
     * Same filter and order as getAllSelectedListByDisplayTokenList; only the list argument
     * differs.
     */
    @Query(
        "select * from token_info where publicKey =:publicKey and chainName = :chainName and chainId = :chainId and state in (0,1) and " +
                "address in (:priorityTokenList) order by displayOrder desc, " +
                "case displayState when 0 then 0 when 1 then 1 when 3 then 2 end asc," +
                "(amount *  (case when rate is null then 0 else rate end)) desc,amount desc "
    )
    fun getAllSelectedListByPriorityTokenList(
        publicKey: String,
        chainName: String,
        chainId: Long,
        priorityTokenList: List<String>
    ): PagingSource<Int, TokenInfoJoinSplTokenRates>

    @Insert(onConflict = OnConflictStrategy.REPLACE) //replace whole row if exists
    suspend fun insert(token: TokenInfo)

    /**
     * Does the same as insert: a row with the same primary key is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE) //replace whole row if exists
    suspend fun insertSeparateAddress(token: TokenInfo)

    @Update()
    suspend fun updateAll(token: List<TokenInfo>)

    /**
     * The state <> 0 guard leaves state-0 rows unchanged; setting a state-1 row to 2 removes it
     * from every query above that keeps state in (0,1).
     */
    @Query("update token_info set state = :state, updateTime = :updateTime  where publicKey = :publicKey and chainName = :chainName and chainId = :chainId and address = :address and state <> 0")
    suspend fun updateState(
        publicKey: String,
        chainName: String,
        chainId: Long,
        address: String,
        state: Int,
        updateTime: Long
    )


    /**
     * Filters only by chain and displayState, so a matching row under any publicKey makes this
     * true.
     */
    @Query("select count(*) > 0 from token_info where chainName = :chainName and chainId = :chainId and state in (0,1) and displayState = :displayState ")
    suspend fun isSeparateAddressExist(chainName: String, chainId: Long, displayState: Int): Boolean


    /**
     * Matches on address alone, so the token is hidden for every publicKey and chain that holds
     * it.
     */
    @Query("update token_info set displayState=3  where address=:address") //display to hidden
    suspend fun hidden(address: String)

    /**
     * Limited to one row by key, chain and address, unlike hidden().
     */
    @Query("update token_info set displayState = :displayState where publicKey = :publicKey and chainName = :chainName and chainId = :chainId and address = :address")
    suspend fun updateDisplayState(publicKey: String, chainName: String, chainId: Long, address: String, displayState: Int)

}
