/*
 * Holds one data-access object for each table group, all taken from the same database instance
 * when this singleton is first used. Kotlin runs the init block once, on first access, so every
 * caller shares these instances.
 */
package com.zendetor.api.service

import com.zendetor.api.infrastructure.db.DBMananger
import com.zendetor.api.infrastructure.db.dao.AddressInfoDao
import com.zendetor.api.infrastructure.db.dao.EvmTransDao
import com.zendetor.api.infrastructure.db.dao.KVDao
import com.zendetor.api.infrastructure.db.dao.NftInfoDao
import com.zendetor.api.infrastructure.db.dao.RatesDao
import com.zendetor.api.infrastructure.db.dao.SplTokenDao
import com.zendetor.api.infrastructure.db.dao.TokenInfoDao
import com.zendetor.api.infrastructure.db.dao.TransDao
import com.zendetor.api.infrastructure.db.dao.WalletDao

internal object DBService {
    /**
     * Renaming the Java getter to tokenInfoDao() frees the JVM name getTokenInfoDao for the
     * explicit function below; without it the two would clash. The same holds for the other
     * annotated fields.
     */
    @get:JvmName("tokenInfoDao")
    val tokenInfoDao: TokenInfoDao
    @get:JvmName("nftInfoDao")
    val nftInfoDao: NftInfoDao
    val transDao: TransDao
    val evmTransDao: EvmTransDao
    @get:JvmName("splTokenDao")
    val splTokenDao: SplTokenDao
    @get:JvmName("ratesDao")
    val ratesDao: RatesDao
    @get:JvmName("addressInfoDao")
    val addressInfoDao: AddressInfoDao
    val walletDao: WalletDao
    val kvDao: KVDao

    /**
     * Each DAO comes from this one database reference.
     */
    init {
        val db = DBMananger.database
        tokenInfoDao = db.tokenInfoDao()
        nftInfoDao = db.nftDao()
        transDao = db.tokenTransDao()
        evmTransDao = db.evmTokenTransDao()
        splTokenDao = db.splTokenDao()
        ratesDao = db.ratesDao()
        addressInfoDao = db.addressInfoDao()
        walletDao = db.walletDao()
        kvDao = db.kvDao()
    }

    // the getter form most callers use
    fun getTokenInfoDao(): TokenInfoDao = tokenInfoDao
    fun getNftInfoDao(): NftInfoDao = nftInfoDao
    fun getSplTokenDao(): SplTokenDao = splTokenDao
    fun getRatesDao(): RatesDao = ratesDao
    fun getAddressInfoDao(): AddressInfoDao = addressInfoDao
}
