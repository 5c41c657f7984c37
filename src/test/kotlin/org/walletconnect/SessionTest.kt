package org.walletconnect

import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.CompletableFuture
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.komputing.khex.extensions.toNoPrefixHexString
import org.walletconnect.impls.FileWCSessionStore
import org.walletconnect.impls.MoshiPayloadAdapter
import org.walletconnect.impls.OkHttpTransport
import org.walletconnect.impls.WCSession
import org.web3j.crypto.Keys
import org.web3j.crypto.Sign
import org.web3j.utils.Numeric
import stubs.wcbridge.WCBridge
import stubs.wcbridge.WalletPeer

/**
 * The DApp-side client, called as BaseWalletConnectAdapter calls it, against a wallet app stand-in over the bridge stand-in.
 */
class SessionTest {
    @get:Rule
    val folder = TemporaryFolder()
    private val bridge = WCBridge().start()
    private val store by lazy { FileWCSessionStore(folder.newFile()) }
    private val events = LinkedBlockingQueue<Any>()
    private val callback = object : Session.Callback {
        override fun onStatus(status: Session.Status) {
            events.add(status)
        }

        override fun onMethodCall(call: Session.MethodCall) {
            events.add(call)
        }
    }

    @After
    fun tearDown() = bridge.close()

    private fun newSession(config: Session.FullyQualifiedConfig) = WCSession(
        config, MoshiPayloadAdapter(), store, OkHttpTransport.Builder(OkHttpClient()),
        Session.PeerMeta(url = "https://dapp.example", name = "DApp", description = null, icons = listOf())
    ).apply { addCallback(callback) }

    private fun offer(): Session {
        val key = ByteArray(32).apply { SecureRandom().nextBytes(this) }.toNoPrefixHexString()
        val session = newSession(Session.Config(UUID.randomUUID().toString(), bridge.url, key).toFullyQualifiedConfig())
        session.offer(1)
        return session
    }

    private inline fun <reified T> next(): T {
        while (true) {
            val event = events.poll(10, TimeUnit.SECONDS) ?: throw AssertionError("no ${T::class.simpleName}")
            if (event is T) return event
        }
    }

    @Test
    fun approvedSessionSignsAfterRestoreAndEnds() {
        val session = offer()
        val wallet = WalletPeer(session.config().toWCUri())
        assertEquals(Session.Status.Approved, next<Session.Status.Approved>())
        assertEquals(listOf(wallet.address), session.approvedAccounts())
        assertEquals("Wallet Peer", session.peerMeta()?.name)

        // As the adapter does after a restart: a new session from the stored state.
        session.close()
        val restored = newSession(store.list().single().config)
        val message = "hello dapp"
        val answer = CompletableFuture<Session.MethodCall.Response>()
        restored.performMethodCall(
            Session.MethodCall.PersonalSign(System.currentTimeMillis(), "0x" + message.toByteArray().toNoPrefixHexString(), wallet.address)
        ) { answer.complete(it) }
        val signature = Numeric.hexStringToByteArray(answer.get(10, TimeUnit.SECONDS).result as String)
        val data = Sign.SignatureData(signature[64], signature.copyOfRange(0, 32), signature.copyOfRange(32, 64))
        assertEquals(wallet.address, "0x" + Keys.getAddress(Sign.signedPrefixedMessageToKey(message.toByteArray(), data)))

        restored.kill()
        assertTrue(wallet.ended.get(10, TimeUnit.SECONDS))
        assertTrue(store.list().isEmpty())
    }

    @Test
    fun rejectedSessionReachesTheCallbackAsTheWalletsError() {
        val session = offer()
        WalletPeer(session.config().toWCUri(), approve = false)
        val response = next<Session.MethodCall.Response>()
        assertEquals(-32000, response.error?.code)
        assertNull(session.approvedAccounts())
    }
}
