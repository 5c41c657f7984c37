/*
 * Builds a database file shaped like version 2 and checks that PNDatabase opens it through the
 * registered migrations with its rows intact. Room first creates the current schema, which raw SQL
 * and migration1To2 then turn back into the version 2 shape before the version is set to 2. The
 * second builder must then upgrade with migrations 1→2, 2→3 and 3→4.
 */
package com.zendetor.api

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.zendetor.api.infrastructure.db.DBMananger
import com.zendetor.api.infrastructure.db.PNDatabase
import com.zendetor.api.infrastructure.db.table.WalletType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DatabaseMigrationTest {

    @Test
    fun aVersion2DatabaseOpensWithItsRows() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // a version 2 file: today's tables less key_value, and the wallet table of version 2
        val fresh = Room.databaseBuilder(context, PNDatabase::class.java, "old.db").build()
        fresh.openHelper.writableDatabase.apply {
            execSQL("DROP TABLE key_value")
            execSQL("DROP TABLE Wallet")
            // Dropping Wallet and then running migration1To2 is what produces the version 2 wallet
            // table.
            DBMananger.migration1To2.migrate(this)
            execSQL("INSERT INTO wallet VALUES ('0xabc', 'PN_WALLET', 'ethereum', 1, 'Main', NULL)")
            execSQL("INSERT INTO spl_token VALUES ('ethereum', 1, 'native', 'ETH', 18, 'Ether', '')")
            // Setting the user version to 2 makes the next open run the upgrade path from 2.
            version = 2
        }
        fresh.close()

        val db = Room.databaseBuilder(context, PNDatabase::class.java, "old.db")
            .addMigrations(DBMananger.migration1To2, DBMananger.migration2To3, DBMananger.migration3To4)
            .build()
        val wallet = db.walletDao().getWallet("0xabc", "PN_WALLET")!!
        assertEquals(WalletType.PN_WALLET, wallet.type)
        // The version 2 row stored chain id 1, and after migration chainIdName reads "1".
        assertEquals("1", wallet.chainIdName)
        assertEquals("ETH", db.splTokenDao().getSplToken("ethereum", 1, "native")!!.symbol)
        // key_value was dropped above, so an empty SearchHistory read shows a later migration
        // created it again.
        assertEquals(emptyList<Any>(), db.kvDao().getAll("SearchHistory"))
        db.close()
    }
}
