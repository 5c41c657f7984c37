/*
 * Reads and writes the wallet table, where each row is keyed by the pair of address and type and
 * carries a selected flag and a sortKey.
 */
package com.zendetor.api.infrastructure.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.zendetor.api.infrastructure.db.table.Wallet

@Dao
interface WalletDao {
    @Query("SELECT * FROM wallet")
    suspend fun getAllWallets(): List<Wallet>

    @Query("SELECT * FROM wallet where type = :type")
    suspend fun getAllWalletsByType(type: String): List<Wallet>

    @Query("SELECT * FROM wallet where address = :address and type = :type")
    suspend fun getWallet(address: String, type: String): Wallet?

    @Query("SELECT * FROM wallet where type = :type limit 1")
    suspend fun getWalletByType(type: String): List<Wallet>

    /**
     * If more than one row has selected = 1, only the first row returned is mapped.
     */
    @Query("SELECT * from wallet where selected = 1")
    suspend fun getSelectedWallet(): Wallet?

    @Query("SELECT * FROM wallet where type in (:types)")
    suspend fun getConnectWallet(types: List<String>): List<Wallet>

    /**
     * Rows carried over by migration2To3 all start with sortKey 0, so their order among themselves
     * is unspecified.
     */
    @Query("SELECT * FROM wallet where type in (:types) order by sortKey")
    suspend fun getConnectWalletBySortKey(types: List<String>): List<Wallet>


    /**
     * Adding a wallet whose address and type pair already exists overwrites that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE) //replace whole row if exists
    suspend fun addWallet(wallet: Wallet)

    @Update
    suspend fun updateWallet(wallet: Wallet)

    @Query("DELETE from wallet where address = :address and type = :type")
    suspend fun deleteWallet(address: String, type: String)

    /**
     * Deletes the address under every type.
     */
    @Query("DELETE from wallet where address = :address")
    suspend fun deleteWallet(address: String)

    @Query("DELETE from wallet where type = :type")
    suspend fun deleteWalletByType(type: String)

    /**
     * Clears the flag on every row, so getSelectedWallet returns null until some row is set to 1
     * again.
     */
    @Query("update wallet set selected = 0")
    suspend fun updateSelectedStatus()

    @Query("select count(*) > 0 from wallet where address = :address and type = :type")
    suspend fun isAddressExist(address: String, type: String): Boolean

}
