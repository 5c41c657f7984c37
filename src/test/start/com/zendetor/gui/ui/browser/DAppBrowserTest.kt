/*
 * Drives the DApp browser from the page's side and checks the wallet's answers. setUp imports an
 * EVM key through the connect layer, makes its address the wallet, opens the browser on the
 * chain-data server's test page and keeps the PageWebView shown for it. ask posts a JSON request
 * into the page, taps a button on the wallet's sheet if one is given, then waits for a
 * postResponse script among the messages sent after the request and returns its payload. The tests
 * cover an accounts approval that is asked once and then remembered, a personal_sign signature
 * that recovers to the wallet's address, and chain switches that are refused with error codes
 * while the chain stays 1.
 */
package com.zendetor.gui.ui.browser

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.evm.adapter.EVMConnectAdapter
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zendetor.api.infrastructure.db.table.WalletType
import com.zendetor.base.ParticleNetwork
import com.zendetor.connect.ParticleConnect
import com.zendetor.example.Phone
import com.zendetor.gui.ParticleWallet
import com.zendetor.gui.router.PNRouter
import com.zendetor.gui.ui.send.initHost
import com.zendetor.gui.ui.send.tap
import com.zendetor.gui.ui.send.until
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.web3j.crypto.Keys
import org.web3j.crypto.Sign
import org.web3j.utils.Numeric
import stubs.chaindata.ChainDataServer
import stubs.webview.PageWebView
import java.io.ByteArrayOutputStream
import java.io.PrintStream

/** A page in the DApp browser asks the wallet through the _particle_ bridge (played by the WebView stand-in). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageWebView::class])
class DAppBrowserTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The phone prints into an in-memory buffer that nothing reads, so the tests see the screen
     * only through screen() and until.
     */
    private val phone = Phone(PrintStream(ByteArrayOutputStream()))
    /**
     * Set in setUp before each test, and used to build the expected accounts and the signer check.
     */
    private lateinit var address: String
    private lateinit var page: PageWebView

    @Before
    fun setUp() {
        // initHost must come first, because the import below looks up the EVM adapter among the
        // adapters the connect layer was given.
        initHost()
        val key = "0x8da4ef21b864d2cc526dbdb2a120bd2874c36c9d0a1fb7f8c63d7f7a8b41de8f"
        // The import result is nullable, and !! makes the setup fail at once if no wallet comes
        // back.
        address = runBlocking { ParticleConnect.getAdapters().filterIsInstance<EVMConnectAdapter>().first().importWalletFromPrivateKey(key)!!.publicAddress }
        runBlocking { ParticleWallet.setWallet(address, WalletType.ETH_IMPORT) }
        PNRouter.navigatorDappBrowser(ChainDataServer.shared.url + "/dapp/test")
        // Settling lets the browser activity come up so that PageWebView.shown is set; !! fails
        // the setup if no page was shown.
        phone.settle()
        page = PageWebView.shown!!
    }

    /** The page's request, and the payload of the answer it gets once [reply] is tapped (if given). */
    private fun ask(method: String, params: String, reply: String? = null): JsonObject {
        // Counts the messages the page already got, so only answers to this request are searched.
        // For example, with 3 earlier messages, drop(3) skips an earlier postResponse.
        val seen = page.received.size
        // params is put into the JSON as it stands, so callers pass a JSON array text.
        page.post("""{"method":"$method","params":$params}""")
        if (reply != null) {
            // Waits for the button to be drawn, because tap clicks it without checking that it is
            // there.
            phone.until { "#$reply" in it }
            phone.tap(reply)
        }
        phone.until { page.received.drop(seen).any { "postResponse" in it } }
        // If no response came within until's 15 s, first throws here.
        val script = page.received.drop(seen).first { "postResponse" in it }
        // The script wraps the JSON in (' and '): the text between the first (' and the last ') is
        // parsed, and its payload object is returned.
        return JsonParser.parseString(script.substringAfter("('").substringBeforeLast("')")).asJsonObject["payload"].asJsonObject
    }

    @Test
    fun accountsApprovalIsRemembered() {
        // Both sides are lowercased, so a checksummed address and a lowercase one compare equal.
        val accounts = "[\"$address\"]".lowercase()
        // The first request raises the connect sheet, and tapping btConnect approves it.
        assertEquals(accounts, ask("eth_requestAccounts", "[]", reply = "btConnect")["result"].toString().lowercase())
        // later asks are answered without the sheet
        assertEquals(accounts, ask("eth_requestAccounts", "[]")["result"].toString().lowercase())
        assertEquals(accounts, ask("eth_accounts", "[]")["result"].toString().lowercase())
        // The approval is remembered, so the sheet's button is never drawn for these later
        // requests.
        assertFalse("#btConnect" in phone.screen())
    }

    @Test
    fun personalSignIsTheWalletsSignature() {
        // The result hex becomes the signature bytes: r, then s, then v.
        val sig = Numeric.hexStringToByteArray(ask("personal_sign", "[\"0x68656c6c6f\",\"$address\"]")["result"].asString)
        // Bytes 0 to 31 are r, 32 to 63 are s and byte 64 is v. From these the public key is
        // recovered over the prefixed "hello" message.
        val key = Sign.signedPrefixedMessageToKey("hello".toByteArray(), Sign.SignatureData(sig[64], sig.copyOfRange(0, 32), sig.copyOfRange(32, 64)))
        // Keys.getAddress gives lowercase hex without 0x, so the prefix is added before comparing.
        assertEquals(address.lowercase(), "0x" + Keys.getAddress(key))
    }

    @Test
    fun aRejectedSwitchIsAnsweredWith4001() {
        // Tapping btCancel on the switch sheet refuses the switch.
        val error = ask("wallet_switchEthereumChain", "[{\"chainId\":\"0x38\"}]", reply = "btCancel")["error"].asJsonObject
        assertEquals(4001, error["code"].asInt)
        // After the refusal the chain id is still 1.
        assertEquals(1L, ParticleNetwork.getChainInfo().chainId.value())
        // a chain the wallet does not know is answered with 4902, and the chain stays
        assertEquals(4902, ask("wallet_switchEthereumChain", "[{\"chainId\":\"0xdeadbeef\"}]")["error"].asJsonObject["code"].asInt)
        assertEquals(1L, ParticleNetwork.getChainInfo().chainId.value())
    }
}
