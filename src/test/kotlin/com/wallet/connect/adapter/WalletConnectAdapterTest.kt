/*
 * Drives the DApp-side wallet adapters against a local WCBridge and a WalletPeer that plays the
 * wallet app. Each test gets its own bridge, and adapters find it only through the wc.bridge.url
 * system property. setUp sets that property and calls initConnect on Ethereum mainnet before any
 * adapter is built. In the MetaMask test, the intent Robolectric records is read back and its data
 * URI is given to the peer. The QR test gives qrCodeUri() to the peer instead. The Trust test
 * relies on that package never being installed.
 */
package com.wallet.connect.adapter

import android.app.Application
import android.content.pm.PackageInfo
import androidx.test.core.app.ApplicationProvider
import com.alvalix.common.ConnectCallback
import com.alvalix.common.DisconnectCallback
import com.alvalix.common.EVM
import com.alvalix.common.awaitResult
import com.alvalix.common.initConnect
import com.alvalix.common.model.Account
import com.alvalix.common.model.ConnectError
import com.alvalix.common.signed
import com.wallet.connect.adapter.model.MobileWCWallet
import com.zendetor.base.EthereumChain
import com.zendetor.base.EthereumChainId
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.web3j.utils.Numeric
import stubs.wcbridge.WCBridge
import stubs.wcbridge.WalletPeer

/**
 * The DApp side against a wallet app stand-in over the bridge stand-in. The hand-off intent the
 * adapter starts is read back and its wc: URI given to the wallet app, as the phone would.
 */
@RunWith(RobolectricTestRunner::class)
class WalletConnectAdapterTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * The bridge is started when the test instance is built. JUnit 4 builds a fresh instance for
     * each test method, so each test gets a new bridge, and tearDown closes it.
     */
    private val bridge = WCBridge().start()

    @Before
    fun setUp() {
        System.setProperty("wc.bridge.url", bridge.url)
        initConnect(EthereumChain(EthereumChainId.Mainnet), EVM)
    }

    @After
    fun tearDown() {
        System.clearProperty("wc.bridge.url")
        bridge.close()
    }

    /**
     * Both outcomes go to the same done, so awaitResult yields either an Account or a
     * ConnectError, and each test casts or type-checks the value itself.
     */
    private fun connected(done: (Any) -> Unit) = object : ConnectCallback {
        override fun onConnected(account: Account) = done(account)
        override fun onError(error: ConnectError) = done(error)
    }

    @Test
    fun metaMaskConnectsSignsAndDisconnects() {
        // MetaMask's package must be listed by Robolectric's package manager. Without it, connect
        // ends in NotDetected, as the last test shows for Trust.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = MobileWCWallet.MetaMask.packageName })
        val adapter = MetaMaskConnectAdapter()
        lateinit var wallet: WalletPeer
        // The peer is created inside the same awaitResult block as connect, because the Account
        // only arrives once the wallet side joins through the handed-off URI.
        val account = awaitResult<Any> { done ->
            adapter.connect(null, connected(done))
            val handOff = shadowOf(app).nextStartedActivity
            assertEquals("io.metamask", handOff.`package`)
            wallet = WalletPeer(handOff.dataString!!)
        } as Account
        assertEquals(wallet.address, account.publicAddress)
        assertEquals(listOf(wallet.address), adapter.getAccounts().map { it.publicAddress })

        val message = "Sign in to host.example"
        // The message is sent as the 0x-prefixed hex of its bytes, while verify is given the plain
        // text.
        val signature = signed { adapter.signMessage(wallet.address, Numeric.toHexString(message.toByteArray()), it) }
        assertTrue(adapter.verify(wallet.address, signature as String, message))
        assertEquals("metamask://", shadowOf(app).nextStartedActivity.dataString)

        awaitResult<Any?> { done ->
            adapter.disconnect(wallet.address, object : DisconnectCallback {
                override fun onDisconnected() = done(null)
                override fun onError(error: ConnectError) = done(error)
            })
        }.let { assertNull(it) }
        // Waits up to 10 seconds for the peer to see the session end.
        assertTrue(wallet.ended.get(10, TimeUnit.SECONDS))
        assertFalse(adapter.connected(wallet.address))
    }

    @Test
    fun qrCodeSessionTheWalletRejectsEndsAsRejected() {
        val adapter = WalletConnectAdapter()
        val error = awaitResult<Any> { done ->
            adapter.connect(null, connected(done))
            // With approve = false the peer refuses the session. This adapter starts no intent,
            // which is why nextStartedActivity is null.
            WalletPeer(adapter.qrCodeUri()!!, approve = false)
        }
        assertTrue(error is ConnectError.Rejected)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aWalletAppNotInstalledIsNotDetected() {
        // The Trust package is never installed in this Robolectric app, so connect reports
        // NotDetected without any bridge traffic being needed.
        val error = awaitResult<Any> { done -> TrustConnectAdapter().connect(null, connected(done)) }
        assertTrue(error is ConnectError.NotDetected)
    }
}
