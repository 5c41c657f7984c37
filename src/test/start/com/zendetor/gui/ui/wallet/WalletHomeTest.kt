package com.zendetor.gui.ui.wallet

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.zendetor.api.infrastructure.db.table.WalletType
import com.zendetor.base.EthereumChainId
import com.zendetor.example.Phone
import com.zendetor.gui.ParticleWallet
import com.zendetor.gui.ui.send.initHost
import com.zendetor.gui.ui.send.until
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.chaindata.ChainDataServer
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.time.Duration

/** The wallet home: balances and token list of the selected wallet from the chain data, chain switch. */
@RunWith(RobolectricTestRunner::class)
class WalletHomeTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private val address = "0x8ba1f109551bD432803012645Ac136ddd64DBA72"

    @Test
    fun showsTheWalletsTokensAndReloadsOnAnotherChain() {
        val chainData = ChainDataServer.shared
        // the same settings and adapters as the connect layer's tests: the connect layer keeps them in this JVM
        initHost()
        chainData.seedEvmExample(EthereumChainId.Mainnet.value(), address)
        runBlocking { ParticleWallet.setWallet(address, WalletType.ETH_IMPORT) }

        val out = ByteArrayOutputStream()
        val phone = Phone(PrintStream(out))
        phone.start(Intent(app, WalletMainActivity::class.java))
        // 10 ETH at 2000, 250 USDT at 1 and 3 LINK at 15
        val home = phone.until { "#tvTotal \"$20,295\"" in it && "\"≈45 USD\"" in it }
        assertTrue(home, "#recyclerView [3 rows]" in home && listOf("\"USDT\"", "\"≈250 USD\"", "\"LINK\"").all { it in home })

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))   // past the button's double-tap guard, however fast the home loaded
        phone.run("click llChainChange")
        phone.run("row recyclerView 3")   // Polygon
        val polygon = phone.until { "#tvChainName \"Polygon\"" in it && "\"MATIC\"" in it }
        assertTrue(polygon, "#tvTotal \"$0\"" in polygon)
    }
}
