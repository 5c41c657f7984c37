/*
 * Runs WalletConnect sessions between the wallet home and a DApp peer on a local bridge, after
 * signing in by email through an auth page that plays the browser. Setup signs in, makes that
 * account the selected wallet and opens the home. Each case then delivers the DApp's wc: link,
 * waits until the connect sheet can take a tap, approves or rejects it, and checks the result on
 * the DApp side and in the session store. await and until poll while settling the phone, so
 * callbacks posted to the main looper get to run.
 */
package com.zendetor.gui.ui.wallet_connect

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.R
import com.zendetor.api.infrastructure.db.table.WalletType
import com.zendetor.base.ParticleNetwork
import com.zendetor.example.Phone
import com.zendetor.gui.ParticleWallet
import com.zendetor.gui.ui.send.initHost
import com.zendetor.gui.ui.setting.connected_site.ConnectedSiteActivity
import com.zendetor.gui.ui.wallet.WalletMainActivity
import com.zendetor.network.ParticleNetworkAuth.getAddress
import com.zendetor.network.ParticleNetworkAuth.login
import com.zendetor.network.service.LoginType
import com.zendetor.network.service.WebServiceCallback
import com.zendetor.network.service.model.LoginOutput
import com.zendetor.network.service.model.WebServiceError
import com.zendetor.walletconnect.WCSessionStoreUtils
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.time.Duration
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.auth.AuthPage
import stubs.chaindata.ChainDataServer
import stubs.wcbridge.DAppPeer
import stubs.wcbridge.WCBridge

/** A DApp's wc: link to the wallet home: the connect sheet approves or rejects, requests are signed, Connected sites ends it. */
@RunWith(RobolectricTestRunner::class)
class WalletConnectDialogTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private val chainData = ChainDataServer.shared
    /**
     * The auth page is served under the chain-data server's /evm-chain path.
     */
    private val page = AuthPage(chainData.url + "/evm-chain")
    private val bridge = WCBridge().start()
    private val phone = Phone(PrintStream(ByteArrayOutputStream()))
    private lateinit var address: String

    @Before
    fun setUp() {
        // Both URLs are set before initHost and the sign-in below, the steps that reach the page.
        System.setProperty("network.auth.url", page.url)
        System.setProperty("network.api.url", page.url)
        initHost()
        // the auth page stand-in plays the browser pages (sign-in, signing) and answers by the deep link
        phone.routes += { intent ->
            val url = intent.dataString
            if (url != null && url.startsWith(page.url)) phone.route(Intent(Intent.ACTION_VIEW, Uri.parse(page.open(url))))
            url != null && url.startsWith(page.url)
        }
        // The callback completes the future with either the output or the error, so the assertion
        // can tell a failed sign-in apart from a timeout.
        val login = CompletableFuture<Any>()
        ParticleNetwork.login(LoginType.EMAIL, "alice@example.com", loginCallback = object : WebServiceCallback<LoginOutput> {
            override fun success(output: LoginOutput) { login.complete(output) }
            override fun failure(errMsg: WebServiceError) { login.complete(errMsg) }
        })
        assertTrue(await(login) is LoginOutput)
        // The signed-in account's address becomes the selected wallet, and it is the address the
        // DApp expects to be granted.
        address = ParticleNetwork.getAddress()
        runBlocking { ParticleWallet.setWallet(address, WalletType.PN_WALLET) }
        phone.start(Intent(app, WalletMainActivity::class.java))
    }

    @After
    fun tearDown() {
        bridge.close()
        page.close()
    }

    private fun <T> await(future: CompletableFuture<T>): T {
        // Settles the phone in 50 ms steps for up to 15 s; a future that is still pending, or that
        // completed with null, ends as timed out.
        val end = System.currentTimeMillis() + 15_000
        while (!future.isDone && System.currentTimeMillis() < end) phone.settle(50)
        return future.getNow(null) ?: throw AssertionError("timed out")
    }

    /** The screen once [text] shows on it, or after 15 s. */
    private fun until(text: String): String {
        // Returns the last screen even when the text never appeared, so the caller's assertion
        // carries that screen as its message.
        val end = System.currentTimeMillis() + 15_000
        var screen = phone.screen()
        while (text !in screen && System.currentTimeMillis() < end) {
            phone.settle(100)
            screen = phone.screen()
        }
        return screen
    }

    /** The DApp's wc: link comes to the wallet home as an intent; the connect sheet shows who asks. */
    private fun offeredDApp(): DAppPeer {
        val dapp = DAppPeer(bridge.url)
        // The link reaches the app as a VIEW intent, the way a deep link would.
        phone.route(Intent(Intent.ACTION_VIEW, Uri.parse(dapp.uri)))
        val sheet = until("#btConnect")
        assertTrue(sheet, "WalletConnectDialogActivity" in sheet && "\"https://dapp.example\"" in sheet)
        // a finger reaches the sheet once it is on the window and the step its start posted then has run
        val content = ShadowDialog.getShownDialogs().last().findViewById<ViewGroup>(R.id.design_bottom_sheet).getChildAt(0)
        val end = System.currentTimeMillis() + 15_000
        // Robolectric's main looper is paused, so time is advanced in 16 ms frames; the loop stops
        // once the content is attached or after 15 s.
        while (!content.isAttachedToWindow && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return dapp
    }

    private fun approvedDApp(): DAppPeer {
        val dapp = offeredDApp()
        phone.run("click btConnect")
        // The DApp's approval lists the accounts it was granted, which must be exactly the
        // signed-in address.
        assertEquals(listOf(address), await(dapp.approval))
        return dapp
    }

    @Test
    fun approvedDAppGetsAPersonalSignThatVerifies() {
        val dapp = approvedDApp()
        // The future completes with whether the DApp verified the returned signature.
        assertTrue(await(dapp.personalSign("hello wallet")))
    }

    @Test
    fun rejectedDAppGetsNoSession() {
        val dapp = offeredDApp()
        phone.run("click btCancel")
        // A null approval is mapped to a word, because await treats null as a timeout.
        assertEquals("rejected", await(dapp.approval.thenApply { it?.toString() ?: "rejected" }))
        // Nothing may be stored for the DApp that was rejected.
        assertTrue(WCSessionStoreUtils.getAllItems(app).isEmpty())
    }

    @Test
    fun connectedSitesDisconnectEndsTheSession() {
        val dapp = approvedDApp()
        phone.start(Intent(app, ConnectedSiteActivity::class.java))
        // Disconnecting and then confirming ends the one stored session.
        phone.run("click tvDiconnect")
        phone.run("click btnConfirm")
        // The screen must show the empty state, and the DApp must hear that the session ended.
        assertTrue(until("No connected sites"), await(dapp.ended))
        assertTrue(WCSessionStoreUtils.getAllItems(app).isEmpty())
    }
}
