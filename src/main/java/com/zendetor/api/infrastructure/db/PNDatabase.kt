/*
 * Declares the Room schema: nine entity tables at version 4, two converter classes for column
 * types Room cannot store directly, and one DAO accessor for each table group. Room generates the
 * implementation, and DBMananger builds it under DATABASE_NAME with migrations up to this version.
 */
package com.zendetor.api.infrastructure.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.zendetor.api.infrastructure.db.dao.AddressInfoDao
import com.zendetor.api.infrastructure.db.dao.EvmTransDao
import com.zendetor.api.infrastructure.db.dao.KVDao
import com.zendetor.api.infrastructure.db.dao.NftInfoDao
import com.zendetor.api.infrastructure.db.dao.RatesDao
import com.zendetor.api.infrastructure.db.dao.SplTokenDao
import com.zendetor.api.infrastructure.db.dao.TokenInfoDao
import com.zendetor.api.infrastructure.db.dao.TransDao
import com.zendetor.api.infrastructure.db.dao.WalletDao
import com.zendetor.api.infrastructure.db.table.AddressInfo
import com.zendetor.api.infrastructure.db.table.DBConverters
import com.zendetor.api.infrastructure.db.table.KeyValue
import com.zendetor.api.infrastructure.db.table.NftInfo
import com.zendetor.api.infrastructure.db.table.Rates
import com.zendetor.api.infrastructure.db.table.SplToken
import com.zendetor.api.infrastructure.db.table.TokenInfo
import com.zendetor.api.infrastructure.db.table.TransInfo
import com.zendetor.api.infrastructure.db.table.TransInfoEvm
import com.zendetor.api.infrastructure.db.table.Wallet
import com.zendetor.api.infrastructure.db.table.WalletTypeConverter

/**
 * The version must equal the last step of the migration chain in DBMananger, which ends at 4; with
 * exportSchema false Room writes no schema file at build time.
 */
@Database(
    entities = [SplToken::class, TokenInfo::class, Wallet::class, Rates::class, TransInfoEvm::class, TransInfo::class, KeyValue::class, NftInfo::class, AddressInfo::class],
    version = 4,
    exportSchema = false
)
@TypeConverters(WalletTypeConverter::class, DBConverters::class)
abstract class PNDatabase : RoomDatabase() {
    abstract fun splTokenDao(): SplTokenDao
    abstract fun tokenInfoDao(): TokenInfoDao
    abstract fun walletDao(): WalletDao
    abstract fun ratesDao(): RatesDao
    abstract fun evmTokenTransDao(): EvmTransDao
    abstract fun tokenTransDao(): TransDao
    abstract fun kvDao(): KVDao
    abstract fun nftDao(): NftInfoDao
    abstract fun addressInfoDao(): AddressInfoDao

    companion object {
        /**
         * The annotation above uses its own literal 4, so changing this constant does not change
         * the schema version.
         */
        const val DATABASE_VERSION = 4
        const val DATABASE_NAME = "pd.db"
    }
}
