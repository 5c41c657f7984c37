/*
 * Reads and writes the key_value table, where a type groups rows and a key names each row inside
 * that group. Fixed queries read two flags stored under type 'WalletType', one of them also as
 * LiveData.
 */
package com.zendetor.api.infrastructure.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zendetor.api.infrastructure.db.table.KeyValue

@Dao
interface KVDao {
    @Query("SELECT * FROM key_value where type = :type")
    suspend fun getAll(type: String): List<KeyValue>

    /**
     * The conflict is on the (type, key) primary key that migration3To4 creates, so saving the
     * same pair twice keeps only the newer value and time.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE) //replace whole row if exists
    suspend fun insert(wallet: KeyValue)

    @Query("DELETE from key_value where type = :type and `key` = :key")
    suspend fun deleteItem(type: String, key: String)

    @Query("DELETE from key_value where type = :type")
    suspend fun deleteAll(type: String)

    @Query("DELETE from key_value")
    suspend fun cleanAll()

    /**
     * Room runs the query again whenever key_value changes and emits null while the row is absent.
     */
    @Query("select * from key_value where type = 'WalletType' and `key` = 'has_set_payment_password'")
    fun liveDataHasSetPaymentPassword(): LiveData<KeyValue?>

    @Query("select * from key_value where type = 'WalletType' and `key` = 'has_set_payment_password'")
    suspend fun hasSetPaymentPassword(): KeyValue?

    @Query("select * from key_value where type = 'WalletType' and `key` = 'has_set_master_password'")
    suspend fun hasSetMasterPassword(): KeyValue?


    @Query("select count(*) > 0 from key_value where type = :type and `key` = :host")
    suspend fun isWebsiteApproved(type: String, host: String): Boolean

}
