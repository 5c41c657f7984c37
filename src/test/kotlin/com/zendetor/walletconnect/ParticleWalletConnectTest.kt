/*
 * Robolectric tests run ParticleWalletConnect as the wallet against a DAppPeer, with both talking
 * through a local WCBridge. Each test instance gets its own bridge and a new EC key pair, and
 * setUp registers a session-request hook and a signing provider before init. The DApp connects by
 * URI, the session-request future completes with the DApp's metadata, and approveSession sends the
 * address, which the DApp's approval future returns. Requests then travel DApp to bridge to
 * provider, and sendSuccessResponse carries each answer back by topic. The await helper pumps the
 * main looper while polling futures.
 */
package com.zendetor.walletconnect

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import com.zendetor.walletconnect.exceptions.InvalidSessionException
import com.zendetor.walletconnect.models.WCPeerMeta
import java.util.concurrent.CompletableFuture
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.web3j.crypto.Keys
import org.web3j.crypto.Sign
import org.web3j.utils.Numeric
import stubs.wcbridge.DAppPeer
import stubs.wcbridge.WCBridge

/**
 * The wallet side against a DApp stand-in over the bridge stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class ParticleWalletConnectTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * The bridge starts when the field is initialised and is closed in tearDown. JUnit builds a
     * new instance per test, so each test has its own bridge.
     */
    private val bridge = WCBridge().start()
    private val key = Keys.createEcKeyPair()
    private val address = "0x" + Keys.getAddress(key)
    private val walletMeta = WCPeerMeta("Wallet", "https://wallet.example")
    /**
     * A CompletableFuture completes only once, so only the first session request in a test is
     * captured.
     */
    private val sessionRequest = CompletableFuture<WCPeerMeta>()

    @Before
    fun setUp() {
        ParticleWalletConnect.setOnSessionRequest { _, meta -> sessionRequest.complete(meta) }
        // Stands in for AuthProvider: answers personal_sign with this test's key.
        ParticleWalletConnect.setIprovider { topic, _, payload ->
            val message = JsonParser.parseString(payload).asJsonObject.getAsJsonArray("params")[0].asString
            val signature = Sign.signPrefixedMessage(Numeric.hexStringToByteArray(message), key)
            // The 65 bytes are joined in the order r, s, v before being hex-encoded.
            ParticleWalletConnect.sendSuccessResponse(topic, Numeric.toHexString(signature.r + signature.s + signature.v))
        }
        ParticleWalletConnect.init(context, walletMeta)
    }

    @After
    fun tearDown() = bridge.close()

    /**
     * Polls up to 1000 times, each round idling the main looper and sleeping 10 ms, so it waits
     * about 10 seconds before failing. get rethrows an exceptional completion.
     */
    private fun <T> await(future: CompletableFuture<T>): T {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (future.isDone) return future.get()
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    private fun approvedDApp(): DAppPeer {
        val dapp = DAppPeer(bridge.url)
        ParticleWalletConnect.connect(dapp.uri)
        assertEquals("DApp Peer", await(sessionRequest).name)
        // Approves the session with chain id 1. The DApp's approval future must then yield exactly
        // this one address.
        ParticleWalletConnect.approveSession(context, address, 1)
        assertEquals(listOf(address), await(dapp.approval))
        return dapp
    }

    @Test
    fun approvedSessionSignsAndDisconnects() {
        val dapp = approvedDApp()
        assertTrue(await(dapp.personalSign("hello wallet")))

        // single also checks that the approved session was saved exactly once.
        val topic = WCSessionStoreUtils.getAllItems(context).single().session.topic
        ParticleWalletConnect.disconnect(context, topic)
        assertTrue(await(dapp.ended))
        assertTrue(WCSessionStoreUtils.getAllItems(context).isEmpty())
    }

    @Test
    fun aSwitchAnsweredAfterASignGetsItsOwnAnswer() {
        val switchAsked = CompletableFuture<String>()
        ParticleWalletConnect.setOnWalletChangeNetwork { _, topic, _ -> switchAsked.complete(topic) }
        val dapp = approvedDApp()
        // the switch waits for the user while a personal_sign comes in and is answered at once
        val switched = dapp.request(dapp.peerId!!, "wallet_switchEthereumChain", listOf(mapOf("chainId" to "0x89")))
        val topic = await(switchAsked)
        assertTrue(await(dapp.personalSign("meanwhile")))
        ParticleWalletConnect.sendSuccessResponse(topic, null)
        assertTrue(await(switched).has("result"))
        // Clears the hook so later tests in this JVM do not receive switch requests.
        ParticleWalletConnect.setOnWalletChangeNetwork(null)
    }

    @Test
    fun sessionEndedByTheDAppReachesOnDisconnectWithItsTopic() {
        val ended = CompletableFuture<String>()
        ParticleWalletConnect.setOnDisconnect { _, topic, _ -> ended.complete(topic) }
        val dapp = approvedDApp()
        dapp.kill()
        // assertEquals reads its arguments left to right, so the stored topic is read before await
        // pumps the looper.
        assertEquals(WCSessionStoreUtils.getAllItems(context).single().session.topic, await(ended))
    }

    @Test
    fun rejectedSessionIsNotSaved() {
        val dapp = DAppPeer(bridge.url)
        ParticleWalletConnect.connect(dapp.uri)
        await(sessionRequest)
        ParticleWalletConnect.rejectSession()
        // A rejected session gives a null approval.
        assertNull(await(dapp.approval))
        assertTrue(WCSessionStoreUtils.getAllItems(context).isEmpty())
    }

    @Test
    fun initRestoresTheSavedSession() {
        val dapp = approvedDApp()
        // The wallet's connection is lost (the app was closed); the DApp's request waits at the bridge.
        bridge.drop(WCSessionStoreUtils.getAllItems(context).single().peerId!!)
        val answer = dapp.personalSign("after restart")

        // A second init must reconnect the saved session, which lets the waiting request reach the
        // provider.
        ParticleWalletConnect.init(context, walletMeta)
        assertTrue(await(answer))
    }

    @Test
    fun connectRefusesTextThatIsNoSession() {
        // A URI with only a topic and a version is refused synchronously.
        assertThrows(InvalidSessionException::class.java) { ParticleWalletConnect.connect("wc:topic-only@1") }
    }
}
