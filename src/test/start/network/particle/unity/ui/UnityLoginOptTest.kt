/*
 * Opens the Unity bridge's login sheet over a plain activity that takes the game's place, performs
 * a private-key login and reads back the message sent to the game. Setup runs the SDK
 * initialization again in this JVM with EVM and Solana adapters, clears the recorded Unity
 * messages and starts the sheet from UnityPlayer.currentActivity. received polls until a message
 * arrives and requires exactly one.
 */
package network.particle.unity.ui

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.alvalix.common.model.DAppMetadata
import com.evm.adapter.EVMConnectAdapter
import com.google.gson.JsonParser
import com.solana.adapter.SolanaConnectAdapter
import com.unity3d.player.UnityPlayer
import com.zendetor.base.Env
import com.zendetor.base.EthereumChain
import com.zendetor.base.EthereumChainId
import com.zendetor.base.ParticleNetwork
import com.zendetor.connect.ParticleConnect
import com.zendetor.example.Phone
import com.zendetor.gui.ParticleWallet
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.web3j.crypto.Credentials
import org.web3j.crypto.Keys
import org.web3j.utils.Numeric
import stubs.chaindata.ChainDataServer
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.time.Duration

/** The Unity game's login sheet: the login picked in the list reaches its adapter and the game hears the result. */
@RunWith(RobolectricTestRunner::class)
class UnityLoginOptTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private val phone = Phone(PrintStream(ByteArrayOutputStream()))

    @Before
    fun setUp() {
        // the connect layer keeps its RPC host for the JVM: the chain-data stand-in, as in the other tests
        System.setProperty("connect.rpc.url", ChainDataServer.shared.url + "/")
        // Both SDKs keep a static initialized flag; clearing it through reflection lets init run
        // again with this test's chain and adapters.
        listOf(ParticleNetwork::class.java, ParticleConnect::class.java).forEach {
            it.getDeclaredField("sdkInitialized").apply { isAccessible = true }.setBoolean(null, false)
        }
        ParticleConnect.init(app, Env.DEV, EthereumChain(EthereumChainId.Mainnet), DAppMetadata("Game", "", "")) {
            listOf(EVMConnectAdapter(), SolanaConnectAdapter())
        }
        ParticleWallet.init(app)
        // Messages left over from earlier tests would otherwise be taken for this login's result.
        UnityPlayer.sentMessages.clear()
        // the game's activity opens the bridge's login sheet
        phone.start(Intent(app, Activity::class.java))
        // The sheet is started from UnityPlayer's current activity, so that field has to hold the
        // running activity first.
        UnityPlayer.currentActivity = phone.current
        UnityPlayer.currentActivity.startActivity(Intent(app, UnityLoginOptActivity::class.java))
        phone.settle()
    }

    /** The one message the game received: {status, data}. */
    private fun received(screen: String): Pair<String, com.google.gson.JsonObject> {
        val end = System.currentTimeMillis() + 15_000
        // Polls in 50 ms steps for up to 15 s, settling the phone on each step.
        while (UnityPlayer.sentMessages.isEmpty() && System.currentTimeMillis() < end) phone.settle(50)
        // Having no message, or more than one, fails with the screen passed in as the error
        // message.
        val (gameObject, method, message) = UnityPlayer.sentMessages.singleOrNull() ?: throw AssertionError(screen)
        // Returns the receiver as gameObject.method together with the message parsed as a JSON
        // object.
        return "$gameObject.$method" to JsonParser.parseString(message).asJsonObject
    }

    @Test
    fun aPrivateKeyLoginReportsTheImportedAccount() {
        // A new key as 64 zero-padded hex digits without a 0x prefix.
        val key = Numeric.toHexStringNoPrefixZeroPadded(Keys.createEcKeyPair().privateKey, 64)
        phone.run("click rlLoginPrivateKey")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))   // past the button's double-tap guard
        phone.run("type etPrivateKey $key")
        phone.run("click btLogin")
        val (to, message) = received(phone.screen())
        assertEquals("UnityBridge.LoginListCallBack", to)
        // The test expects status 1, with the account under data.
        assertEquals(1, message.get("status").asInt)
        val data = message.getAsJsonObject("data")
        assertEquals("EvmPrivateKey", data.get("walletType").asString)
        // web3j derives a lowercase address from the key, so the reported address is lowercased
        // before comparing.
        assertEquals(Credentials.create(key).address, data.getAsJsonObject("account").get("publicAddress").asString.lowercase())
    }
}
