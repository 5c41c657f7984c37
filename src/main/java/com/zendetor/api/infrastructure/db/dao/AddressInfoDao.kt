/*
 * Room reads and writes the address book. Rows are saved with insert, listed by updateTime with
 * the most recent edit first as a paging source, and found or deleted by their full key of
 * publicKey, chain and address.
 */
package com.zendetor.api.infrastructure.db.dao

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zendetor.api.infrastructure.db.table.AddressInfo

@Dao
interface AddressInfoDao {
    /**
     * REPLACE overwrites a row with the same publicKey, chain and address, so saving an edited
     * entry updates it in place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(addressInfo: AddressInfo)

    @Query("select * from address_info where publicKey = :publicKey and chain = :chain order by updateTime desc")
    fun getAllAddressInfo(publicKey: String, chain: String): PagingSource<Int, AddressInfo>

    @Query("select * from address_info where publicKey = :publicKey and chain = :chain and address = :address")
    suspend fun getAddressInfoByAddress(publicKey: String, chain: String, address: String): AddressInfo?

    @Query("delete from address_info where publicKey = :publicKey and chain = :chain and address = :address")
    suspend fun deleteAddressInfoByAddress(publicKey: String, chain: String, address: String)
}
