/*
 * Runs ParticleConnect end to end on Robolectric against an AuthPage driven by AuthBrowser and
 * against ChainDataServer.shared. setUp points connect.rpc.url at the chain data server and opens
 * the page for the EVM path. It also clears the sdkInitialized flags by reflection, initialises
 * ParticleConnect with the EVM and Solana adapters, and logs the user out. Every asynchronous call
 * goes through result, which holds the first callback value while the browser runs until one
 * arrives. connect, signed, sent and requested wrap the matching callback type around it.
 */
package com.zendetor.connect

import androidx.test.core.app.ApplicationProvider
import com.alvalix.common.ConnectCallback
import com.alvalix.common.DisconnectCallback
import com.alvalix.common.IConnectAdapter
import com.alvalix.common.RequestCallback
import com.alvalix.common.SignCallback
import com.alvalix.common.TransactionCallback
import com.alvalix.common.eip4361.Eip4361Message
import com.alvalix.common.model.Account
import com.alvalix.common.model.ChainType
import com.alvalix.common.model.ConnectError
import com.alvalix.common.model.DAppMetadata
import com.alvalix.common.model.LegacyTransactionData
import com.evm.adapter.EVMConnectAdapter
import com.solana.adapter.SolanaConnectAdapter
import com.zendetor.api.infrastructure.net.data.SerializeSOLTransReq
import com.zendetor.api.solana
import com.zendetor.base.Env
import com.zendetor.base.EthereumChain
import com.zendetor.base.EthereumChainId
import com.zendetor.base.ParticleNetwork
import com.zendetor.base.SolanaChain
import com.zendetor.base.SolanaChainId
import com.zendetor.network.service.UserConfigService
import java.math.BigInteger
import kotlinx.coroutines.runBlocking
import org.bitcoinj.core.Base58
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.web3j.crypto.Hash
import org.web3j.crypto.Keys
import stubs.auth.AuthBrowser
import stubs.auth.AuthPage
import stubs.chaindata.ChainDataServer

@RunWith(RobolectricTestRunner::class)
class ParticleConnectTest {
    private val chainData = ChainDataServer.shared
    private lateinit var page: AuthPage
    private lateinit var browser: AuthBrowser
    /**
     * Looked up on every access, so it always follows the adapter list of the latest init.
     */
    private val particle get() = ParticleConnect.getAdapters().first { it is ParticleConnectAdapter }

    @Before
    fun setUp() {
        // The own-key EVM adapter reaches the chain data server through this property, while the
        // page forwards its sends to the same server.
        System.setProperty("connect.rpc.url", chainData.url + "/")
        openPage("/evm-chain")
        // ParticleNetwork, ParticleConnect and the signed-in user outlive a test in this JVM: init on this test's app
        listOf(ParticleNetwork::class.java, ParticleConnect::class.java).forEach {
            // Clearing the static flag on both classes lets the init below run again with this
            // test's application context.
            it.getDeclaredField("sdkInitialized").apply { isAccessible = true }.setBoolean(null, false)
        }
        ParticleConnect.init(
            ApplicationProvider.getApplicationContext(), Env.DEV, EthereumChain(EthereumChainId.Mainnet),
            DAppMetadata("Host", "https://host.example/icon.png", "https://host.example")
        ) { listOf(EVMConnectAdapter(), SolanaConnectAdapter()) }
        // Logging out means each test's connect goes through the auth page afresh.
        UserConfigService.logout()
    }

    @After
    fun tearDown() {
        page.close()
        System.clearProperty("connect.rpc.url")
    }

    /** The auth page stand-in, forwarding sends to the chain-data stand-in's rpcPath. */
    private fun openPage(rpcPath: String) {
        // The previous page is closed before it is replaced, so switching paths within a test
        // leaves only one running.
        if (::page.isInitialized) page.close()
        page = AuthPage(chainData.url + rpcPath)
        browser = AuthBrowser(page)
        // Both the auth and the API hosts point at the page, which forwards chain calls to
        // rpcPath.
        System.setProperty("network.auth.url", page.url)
        System.setProperty("network.api.url", page.url)
    }

    /**
     * A sentinel distinct from every callback value, null included, so a null result still counts
     * as arrived.
     */
    private val none = Any()

    private fun result(start: ((Any?) -> Unit) -> Unit): Any? {
        var result: Any? = none
        start { result = it }
        // assertTrue fails the test if runUntil returns false before any callback has fired.
        assertTrue(browser.runUntil { result !== none })
        return result
    }

    /**
     * Casts to Account, so a ConnectError here fails the test with a ClassCastException.
     */
    private fun connect(adapter: IConnectAdapter = particle, config: ParticleConnectConfig? = null) = result { done ->
        adapter.connect(config, object : ConnectCallback {
            override fun onConnected(account: Account) = done(account)
            override fun onError(error: ConnectError) = done(error)
        })
    } as Account

    private fun signed(start: (SignCallback) -> Unit) = result { done ->
        start(object : SignCallback {
            override fun onSigned(sig: String) = done(sig)
            override fun onError(error: ConnectError) = done(error)
        })
    }

    private fun sent(start: (TransactionCallback) -> Unit) = result { done ->
        start(object : TransactionCallback {
            override fun onTransaction(txHash: String?) = done(txHash)
            override fun onError(error: ConnectError) = done(error)
        })
    }

    /**
     * Calls particle.request with an empty first argument; the result string or the ConnectError
     * becomes the returned value.
     */
    private fun requested(method: String, params: List<Any>?) = result { done ->
        particle.request("", method, params, object : RequestCallback {
            override fun onRequestCallback(result: String?) = done(result)
            override fun onError(error: ConnectError) = done(error)
        })
    }

    @Test
    fun initListsTheAdaptersAndConnectLogsInThroughTheAuthPage() {
        assertEquals(listOf("Particle", "EVM Connect", "Solana Connect"), ParticleConnect.getAdapters().map { it.name })
        assertEquals(listOf("Particle", "Solana Connect"), ParticleConnect.getAdapters(ChainType.Solana).map { it.name })
        // The account name given in the config must be found on the page's user record for the
        // returned address.
        val account = connect(config = ParticleConnectConfig(phoneOrEmailAccount = "bob@example.com"))
        assertEquals("bob@example.com", page.user(account.publicAddress)!!.account)
        // Lookup by the lowercased address still finds the Particle adapter.
        assertEquals(listOf(particle), ParticleConnect.getAdapterByAddress(account.publicAddress.lowercase()))
        val particleAccounts = ParticleConnect.getAccounts(ChainType.EVM).single { it.connectAdapter === particle }
        assertEquals(listOf(account.publicAddress), particleAccounts.accounts.map { it.publicAddress })
    }

    @Test
    fun signInMessageSignedOnThePageVerifiesLocallyAndOtherAddressesAreRefused() {
        val address = connect().publicAddress
        val message = Eip4361Message("host.example", address, "Sign in", "https://host.example", 1)
        val signature = signed { particle.login(address, message, it) } as String
        // Changing only the nonce changes the message text, so the same signature must fail.
        assertTrue(particle.verify(address, signature, message.toString()))
        assertFalse(particle.verify(address, signature, message.copy(nonce = "another").toString()))
        // An address that was never connected gets Disconnected instead of a signature.
        val other = signed { particle.signMessage("0x000000000000000000000000000000000000dEaD", "0x00", it) }
        assertTrue(other is ConnectError.Disconnected)
    }

    @Test
    fun evmTransfersFromThePageAndFromAnImportedKeyLandInTheChainData() = runBlocking {
        val address = connect().publicAddress
        // Funds the address with 10^18 wei on chain 1 so the transfer can be paid.
        chainData.evm.account(1, address).balance = BigInteger.TEN.pow(18)
        val to = Keys.toChecksumAddress(Keys.getAddress(Keys.createEcKeyPair()))
        // The 0x2710 field is the 10,000 wei the receiver's balance shows afterwards.
        val tx = LegacyTransactionData("0x1", address, to, "0x2710", "0x", "0x0", "0x3b9aca00", "0x5208", null)
        val hash = sent { particle.signAndSendTransaction(address, tx, it) }
        // The hash returned must be the last one the server recorded.
        assertEquals(chainData.evm.txs.last().hash, hash)
        assertEquals(BigInteger.valueOf(10_000), chainData.evm.account(1, to).balance)

        // The own-key adapter reaches the same stand-in through connect.rpc.url.
        val own = ParticleConnect.getAdapters().first { it is EVMConnectAdapter } as EVMConnectAdapter
        // toString(16) gives the key as hex for the import, which returns the account funded on
        // the next line.
        val ownAddress = own.importWalletFromPrivateKey(Keys.createEcKeyPair().privateKey.toString(16))!!.publicAddress
        chainData.evm.account(1, ownAddress).balance = BigInteger.TEN.pow(18)
        // The copy keeps the recipient and value, so the receiver's balance rises from 10,000 to
        // 20,000.
        sent { own.signAndSendTransaction(ownAddress, tx.copy(from = ownAddress), it) }
        assertEquals(BigInteger.valueOf(20_000), chainData.evm.account(1, to).balance)
    }

    @Test
    fun requestGoesToTheAdapterRpcHostAndItsErrorsReachTheCallback() {
        // The expected value is web3j's Hash.sha3 of the same hex input, computed locally.
        assertEquals(Hash.sha3("0x68656c6c6f"), requested("web3_sha3", listOf("0x68656c6c6f")))
        // The server's -32601 reaches onError and is exposed as the ConnectError code.
        assertEquals(-32601, (requested("eth_noSuchMethod", null) as ConnectError).code)
    }

    @Test
    fun onSolanaAWalletIsCreatedItsMessageVerifiesAndItsTransferLands() = runBlocking {
        // Reopens the page so it forwards to the Solana path before any connect.
        openPage("/solana")
        // Connects once on the initial EVM chain before setChain. The second connect must then
        // return the page user's solAddress.
        connect()
        ParticleConnect.setChain(SolanaChain(SolanaChainId.Mainnet))
        val address = connect().publicAddress
        assertEquals(page.user(address)!!.solAddress, address)
        // Solana messages are passed Base58-encoded, while verify takes the plain text.
        val signature = signed { particle.signMessage(address, Base58.encode("hello".toByteArray()), it) } as String
        assertTrue(particle.verify(address, signature, "hello"))

        chainData.solana.chain(101).lamports[address] = 2_000_000_000L
        // The receiver is any 32 bytes in Base58, cut from a random key, since it never signs.
        val receiver = Base58.encode(Keys.createEcKeyPair().privateKey.toByteArray().copyOf(32))
        val unsigned = ParticleNetwork.solana.serializeTransaction(SerializeSOLTransReq(address, receiver, 1_000_000))
            .result.transaction.serialized
        // The unsigned transfer built by ParticleNetwork.solana is signed and sent through the
        // page; success yields a String.
        assertTrue(sent { particle.signAndSendTransaction(address, unsigned, it) } is String)
        assertEquals(1_000_000L, chainData.solana.chain(101).lamports[receiver])

        val done = result { finish ->
            particle.disconnect(address, object : DisconnectCallback {
                override fun onDisconnected() = finish(true)
                override fun onError(error: ConnectError) = finish(error)
            })
        }
        // true arrives only from onDisconnected; an error would make this assertion fail.
        assertEquals(true, done)
        assertFalse(particle.connected(address))
        // After disconnect the address is gone from both connected and getAccounts.
        assertTrue(particle.getAccounts().isEmpty())
    }
}
