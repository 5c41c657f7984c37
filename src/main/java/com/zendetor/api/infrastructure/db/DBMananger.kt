package com.zendetor.api.infrastructure.db

import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.zendetor.base.ParticleNetwork
import java.util.concurrent.Executors

object DBMananger {
    /**
     * Creates the wallet table for installs at version 1. The key (address, type) is what
     * WalletDao's REPLACE inserts and two-argument lookups match on.
     */
    private val migration1To2: Migration = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL(
                "CREATE TABLE `wallet` ("
                        + " `address` TEXT NOT NULL,"
                        + " `type` TEXT NOT NULL,"
                        + " `chainName` TEXT NOT NULL,"
                        + " `chainId` Integer NOT NULL,"
                        + " `name` TEXT,"
                        + " `privateKey` TEXT,"
                        + "PRIMARY KEY(`address`,`type`)"
                        + ") "
            )
        }
    }
    /**
     * Adds key_value keyed on (type, key), so a KVDao insert with an existing pair overwrites that
     * row.
     */
    private val migration3To4: Migration = object : Migration(3, 4) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL(
                "CREATE TABLE `key_value` ("
                        + " `type` TEXT NOT NULL,"
                        + " `key` TEXT NOT NULL,"
                        + " `value` TEXT ,"
                        + " `time` Integer NOT NULL, "
                        + "  PRIMARY KEY(`type`,`key`))"
            )
        }
    }

    /**
     * Built on first access to this object, so ParticleNetwork's context must be available by
     * then. Any upgrade not covered by the migrations above drops and recreates every table,
     * losing all rows. Queries run on an unbounded cached pool.
     */
    var database = Room.databaseBuilder(
        ParticleNetwork.getContext(), PNDatabase::class.java,
        PNDatabase.DATABASE_NAME
    ).addMigrations(migration1To2, migration3To4)
        .fallbackToDestructiveMigration()
        .setQueryExecutor(Executors.newCachedThreadPool())
        .build()
}
