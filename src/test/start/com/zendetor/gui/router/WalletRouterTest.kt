/*
 * Robolectric tests open RouterPath.Wallet through PNRouter after initHost, once with no selected
 * wallet and once with one selected. The shared callback appends one entry per arrival or
 * interrupt, so comparing the whole list checks both which callback ran and how many times. The
 * shadow application shows whether WalletMainActivity was started.
 */
package com.zendetor.gui.router

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.zendetor.api.infrastructure.db.table.WalletType
import com.zendetor.gui.ParticleWallet
import com.zendetor.gui.ui.send.initHost
import com.zendetor.gui.ui.wallet.WalletMainActivity
import com.zendetor.gui.utils.WalletUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The host's start path: init, then the router opens the wallet home only with a selected wallet. */
@RunWith(RobolectricTestRunner::class)
class WalletRouterTest {
    /**
     * A getter, so each use fetches the current test's application.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private val events = mutableListOf<String>()
    private val callback = object : NavigationCallback {
        override fun onArrival(metadata: RouterMeta) { events += "arrived" }
        override fun onInterrupt(metadata: RouterMeta, error: Throwable) { events += "interrupted: ${error.message}" }
    }

    @Before
    fun setUp() {
        // the same stand-in, settings and adapters as the connect layer's tests: the connect layer keeps them in this JVM
        initHost()
    }

    @Test
    fun withoutAWalletTheLoginCheckInterrupts() {
        WalletUtils.cleanSelectedWallet()
        PNRouter.build(RouterPath.Wallet).navigation(callback)
        // Comparing the full list shows that exactly one interrupt happened and no arrival.
        assertEquals(listOf("interrupted: not login"), events)
        // A null next started activity means navigation launched nothing.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aSelectedWalletOpensTheWalletHome() {
        // runBlocking finishes selecting the wallet before navigation starts, so the login check
        // sees it.
        runBlocking { ParticleWallet.setWallet("0x8ba1f109551bD432803012645Ac136ddd64DBA72", WalletType.ETH_IMPORT) }
        PNRouter.build(RouterPath.Wallet).navigation(callback)
        assertEquals(listOf("arrived"), events)
        // The started intent must target WalletMainActivity by class name.
        assertEquals(WalletMainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
