package com.zendetor.example

import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.alvalix.common.ConnectCallback
import com.alvalix.common.DisconnectCallback
import com.alvalix.common.IConnectAdapter
import com.alvalix.common.SignCallback
import com.alvalix.common.TransactionCallback
import com.alvalix.common.model.Account
import com.alvalix.common.model.ConnectError
import com.alvalix.common.model.DAppMetadata
import com.alvalix.common.model.LegacyTransactionData
import com.evm.adapter.EVMConnectAdapter
import com.solana.adapter.SolanaConnectAdapter
import com.vellenor.adapter.PhantomConnectAdapter
import com.wallet.connect.adapter.MetaMaskConnectAdapter
import com.wallet.connect.adapter.WalletConnectAdapter
import com.wallet.connect.adapter.model.MobileWCWallet
import com.zendetor.base.Env
import com.zendetor.base.EthereumChain
import com.zendetor.base.EthereumChainId
import com.zendetor.base.ParticleNetwork
import com.zendetor.connect.ParticleConnect
import com.zendetor.connect.ParticleConnectConfig
import com.zendetor.network.ParticleNetworkAuth.getAddress
import com.zendetor.network.ParticleNetworkAuth.getUserInfo
import com.zendetor.network.ParticleNetworkAuth.isLogin
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.web3j.crypto.Keys
import stubs.auth.AuthPage
import stubs.chaindata.ChainDataServer
import stubs.phantom.PhantomApp
import stubs.wcbridge.WCBridge
import stubs.wcbridge.WalletPeer
import java.io.File
import java.math.BigInteger
import kotlin.system.exitProcess

/**
 * The README's start command: starts the stand-ins on 127.0.0.1, points the SDK's host settings at
 * them and runs the example host app under Robolectric, reading phone commands from standard input
 * (or from the file given as the first argument).
 */
object StartMain {
    @JvmStatic
    fun main(args: Array<String>) {
        args.firstOrNull()?.let { System.setProperty("start.script", it) }
        val result = JUnitCore.runClasses(HostSession::class.java)
        result.failures.forEach { println(it.trace) }
        println("${result.runCount - result.failureCount} passed, ${result.failureCount} failed")
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

/** The example host app's session (not a test: surefire runs only *Test classes). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class HostSession {
    private val chainData = ChainDataServer.shared
    private val page = AuthPage(chainData.url + "/evm-chain")
    private val bridge = WCBridge()
    private val phantom = PhantomApp()
    private val phone = Phone(System.out)

    @Test
    fun run() {
        System.setProperty("network.auth.url", page.url)
        System.setProperty("network.api.url", page.url)
        System.setProperty("connect.rpc.url", chainData.url + "/")
        System.setProperty("wc.bridge.url", bridge.url)
        routeOutsideApps()
        hostCalls()
        ExampleHost.init()
        openLauncher()
        println("started: chain data ${chainData.url}, auth page ${page.url}, bridge ${bridge.url}; type 'help'")
        val lines = System.getProperty("start.script")?.let { File(it).readLines() }
            ?: generateSequence { readLine() }.asIterable()
        for (line in lines) {
            if (System.getProperty("start.script") != null) println("> $line")
            if (!phone.run(line)) break
        }
        page.close()
    }

    /** Intents to the browser or to other apps go to the stand-ins that play them. */
    private fun routeOutsideApps() {
        // the phone has the wallet apps the stand-ins play installed
        val packages = MobileWCWallet.values().map { it.packageName } + "app.phantom"
        packages.filter { it.isNotEmpty() }.forEach { name ->
            shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply { packageName = name })
        }
        phone.routes += { intent ->
            val url = intent.dataString
            when {
                url != null && url.startsWith(page.url) -> {
                    phone.route(Intent(Intent.ACTION_VIEW, Uri.parse(page.open(url))))
                    if (ParticleNetwork.isLogin()) seed(ParticleNetwork.getAddress())
                    true
                }
                intent.`package` == "app.phantom" && url != null -> { phone.route(Intent(Intent.ACTION_VIEW, Uri.parse(phantom.open(url)))); true }
                url != null && url.contains("wc:") && intent.`package` != null -> {
                    val wc = url.substring(url.indexOf("wc:"))
                    wallets.getOrPut(intent.`package`!!) { WalletPeer(wc) }; true
                }
                url != null && intent.`package` != null -> true   // the wallet app brought forward to sign: its peer answers on the bridge
                else -> false
            }
        }
    }

    private val wallets = mutableMapOf<String, WalletPeer>()
    private val seeded = mutableSetOf<String>()

    /** A wallet signed in or imported gets the example balances (ETH, USDT, LINK, one NFT) once. */
    private fun seed(address: String) {
        if (seeded.add(address)) chainData.seedEvmExample(ParticleNetwork.getChainId(), address)
    }

    /** The host app's launcher activity (the wallet's example host, src/test/start), when it is built. */
    private fun openLauncher() {
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName) ?: return
        if (runCatching { Class.forName(launcher.component!!.className) }.isSuccess) phone.start(launcher)
    }

    private fun adapter(name: String): IConnectAdapter =
        ParticleConnect.getAdapters().firstOrNull { it.name.replace(" ", "").equals(name, ignoreCase = true) }
            ?: throw IllegalArgumentException("no adapter $name; adapters: ${ParticleConnect.getAdapters().joinToString { it.name.replace(" ", "") }}")

    private fun <T> await(start: ((Any?) -> Unit) -> Unit): Any? {
        val none = Any()
        var result: Any? = none
        start { result = it }
        val end = System.currentTimeMillis() + 20_000
        while (result === none && System.currentTimeMillis() < end) phone.settle(20)
        return if (result === none) "no answer" else result
    }

    private fun connectCallback(done: (Any?) -> Unit) = object : ConnectCallback {
        override fun onConnected(account: Account) = done(account)
        override fun onError(error: ConnectError) = done(error)
    }

    private fun signCallback(done: (Any?) -> Unit) = object : SignCallback {
        override fun onSigned(sig: String) = done(sig)
        override fun onError(error: ConnectError) = done(error)
    }

    private fun hostCalls() {
        phone.calls["adapters"] = {
            ParticleConnect.getAdapters().joinToString("\n") { a -> "${a.name}: ${a.getAccounts().joinToString { it.publicAddress }.ifEmpty { "-" }}" }
        }
        phone.calls["connect"] = { args ->
            val a = adapter(args[0])
            val config = if (a.name == "Particle" && args.size > 1) ParticleConnectConfig(phoneOrEmailAccount = args[1]) else null
            when (val r = await<Any?> { done -> a.connect(config, connectCallback(done)) }) {
                is Account -> { seed(r.publicAddress); "connected ${r.publicAddress}" }
                else -> "connect failed: $r"
            }
        }
        phone.calls["import"] = { args ->
            val a = adapter(args[0])
            val account = runBlocking {
                when (a) {
                    is EVMConnectAdapter -> a.importWalletFromPrivateKey(args[1])
                    is SolanaConnectAdapter -> a.importWalletFromPrivateKey(args[1])
                    else -> null
                }
            }
            account?.let { seed(it.publicAddress); "imported ${it.publicAddress}" } ?: "not imported"
        }
        phone.calls["sign"] = { args ->
            val a = adapter(args[0])
            val address = a.getAccounts().first().publicAddress
            val message = args.drop(1).joinToString(" ")
            val hex = "0x" + message.toByteArray().joinToString("") { "%02x".format(it) }
            when (val r = await<Any?> { done -> a.signMessage(address, hex, signCallback(done)) }) {
                is String -> "signature $r\nverifies: ${a.verify(address, r, message)}"
                else -> "sign failed: $r"
            }
        }
        phone.calls["send"] = { args ->
            val a = adapter(args[0])
            val from = a.getAccounts().first().publicAddress
            val chainId = ParticleNetwork.getChainId()
            val tx = LegacyTransactionData("0x" + chainId.toString(16), from, args[1], "0x" + BigInteger(args[2]).toString(16), "0x", "0x0", "0x3b9aca00", "0x5208", null)
            val r = await<Any?> { done ->
                a.signAndSendTransaction(from, tx, object : TransactionCallback {
                    override fun onTransaction(txHash: String?) = done(txHash)
                    override fun onError(error: ConnectError) = done(error)
                })
            }
            "sent: $r\nbalance of ${args[1]}: ${chainData.evm.account(chainId, args[1]).balance} wei"
        }
        phone.calls["disconnect"] = { args ->
            val a = adapter(args[0])
            val address = a.getAccounts().first().publicAddress
            val r = await<Any?> { done ->
                a.disconnect(address, object : DisconnectCallback {
                    override fun onDisconnected() = done("disconnected")
                    override fun onError(error: ConnectError) = done(error)
                })
            }
            "$r; connected: ${a.connected(address)}"
        }
        phone.calls["user"] = {
            "logged in: ${ParticleNetwork.isLogin()}; address: ${if (ParticleNetwork.isLogin()) ParticleNetwork.getAddress() else "-"}; user: ${ParticleNetwork.getUserInfo()?.let { it.email ?: it.phone ?: it.uuid } ?: "-"}"
        }
        phone.calls["address"] = { args -> Keys.toChecksumAddress(args[0]) }
        sendCalls()
    }

    /** Send screens: `call seedsol` gives the signed-in wallet's Solana address the example balances on the
     *  current chain; `call balance <address>` shows what the chain data holds for an address on it. */
    private fun sendCalls() {
        phone.calls["seedsol"] = {
            val address = ParticleNetwork.getAddress()
            chainData.seedSolanaExample(ParticleNetwork.getChainId(), address)
            "seeded $address on chain ${ParticleNetwork.getChainId()}"
        }
        phone.calls["balance"] = { args ->
            val chainId = ParticleNetwork.getChainId()
            if (ParticleNetwork.isEvmChain()) chainData.evm.account(chainId, args[0]).let { "${it.balance} wei; tokens ${it.tokens}" }
            else "${chainData.solana.chain(chainId).lamports[args[0]] ?: 0} lamports"
        }
    }

    /** What a host app does: the connect layer with its adapters. */
    private object ExampleHost {
        fun init() {
            ParticleConnect.init(
                ApplicationProvider.getApplicationContext(), Env.DEV, EthereumChain(EthereumChainId.Mainnet),
                DAppMetadata("Example host", "https://host.example/icon.png", "https://host.example")
            ) { listOf(EVMConnectAdapter(), SolanaConnectAdapter(), PhantomConnectAdapter(), MetaMaskConnectAdapter(), WalletConnectAdapter()) }
        }
    }
}
