/*
 * Runs PhantomConnectAdapter against the PhantomApp and ChainDataServer test helpers under
 * Robolectric. Each adapter call starts a hand-off link; phantom.handOff() answers it, and the
 * answer returns through the redirect activity to the adapter's callback, which awaitResult waits
 * for on the main looper. The tests cover connect, message signing and verification, disconnect, a
 * rejected connection, and a signed transfer whose effect is read back from the chain server's
 * balances.
 */
package com.vellenor.adapter

import com.alvalix.common.ConnectCallback
import com.alvalix.common.DisconnectCallback
import com.alvalix.common.awaitResult
import com.alvalix.common.initConnect
import com.alvalix.common.model.Account
import com.alvalix.common.model.Chain
import com.alvalix.common.model.ChainType
import com.alvalix.common.model.ConnectError
import com.alvalix.common.sent
import com.alvalix.common.signed
import com.alvalix.common.utils.Base58Utils
import com.alvalix.common.utils.Base64Utils
import com.google.gson.JsonArray
import com.zendetor.base.SolanaChain
import com.zendetor.base.SolanaChainId
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.bouncycastle.math.ec.rfc8032.Ed25519
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.chaindata.ChainDataServer
import stubs.phantom.PhantomApp

/**
 * The adapter against the Phantom app stand-in: each hand-off link the adapter starts is given to
 * it, and its answer delivered to the redirect activity, as the phone would.
 */
@RunWith(RobolectricTestRunner::class)
class PhantomConnectAdapterTest {
    /**
     * One adapter per test instance; setUp initialises a Solana mainnet ConnectManager before each
     * test.
     */
    private val adapter = PhantomConnectAdapter()

    @Before
    fun setUp() {
        initConnect(SolanaChain(SolanaChainId.Mainnet), Chain(101, ChainType.Solana))
    }

    private fun connect(phantom: PhantomApp): Any = awaitResult { done ->
        adapter.connect(null, object : ConnectCallback {
            override fun onConnected(account: Account) = done(account)
            override fun onError(error: ConnectError) = done(error)
        })
        // handOff runs after connect, once the adapter has started its link, and before
        // awaitResult idles the looper.
        phantom.handOff()
    }

    @Test
    fun phantomConnectsSignsAMessageAndDisconnects() {
        val phantom = PhantomApp()
        assertEquals(phantom.address, (connect(phantom) as Account).publicAddress)
        // After connecting, the adapter holds exactly that one account.
        assertEquals(listOf(phantom.address), adapter.getAccounts().map { it.publicAddress })

        val message = "Sign in to host.example"
        val signature = signed {
            adapter.signMessage(phantom.address, Base58Utils.encode(message.toByteArray()), it)
            phantom.handOff()
        } as String
        // Two layers: the callback's Base64 decodes to Base58 text, which decodes to the 64 raw
        // signature bytes.
        val bytes = Base58Utils.decode(String(Base64Utils.decode(signature)))
        // Checked directly against PhantomApp's public key, independent of the adapter.
        assertTrue(Ed25519.verify(bytes, 0, phantom.publicKey, 0, message.toByteArray(), 0, message.length))
        // The adapter's verify takes the same Base64 signature and the plain message.
        assertTrue(adapter.verify(phantom.address, signature, message))

        // Any? because success delivers null, which awaitResult still tells apart from no result.
        val result = awaitResult<Any?> { done ->
            adapter.disconnect(phantom.address, object : DisconnectCallback {
                override fun onDisconnected() = done(null)
                override fun onError(error: ConnectError) = done(error)
            })
            phantom.handOff()
        }
        assertNull(result)
        // Disconnecting also ends the session on PhantomApp's side, and the adapter drops the
        // account.
        assertTrue(phantom.sessions.isEmpty())
        assertFalse(adapter.connected(phantom.address))
    }

    @Test
    fun aRejectedConnectionReachesTheCallbackAsItsError() {
        // approve = false makes PhantomApp refuse; the refusal reaches onError as
        // ConnectError.Custom with code 4001.
        val error = connect(PhantomApp(approve = false))
        assertTrue(error is ConnectError.Custom)
        assertEquals(4001, (error as ConnectError).code)
        // A refused connection leaves no account behind.
        assertTrue(adapter.getAccounts().isEmpty())
    }

    @Test
    fun aTransferPhantomSignsAndSendsMovesTheBalances() {
        val chain = ChainDataServer.shared.solana
        val phantom = PhantomApp()
        connect(phantom)
        // Funds the connected address on chain 101 so the transfer can be paid.
        chain.chain(101).lamports[phantom.address] = 1_000_000_000L
        @Suppress("UNCHECKED_CAST")
        val blockhash = ((chain.call(ChainDataServer.shared, 101, "getLatestBlockhash", JsonArray()) as Map<String, Map<String, Any>>)
            ["value"]!!["blockhash"] as String)
        val receiver = ByteArray(32) { 5 }
        // 12 bytes, little-endian: a 4-byte 2 then the 8-byte amount, matching the length byte 12
        // in the message.
        val data = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN).putInt(2).putLong(250_000_000L).array()
        // A legacy message: 1 signer of 3 keys (payer, receiver, system program), one system transfer.
        val message = byteArrayOf(1, 0, 1, 3) + phantom.publicKey + receiver + ByteArray(32) +
            Base58Utils.decode(blockhash) + byteArrayOf(1, 2, 2, 0, 1, 12) + data

        val result = sent {
            // The 1 byte and 64 zero bytes form one empty signature slot for PhantomApp to fill.
            adapter.signAndSendTransaction(phantom.address, Base58Utils.encode(byteArrayOf(1) + ByteArray(64) + message), it)
            phantom.handOff()
        } as String
        // The Base64 result, re-encoded as Base58, equals the signature of the last transaction
        // the server recorded.
        assertEquals(chain.chain(101).txs.last().signature, Base58Utils.encode(Base64Utils.decode(result)))
        // The receiver's balance equals the amount in the transfer data.
        assertEquals(250_000_000L, chain.chain(101).lamports[Base58Utils.encode(receiver)])
    }
}
