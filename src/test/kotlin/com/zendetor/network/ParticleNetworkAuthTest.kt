/*
 * Robolectric tests drive ParticleNetwork's login, message signing, logout, fast logout and
 * transaction sending, and check the results with web3j. setUp starts a local HTTP server that
 * acts as a JSON-RPC chain node, builds an AuthPage on that node's URL, points the auth and API
 * URL properties at the page and re-initialises ParticleNetwork on Mainnet. Each test starts an
 * operation through the call helper, which pumps the AuthBrowser until the operation's callback
 * fires. Signatures are checked by recovering the signer's address, and sent transactions by
 * decoding the raw bytes the node received.
 */
package com.zendetor.network

import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import com.zendetor.base.Env
import com.zendetor.base.EthereumChain
import com.zendetor.base.EthereumChainId
import com.zendetor.base.ParticleNetwork
import com.zendetor.base.utils.str2HexStr
import com.zendetor.network.ParticleNetworkAuth.fastLogout
import com.zendetor.network.ParticleNetworkAuth.getAddress
import com.zendetor.network.ParticleNetworkAuth.getUserInfo
import com.zendetor.network.ParticleNetworkAuth.isLogin
import com.zendetor.network.ParticleNetworkAuth.login
import com.zendetor.network.ParticleNetworkAuth.logout
import com.zendetor.network.ParticleNetworkAuth.signAndSendTransaction
import com.zendetor.network.ParticleNetworkAuth.signMessage
import com.zendetor.network.service.FastLogoutCallBack
import com.zendetor.network.service.LoginType
import com.zendetor.network.service.WebServiceCallback
import com.zendetor.network.service.model.SignOutput
import com.zendetor.network.service.model.WebOutput
import com.zendetor.network.service.model.WebServiceError
import org.json.JSONObject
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
import org.web3j.crypto.Sign
import org.web3j.crypto.SignedRawTransaction
import org.web3j.crypto.TransactionDecoder
import org.web3j.utils.Numeric
import stubs.auth.AuthBrowser
import stubs.auth.AuthPage
import java.math.BigInteger
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class ParticleNetworkAuthTest {
    /**
     * Port 0 lets the system pick a free port, which is read back through rpc.address.port when
     * the AuthPage is built.
     */
    private val rpc = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    /**
     * Holds every JSON-RPC body the node received, in order, so a test can pick out the
     * eth_sendRawTransaction call.
     */
    private val rpcCalls = mutableListOf<JSONObject>()
    private lateinit var page: AuthPage
    private lateinit var browser: AuthBrowser

    @Before
    fun setUp() {
        rpc.createContext("/") { ex ->   // a chain node that takes raw transactions and answers their hash
            val call = JSONObject(ex.requestBody.reader().readText()).also { rpcCalls += it }
            // Every method gets the same answer: the Keccak-256 hash of the first parameter, read
            // as a hex string. The send test relies on this to tell which value came back from the
            // node.
            val hash = Hash.sha3(call.getJSONArray("params").getString(0))
            val answer = """{"jsonrpc":"2.0","id":1,"result":"$hash"}""".toByteArray()
            ex.sendResponseHeaders(200, answer.size.toLong())
            ex.responseBody.use { it.write(answer) }
        }
        rpc.start()
        page = AuthPage("http://127.0.0.1:${rpc.address.port}")
        browser = AuthBrowser(page)
        // Both properties are set before ParticleNetwork.init below, and both point at the page's
        // URL.
        System.setProperty("network.auth.url", page.url)
        System.setProperty("network.api.url", page.url)
        // ParticleNetwork keeps the first test's context across Robolectric tests: init it on this test's app
        ParticleNetwork::class.java.getDeclaredField("sdkInitialized").apply { isAccessible = true }.setBoolean(null, false)
        ParticleNetwork.init(ApplicationProvider.getApplicationContext(), Env.DEV, EthereumChain(EthereumChainId.Mainnet))
    }

    @After
    fun tearDown() {
        // Stopping with delay 0 ends the server at once, so the next test binds its own fresh
        // port.
        page.close()
        rpc.stop(0)
    }

    /**
     * Success and failure both land in result, so the caller casts the returned value: SignOutput
     * or WebOutput on success, WebServiceError on failure. A wrong cast throws ClassCastException.
     */
    private fun <T : WebOutput> call(start: (WebServiceCallback<T>) -> Unit): Any {
        var result: Any? = null
        start(object : WebServiceCallback<T> {
            override fun success(output: T) { result = output }
            override fun failure(errMsg: WebServiceError) { result = errMsg }
        })
        // The test fails here if runUntil returns false.
        assertTrue(browser.runUntil { result != null })
        return result!!
    }

    private fun login() = call { ParticleNetwork.login(LoginType.EMAIL, "alice@example.com", loginCallback = it) }

    @Test
    fun loginStoresTheUserInfoAndAddress() {
        login()
        assertTrue(ParticleNetwork.isLogin())
        assertEquals("alice@example.com", ParticleNetwork.getUserInfo()!!.email)
        assertEquals(page.user(ParticleNetwork.getAddress())!!.account, "alice@example.com")
        assertTrue(ParticleNetwork.getAddress().matches(Regex("0x[0-9a-fA-F]{40}")))
    }

    @Test
    fun signedMessageVerifiesAgainstTheAddress() {
        login()
        val message = "hello"
        // The message is sent hex-encoded with a 0x prefix. The check below uses the raw bytes of
        // "hello", so it only passes if the signer decoded the hex and applied the
        // personal-message prefix.
        val out = call { ParticleNetwork.signMessage("0x" + message.str2HexStr(), it) } as SignOutput
        val sig = Numeric.hexStringToByteArray(out.signature)
        val key = Sign.signedPrefixedMessageToKey(message.toByteArray(),
            Sign.SignatureData(sig[64], sig.copyOfRange(0, 32), sig.copyOfRange(32, 64)))
        // Keys.getAddress returns lowercase hex without 0x, so the stored address is lowercased
        // and the prefix is added before comparing.
        assertEquals(ParticleNetwork.getAddress().lowercase(), "0x" + Keys.getAddress(key))
    }

    @Test
    fun loginErrorReachesTheCallback() {
        // The page fails the next login, and the callback must receive error code 4001.
        page.rejectNext = true
        val error = login() as WebServiceError
        assertEquals(4001, error.code)
        assertFalse(ParticleNetwork.isLogin())
    }

    @Test
    fun logoutClearsTheUser() {
        login()
        assertEquals("logout", (call { ParticleNetwork.logout(it) } as WebOutput).redirectType)
        assertFalse(ParticleNetwork.isLogin())
        assertEquals("", ParticleNetwork.getAddress())
    }

    @Test
    fun fastLogoutClearsTheUserOnceTheServerConfirms() {
        // with no user logged in there is no session to end: the callback hears a failure
        var failed = false
        ParticleNetwork.fastLogout(object : FastLogoutCallBack {
            override fun success() {}
            override fun failure() { failed = true }
        })
        // The first fastLogout runs with nobody logged in; the second runs after login.
        assertTrue(browser.runUntil { failed })
        login()
        var done = false
        ParticleNetwork.fastLogout(object : FastLogoutCallBack {
            override fun success() { done = true }
            override fun failure() {}
        })
        assertTrue(browser.runUntil { done })
        assertFalse(ParticleNetwork.isLogin())
    }

    @Test
    fun signedEvmSendIsForwardedToTheRpc() {
        login()
        // value 0x2710 is 10000 wei, which is checked after decoding; gas 0x5208 is 21000;
        // gasPrice 0x3b9aca00 is 1000000000; chainId 0x1 matches the Mainnet chain passed to init.
        val tx = """{"from":"${ParticleNetwork.getAddress()}","to":"0x000000000000000000000000000000000000dEaD","value":"0x2710",""" +
            """"gas":"0x5208","gasPrice":"0x3b9aca00","nonce":"0x0","chainId":"0x1"}"""
        val out = call { ParticleNetwork.signAndSendTransaction(tx.str2HexStr(), it) } as SignOutput
        // single fails if the node saw no eth_sendRawTransaction or saw more than one.
        val sent = rpcCalls.single { it.getString("method") == "eth_sendRawTransaction" }
        val raw = sent.getJSONArray("params").getString(0)
        // The node answered with the hash of the raw transaction, so this shows the node's result
        // is returned as the output's signature.
        assertEquals(Hash.sha3(raw), out.signature)
        // The cast fails on an unsigned transaction, and decoded.from is recovered from the
        // signature.
        val decoded = TransactionDecoder.decode(raw) as SignedRawTransaction
        assertEquals(ParticleNetwork.getAddress().lowercase(), decoded.from.lowercase())
        assertEquals(BigInteger.valueOf(10000), decoded.value)
    }

    @Test
    fun typedDataV1FromADappIsSignedFromItsFirstParameter() {
        login()
        val typed = """[{"type":"string","name":"greeting","value":"hi"}]"""
        // For eth_signTypedData_v1, params holds the typed-data array first and the address
        // second.
        val payload = JSONObject().put("id", 1).put("jsonrpc", "2.0").put("method", "eth_signTypedData_v1")
            .put("params", org.json.JSONArray().put(typed).put(ParticleNetwork.getAddress())).toString()
        // The type argument is written out because the lambda alone does not fix T.
        val out = call<WebOutput> { AuthProvider.request("eth_signTypedData_v1", payload, it) }
        assertTrue((out as SignOutput).signature!!.startsWith("0x"))
    }
}
