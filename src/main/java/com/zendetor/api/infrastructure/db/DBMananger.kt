/*
 * Builds the single Room instance of PNDatabase and holds the migrations that bring an older
 * database file up to version 4. The object's initializer runs on first access and calls
 * ParticleNetwork.getContext() at that moment, so that context must exist before anything reads
 * database. Room chains the migrations by their version numbers, so a version 1 file runs 1 to 2,
 * then 2 to 3, then 3 to 4.
 */
package com.zendetor.api.infrastructure.db

import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.zendetor.base.ParticleNetwork
import java.util.concurrent.Executors

object DBMananger {
    /**
     * Creates the first wallet table, keyed by the pair of address and type, so one address can
     * have one row per type.
     */
    internal val migration1To2: Migration = object : Migration(1, 2) {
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
     * Reshapes the version 2 wallet table into the Wallet entity's columns: chainId becomes the
     * text chainIdName, privateKey is dropped, and the selection, time and sort columns start at 0.
     */
    internal val migration2To3: Migration = object : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL(
                "CREATE TABLE `wallet_new` (`address` TEXT NOT NULL, `type` TEXT NOT NULL, `chainName` TEXT NOT NULL,"
                        + " `chainIdName` TEXT NOT NULL, `name` TEXT, `selected` INTEGER NOT NULL, `update_time` INTEGER NOT NULL,"
                        + " `sortKey` INTEGER NOT NULL, PRIMARY KEY(`address`, `type`))"
            )
            // The INSERT has no column list, so the SELECT must name its values in wallet_new's
            // column order; CAST turns a chainId of 1 into the text '1'.
            database.execSQL(
                "INSERT INTO `wallet_new` SELECT `address`, `type`, `chainName`, CAST(`chainId` AS TEXT), `name`, 0, 0, 0 FROM `wallet`"
            )
            // The old table is dropped before the rename because the rename fails while a table
            // with that name still exists.
            database.execSQL("DROP TABLE `wallet`")
            database.execSQL("ALTER TABLE `wallet_new` RENAME TO `Wallet`")
        }
    }
    internal val migration3To4: Migration = object : Migration(3, 4) {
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
     * fallbackToDestructiveMigration drops and recreates the tables, losing their rows, when no
     * chain of migrations leads from the file's version to 4; the cached pool runs Room's
     * asynchronous queries and adds threads as needed.
     */
    var database = Room.databaseBuilder(
        ParticleNetwork.getContext(), PNDatabase::class.java,
        PNDatabase.DATABASE_NAME
    ).addMigrations(migration1To2, migration2To3, migration3To4)
        .fallbackToDestructiveMigration()
        .setQueryExecutor(Executors.newCachedThreadPool())
        .build()
}
