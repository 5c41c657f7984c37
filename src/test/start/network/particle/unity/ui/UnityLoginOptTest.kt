package network.particle.unity.ui

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageInfo
import androidx.test.core.app.ApplicationProvider
import com.alvalix.common.model.DAppMetadata
import com.evm.adapter.EVMConnectAdapter
import com.google.gson.JsonParser
import com.solana.adapter.SolanaConnectAdapter
import com.unity3d.player.UnityPlayer
import com.wallet.connect.adapter.MetaMaskConnectAdapter
import com.wallet.connect.adapter.model.MobileWCWallet
import com.zendetor.base.Env
import com.zendetor.base.EthereumChain
import com.zendetor.base.EthereumChainId
import com.zendetor.base.ParticleNetwork
import com.zendetor.connect.ParticleConnect
import com.zendetor.example.Phone
import com.zendetor.gui.ParticleWallet
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.web3j.crypto.Credentials
import stubs.wcbridge.WCBridge
import stubs.wcbridge.WalletPeer
import java.io.ByteArrayOutputStream
import java.io.PrintStream

/** The Unity game's login sheet: the login picked in the list reaches its adapter and the game hears the result. */
@RunWith(RobolectricTestRunner::class)
class UnityLoginOptTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private val phone = Phone(PrintStream(ByteArrayOutputStream()))
    private val bridge = WCBridge().start()

    @Before
    fun setUp() {
        System.setProperty("wc.bridge.url", bridge.url)
        listOf(ParticleNetwork::class.java, ParticleConnect::class.java).forEach {
            it.getDeclaredField("sdkInitialized").apply { isAccessible = true }.setBoolean(null, false)
        }
        ParticleConnect.init(app, Env.DEV, EthereumChain(EthereumChainId.Mainnet), DAppMetadata("Game", "", "")) {
            listOf(EVMConnectAdapter(), SolanaConnectAdapter(), MetaMaskConnectAdapter())
        }
        ParticleWallet.init(app)
        UnityPlayer.sentMessages.clear()
        // the game's activity opens the bridge's login sheet
        phone.start(Intent(app, Activity::class.java))
        UnityPlayer.currentActivity = phone.current
        UnityPlayer.currentActivity.startActivity(Intent(app, UnityLoginOptActivity::class.java))
        phone.settle()
    }

    @After
    fun tearDown() {
        System.clearProperty("wc.bridge.url")
        bridge.close()
    }

    /** The one message the game received: {status, data}. */
    private fun received(): Pair<String, com.google.gson.JsonObject> {
        val end = System.currentTimeMillis() + 15_000
        while (UnityPlayer.sentMessages.isEmpty() && System.currentTimeMillis() < end) phone.settle(50)
        val (gameObject, method, message) = UnityPlayer.sentMessages.single()
        return "$gameObject.$method" to JsonParser.parseString(message).asJsonObject
    }

    @Test
    fun aPrivateKeyLoginReportsTheImportedAccount() {
        val key = "4c0883a69102937d6231471b5dbb6204fe5129617082792ae468d01a3f362318"
        phone.run("click rlLoginPrivateKey")
        phone.run("type etPrivateKey $key")
        phone.run("click btLogin")
        val (to, message) = received()
        assertEquals("UnityBridge.LoginListCallBack", to)
        assertEquals(1, message.get("status").asInt)
        val data = message.getAsJsonObject("data")
        assertEquals("EvmPrivateKey", data.get("walletType").asString)
        assertEquals(Credentials.create(key).address, data.getAsJsonObject("account").get("publicAddress").asString.lowercase())
    }

    @Test
    fun aMetaMaskLoginReportsTheWalletAppsAccount() {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = MobileWCWallet.MetaMask.packageName })
        phone.routes += { intent ->
            // the MetaMask stand-in takes the hand-off and approves with its own key
            intent.`package` == MobileWCWallet.MetaMask.packageName && intent.dataString?.contains("wc:") == true &&
                WalletPeer(intent.dataString!!.substring(intent.dataString!!.indexOf("wc:"))).let { wallet = it; true }
        }
        phone.run("click rlLoginMetamask")
        val (_, message) = received()
        assertEquals(1, message.get("status").asInt)
        val data = message.getAsJsonObject("data")
        assertEquals("MetaMask", data.get("walletType").asString)
        assertEquals(wallet!!.address, data.getAsJsonObject("account").get("publicAddress").asString.lowercase())
    }

    private var wallet: WalletPeer? = null
}
