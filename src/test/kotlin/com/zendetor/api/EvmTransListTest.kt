/*
 * Checks the EVM transaction DAO's paging filters on an in-memory PNDatabase. Four transactions
 * for one wallet are inserted with mixed address case. Each filter is read through getPagingSource
 * in a single 50-row refresh and compared by hash for each direction, status and token.
 */
package com.zendetor.api

import android.content.Context
import androidx.paging.PagingSource
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.zendetor.api.infrastructure.db.PNDatabase
import com.zendetor.api.infrastructure.db.table.TransInfoEvm
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The EVM transaction list's filters (token detail tabs ALL / OUT / IN / FAILED, per token). */
@RunWith(RobolectricTestRunner::class)
class EvmTransListTest {
    private val wallet = "0xAbC0000000000000000000000000000000000001"
    private val usdt = "0xdac17f958d2ee523a2206206994597c13d831ec7"

    /**
     * Only hash, from, to, status and time vary; every row belongs to wallet on chain "ethereum"
     * id 1.
     */
    private fun tx(hash: String, from: String, to: String, status: Int, time: Long) = TransInfoEvm(
        wallet, "ethereum", 1, from, to, hash, "0x1", null, null, null, null, null, 0, null, null, null, time, status
    )

    @Test
    fun listsFilterByDirectionStatusAndToken() = runBlocking {
        val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext<Context>(), PNDatabase::class.java)
            .allowMainThreadQueries().build()
        val dao = db.evmTokenTransDao()
        // 0x1 sends from the lowercase wallet, 0x3 has status 1, and 0x4 sends to the USDT
        // contract in uppercase hex, so the filters must match addresses regardless of case.
        dao.insertAll(listOf(
            tx("0x1", wallet.lowercase(), "0x0000000000000000000000000000000000000009", 0, 1),
            tx("0x2", "0x0000000000000000000000000000000000000009", wallet, 0, 2),
            tx("0x3", wallet, "0x0000000000000000000000000000000000000009", 1, 3),
            tx("0x4", wallet, usdt.uppercase().replace("0X", "0x"), 0, 4),
        ))
        // Loads one refresh page with a null key and size 50, enough for all four rows. The cast
        // fails if the source returns an error instead of a page.
        fun hashes(mint: String, status: String) = runBlocking {
            val page = dao.getPagingSource(wallet, "ethereum", 1, mint, status)
                .load(PagingSource.LoadParams.Refresh(null, 50, false)) as PagingSource.LoadResult.Page
            page.data.map { it.hash }
        }
        // Rows come newest first by time: 0x4, 0x3, 0x2, 0x1. The native ALL list also includes
        // the token transfer 0x4.
        assertEquals(listOf("0x4", "0x3", "0x2", "0x1"), hashes("native", "ALL"))
        // OUT takes every row sent by the wallet whatever its status, including the failed 0x3 and
        // the token transfer 0x4.
        assertEquals(listOf("0x4", "0x3", "0x1"), hashes("native", "OUT"))
        assertEquals(listOf("0x2"), hashes("native", "IN"))
        // FAILED picks the status 1 row only.
        assertEquals(listOf("0x3"), hashes("native", "FAILED"))
        // Filtering by the usdt mint finds the row sent to that contract despite the case
        // difference.
        assertEquals(listOf("0x4"), hashes(usdt, "ALL"))
        db.close()
    }
}
