package com.zendetor.gui.ui.setting.manage_wallet

import android.app.Application
import android.content.Intent
import android.content.pm.PackageInfo
import androidx.test.core.app.ApplicationProvider
import com.alvalix.common.IConnectAdapter
import com.wallet.connect.adapter.MetaMaskConnectAdapter
import com.wallet.connect.adapter.RainbowConnectAdapter
import com.wallet.connect.adapter.WalletConnectAdapter
import com.wallet.connect.adapter.model.MobileWCWallet
import com.zendetor.api.infrastructure.db.table.WalletType
import com.zendetor.api.service.DBService
import com.zendetor.connect.ParticleConnect
import com.zendetor.example.Phone
import com.zendetor.gui.ui.send.initHost
import com.zendetor.gui.ui.send.tap
import com.zendetor.gui.ui.send.until
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.wcbridge.WCBridge
import stubs.wcbridge.WalletPeer
import java.io.ByteArrayOutputStream
import java.io.PrintStream

/** Manage wallets' WalletConnect sheet: its app tab lists the wallet apps, and a tap on one connects through that app and adds its wallet. */
@RunWith(RobolectricTestRunner::class)
class WalletConnectTabTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private val bridge = WCBridge().start()
    private val walletApps = listOf(MetaMaskConnectAdapter(), RainbowConnectAdapter(), WalletConnectAdapter())
    private lateinit var adapters: MutableList<IConnectAdapter>

    @Before
    fun setUp() {
        System.setProperty("wc.bridge.url", bridge.url)
        initHost()
        // the connect layer keeps the adapters it first built for the JVM (the other tests' own-key ones): the wallet apps' join them for this test
        @Suppress("UNCHECKED_CAST")
        adapters = (ParticleConnect::class.java.getDeclaredField("adapters\$delegate").apply { isAccessible = true }.get(null) as Lazy<*>).value as MutableList<IConnectAdapter>
        adapters += walletApps
    }

    @After
    fun tearDown() {
        adapters -= walletApps
        bridge.close()
    }

    @Test
    fun appTabListsTheWalletAppsAndATapAddsThatWallet() {
        // Rainbow is installed: its app (the wallet-app stand-in) joins the session its deep link offers
        val rainbow = MobileWCWallet.Rainbow.packageName
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = rainbow })
        var wallet: WalletPeer? = null
        val phone = Phone(PrintStream(ByteArrayOutputStream()))
        phone.routes += { intent -> (intent.`package` == rainbow).also { if (it) wallet = intent.dataString!!.let { u -> WalletPeer(u.substring(u.indexOf("wc:"))) } } }
        phone.start(Intent(app, ManageWalletActivity::class.java))
        listOf("btAddNewWallet", "rlConnectWallet", "rlWalletConnect", "desk").forEach { phone.tap(it) }
        val tab = phone.until { "#tvSecondory \"Rainbow\"" in it }
        assertTrue(tab, "#tvSecondory \"MetaMask\"" in tab && "#tvSecondory \"Rainbow\"" in tab)
        phone.tap("Rainbow")
        val list = phone.until { "Rainbow Wallet 1" in it }
        val selected = runBlocking { DBService.walletDao.getSelectedWallet() }
        assertEquals(list, WalletType.CONNET_RAINBOW to wallet!!.address, selected?.type to selected?.address?.lowercase())
    }
}
