/*
 * Stores token prices in the rate table and reads one price by chain and address, giving null when
 * no row matches.
 */
package com.zendetor.api.infrastructure.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zendetor.api.infrastructure.db.table.Rates

@Dao
interface RatesDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE) //replace whole row if exists
    suspend fun insertAll(rates: List<Rates>)

    @Query("select price from rate where chainName=:chainName and chainId = :chainId and address =:address")
    suspend fun getRate(chainName: String, chainId: Long, address: String): Double?

}
