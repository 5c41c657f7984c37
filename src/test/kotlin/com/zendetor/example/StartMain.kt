package com.zendetor.example

import android.Manifest
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.test.core.app.ApplicationProvider
import cn.bingoogolapple.qrcode.core.QRCodeView
import com.alvalix.common.ConnectCallback
import com.alvalix.common.ConnectConfig
import com.alvalix.common.ConnectManager
import com.alvalix.common.DisconnectCallback
import com.alvalix.common.IConnectAdapter
import com.alvalix.common.SignCallback
import com.alvalix.common.TransactionCallback
import com.alvalix.common.model.Account
import com.alvalix.common.model.ChainType
import com.alvalix.common.model.ConnectError
import com.alvalix.common.model.DAppMetadata
import com.alvalix.common.model.LegacyTransactionData
import com.alvalix.common.utils.AddressUtils
import com.alvalix.common.utils.Base58Utils
import com.evm.adapter.EVMConnectAdapter
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.google.zxing.qrcode.QRCodeWriter
import com.unity3d.player.UnityPlayer
import com.solana.adapter.SolanaConnectAdapter
import com.vellenor.adapter.PhantomConnectAdapter
import com.wallet.connect.adapter.BitKeepConnectAdapter
import com.wallet.connect.adapter.ImTokenConnectAdapter
import com.wallet.connect.adapter.MetaMaskConnectAdapter
import com.wallet.connect.adapter.RainbowConnectAdapter
import com.wallet.connect.adapter.TrustConnectAdapter
import com.wallet.connect.adapter.WalletConnectAdapter
import com.wallet.connect.adapter.model.MobileWCWallet
import com.zendetor.api.evm
import com.zendetor.api.infrastructure.db.table.Wallet
import com.zendetor.api.infrastructure.db.table.WalletType
import com.zendetor.base.Env
import com.zendetor.base.EthereumChain
import com.zendetor.base.EthereumChainId
import com.zendetor.base.ParticleNetwork
import com.zendetor.base.SolanaChain
import com.zendetor.base.SolanaChainId
import com.zendetor.connect.ParticleConnect
import com.zendetor.connect.ParticleConnectConfig
import com.zendetor.gui.ParticleWallet
import com.zendetor.gui.router.PNRouter
import com.zendetor.gui.router.RouterPath
import com.zendetor.gui.toWalletType
import com.zendetor.gui.walletAddress
import com.zendetor.gui.ui.login.LoginOptFragment
import com.zendetor.gui.ui.login.LoginTypeCallBack
import com.zendetor.gui.ui.setting.manage_wallet.dialog.WallectConnectTabCallback
import com.zendetor.gui.ui.setting.manage_wallet.dialog.WalletConnectTabFragment
import com.zendetor.gui.ui.setting.manage_wallet.private_login.PrivateKeyLoginActivity
import com.zendetor.network.ParticleNetworkAuth.getAddress
import com.zendetor.network.ParticleNetworkAuth.getUserInfo
import com.zendetor.network.ParticleNetworkAuth.isLogin
import com.zendetor.network.ParticleNetworkAuth.logout
import com.zendetor.network.ParticleNetworkAuth.openWebWallet
import com.zendetor.network.service.LoginType
import com.zendetor.network.service.SupportAuthType
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import network.particle.unity.ui.UnityLoginOptActivity
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.web3j.crypto.Keys
import org.web3j.crypto.Sign
import org.web3j.utils.Numeric
import stubs.auth.AuthPage
import stubs.chaindata.ChainDataServer
import stubs.phantom.PhantomApp
import stubs.wcbridge.DAppPeer
import stubs.wcbridge.WCBridge
import stubs.wcbridge.WalletPeer
import stubs.webview.PageWebView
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
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [PageWebView::class, Phone.RecreateShadow::class])
class HostSession {
    private val chainData = ChainDataServer.shared
    private val page = AuthPage(chainData.url + "/evm-chain")
    private val bridge = WCBridge().start()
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
                url != null && url.contains("wc:") && intent.`package` != null -> { join(intent.`package`!!, url.substring(url.indexOf("wc:"))); true }
                url != null && intent.`package` != null -> true   // the wallet app brought forward to sign: its peer answers on the bridge
                else -> false
            }
        }
    }

    private val wallets = mutableMapOf<String, WalletPeer>()
    private val sessions = mutableMapOf<String, String>()

    /** A new session (a new wc: URI) is joined by the same wallet app, with the key it holds. */
    private fun join(app: String, wc: String) {
        if (sessions.put(app, wc) != wc) wallets[app] = WalletPeer(wc, wallets[app]?.keyPair ?: Keys.createEcKeyPair(), rpcUrl = chainData.url + "/evm-chain")
    }

    private val seeded = mutableSetOf<String>()

    /** A wallet signed in or imported gets the example balances of its chain (ETH, USDT, LINK, one NFT; on Solana SOL, USDC, one NFT) once. */
    private fun seed(address: String) {
        if (!seeded.add(address)) return
        if (ParticleNetwork.isEvmChain()) chainData.seedEvmExample(ParticleNetwork.getChainId(), address) else chainData.seedSolanaExample(ParticleNetwork.getChainId(), address)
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
            // the message as the adapter's chain family takes it (Base58 on Solana, hex on EVM), signed by its account of that family
            val solana = (a.supportChains.singleOrNull() ?: ConnectManager.chainType) == ChainType.Solana
            val address = a.getAccounts().first { AddressUtils.isEVMAddress(it.publicAddress) != solana }.publicAddress
            val message = args.drop(1).joinToString(" ")
            val encoded = if (solana) Base58Utils.encode(message.toByteArray()) else "0x" + message.toByteArray().joinToString("") { "%02x".format(it) }
            when (val r = await<Any?> { done -> a.signMessage(address, encoded, signCallback(done)) }) {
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
        walletConnectCalls()
        scanLoginUnityCalls()
        sendCalls()
        browserCalls()
        tokenCalls()
        nftCalls()
        contractAndWebCalls()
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

    /**
     * The DApp browser's page (a WebView stand-in; the chain data lists two DApps): `js <json>` is the page's
     * request to the wallet (`{"method":…,"params":[…]}` is wrapped as the injected script does), `page` shows the
     * page and what it got back, `verify <text> [signature]` tells who signed the text (by default the page's last answer).
     */
    private fun browserCalls() {
        chainData.addDApp("swap", "Stand-in Swap", "EVM")
        chainData.addDApp("mint", "Stand-in Mint", "Solana")
        val web = { PageWebView.shown ?: throw IllegalStateException("no page open") }
        phone.calls["js"] = { args -> "page sent ${web().post(args.joinToString(" "))}" }
        phone.calls["page"] = {
            val p = web()
            "page ${p.lastLoadedUrl} \"${p.html?.substringAfter("<title>")?.substringBefore("</title>")}\" got:\n" + p.received.joinToString("\n")
        }
        phone.calls["verify"] = { args ->
            val last = web().received.last { "postResponse" in it }.substringAfter("\"result\":\"").substringBefore("\"")
            val sig = Numeric.hexStringToByteArray(args.getOrElse(1) { last })
            val key = Sign.signedPrefixedMessageToKey(args[0].toByteArray(), Sign.SignatureData(sig[64], sig.copyOfRange(0, 32), sig.copyOfRange(32, 64)))
            val signer = Keys.toChecksumAddress(Keys.getAddress(key))
            "signed by $signer; the wallet: ${signer.equals(ParticleNetwork.walletAddress, true)}"
        }
    }

    /** `call token <symbol> <decimals> <amount>`: a new token on the current EVM chain that the selected wallet holds
     *  [amount] of, not yet listed in the wallet (to add as a custom token); prints its contract address, made from the symbol. */
    private fun tokenCalls() {
        phone.calls["token"] = { args ->
            val contract = Keys.toChecksumAddress(org.web3j.crypto.Hash.sha3String(args[0]).takeLast(40))   // the same for a symbol
            val chainId = ParticleNetwork.getChainId()
            chainData.evm.addToken(contract, args[0], args[0], args[1].toInt(), chainId = chainId)
            chainData.evm.account(chainId, ParticleNetwork.walletAddress).tokens[contract.lowercase()] = BigInteger(args[2]) * BigInteger.TEN.pow(args[1].toInt())
            "token ${args[0]} at $contract"
        }
    }

    /** `call nfts <address>`: the NFTs the chain data holds for an address on the current chain; `call nft1155 <id> <amount>`:
     *  gives the selected EVM wallet [amount] of an ERC-1155 token (contract made from the id, like `call token`). */
    private fun nftCalls() {
        phone.calls["nfts"] = { args ->
            val chainId = ParticleNetwork.getChainId()
            if (ParticleNetwork.isEvmChain()) chainData.evm.account(chainId, args[0]).nfts.joinToString("\n") { "${it.name} ${it.contract}:${it.tokenId} x${it.balance}" }
            else (chainData.solana.chain(chainId).tokenBalances[args[0]] ?: emptyMap()).filter { it.value > 0 && it.key in chainData.solana.nfts }
                .entries.joinToString("\n") { "${chainData.solana.nfts[it.key]!!.name} ${it.key} x${it.value}" }
        }
        phone.calls["nft1155"] = { args ->
            val contract = Keys.toChecksumAddress(org.web3j.crypto.Hash.sha3String("1155:" + args[0]).takeLast(40))
            chainData.evm.account(ParticleNetwork.getChainId(), ParticleNetwork.walletAddress).nfts.add(stubs.chaindata.EvmChainData.Nft(contract, args[0],
                "Stand-in Item #${args[0]}", "SITEM", "https://img.example/i${args[0]}.png", args[1].toLong(), erc1155 = true))
            "Stand-in Item #${args[0]} x${args[1]} at $contract"
        }
    }

    /**
     * Contracts on the current EVM chain: `read <contract> <method> <params json> [abi json]` (the call encoded and run with
     * eth_call), `write <contract> <method> <params json> [abi json]` and `approve <token> <spender> <amount>` (a transaction
     * the SDK builds, signed and sent by the selected wallet's adapter). The signed-in user's web pages: `webwallet [style json]`
     * (the web wallet page the browser shows), `logout` (the auth page's logout; prints the callback's answer).
     */
    private fun contractAndWebCalls() {
        System.setProperty("network.wallet.url", page.url + "/wallet")
        fun params(json: String) = org.json.JSONArray(json).let { a -> List<Any>(a.length()) { a.get(it) } }
        fun failed(e: Throwable) = "failed: ${(e as? com.zendetor.api.infrastructure.net.data.ServerException)?.error?.let { "${it.code} ${it.message}" } ?: e}"
        fun send(tx: com.zendetor.base.model.ITxData): String {
            val wallet = ParticleWallet.getWallet()!!
            val r = await<Any?> { done ->
                com.zendetor.gui.utils.WalletUtils.getConnectAdapter(wallet).signAndSendTransaction(wallet.address, Numeric.toHexString(com.google.gson.Gson().toJson(tx).toByteArray()),
                    object : TransactionCallback {
                        override fun onTransaction(txHash: String?) = done(txHash)
                        override fun onError(error: ConnectError) = done(error)
                    })
            }
            return "${wallet.type} ${wallet.address} sent ${tx.data.take(10)}… to ${tx.to}: $r"
        }
        phone.calls["read"] = { args ->
            runCatching { runBlocking { ParticleNetwork.evm.readContract(args[0], args[1], params(args[2]), args.drop(3).joinToString(" ")) } }
                .fold({ r -> "result $r" + if (r.length == 66) " (${Numeric.toBigInt(r)})" else "" }, ::failed)
        }
        phone.calls["write"] = { args ->
            runCatching { runBlocking { ParticleNetwork.evm.writeContract(ParticleNetwork.walletAddress,
                com.zendetor.api.service.data.ContractParams.customAbiEncodeFunctionCall(args[0], args[1], params(args[2]), args.drop(3).joinToString(" "))) } }.fold(::send, ::failed)
        }
        phone.calls["approve"] = { args ->
            runCatching { runBlocking {
                val data = ParticleNetwork.evm.erc20Approve(args[0], args[1], BigInteger(args[2]))
                ParticleNetwork.evm.createTransaction(ParticleNetwork.walletAddress, args[0], "0x0", abiEncodeData = data)
            } }.fold(::send, ::failed)
        }
        var showPage: ((Any?) -> Unit)? = null
        phone.routes.add(0) { intent ->   // the browser shows the web wallet page the stand-in serves
            intent.dataString?.takeIf { it.startsWith(page.url + "/wallet") }?.let { showPage?.invoke(java.net.URL(it).readText()); true } ?: false
        }
        phone.calls["webwallet"] = { args ->
            val html = await<Any?> { done -> showPage = done; ParticleNetwork.openWebWallet(args.joinToString(" ").ifEmpty { null }) }
            "browser shows: " + html.toString().replace("</p>", "\n").replace(Regex("<title>.*</title>|<[^>]+>"), "").replace("\n", "\n  ").trim()
        }
        phone.calls["logout"] = {
            "logout callback: " + await<Any?> { done ->
                ParticleNetwork.logout(object : com.zendetor.network.service.WebServiceCallback<com.zendetor.network.service.model.WebOutput> {
                    override fun success(output: com.zendetor.network.service.model.WebOutput) = done("success, redirect_type ${output.redirectType}")
                    override fun failure(errMsg: com.zendetor.network.service.model.WebServiceError) = done("failure ${errMsg.code} ${errMsg.message}")
                })
            }
        }
    }

    private val dapps = mutableListOf<DAppPeer>()

    /** `call dapp connect|status|sign <text>|switch <chain id>|end`: a DApp (stand-in) offers a session to this wallet over the bridge;
     *  `call wcqr`: a wallet on another phone (stand-in) scans the WalletConnect QR on screen and joins its session. */
    private fun walletConnectCalls() {
        phone.calls["dapp"] = { args ->
            when (args.firstOrNull()) {
                "connect" -> {
                    val dapp = DAppPeer(bridge.url, name = "DApp ${dapps.size + 1}").also { dapps += it }
                    // the wc: link reaches the wallet the way a scanned or tapped one does: an intent to WalletMainActivity
                    phone.route(Intent(Intent.ACTION_VIEW, Uri.parse(dapp.uri)))
                    "${dapp.name} offered ${dapp.uri}"
                }
                "status" -> dapps.joinToString("\n") { d ->
                    val state = when {
                        d.ended.isDone -> "ended"
                        !d.approval.isDone -> "waiting"
                        else -> d.approval.get()?.let { "approved $it" } ?: "rejected"
                    }
                    "${d.name}: $state"
                }.ifEmpty { "no dapp" }
                "sign" -> {
                    val dapp = dapps.lastOrNull { it.accounts != null } ?: throw IllegalStateException("no approved dapp")
                    val r = await<Any?> { done -> dapp.personalSign(args.drop(1).joinToString(" ")).whenComplete { ok, e -> done(ok ?: e) } }
                    "${dapp.name} personal_sign answered; signature verifies: $r"
                }
                "switch" -> {
                    val dapp = dapps.lastOrNull { it.accounts != null } ?: throw IllegalStateException("no approved dapp")
                    val chainId = "0x" + args[1].toLong().toString(16)
                    dapp.request(dapp.peerId!!, "wallet_switchEthereumChain", listOf(mapOf("chainId" to chainId)))
                        .thenAccept { println("${dapp.name} wallet_switchEthereumChain $chainId answered: $it") }
                    "${dapp.name} asked to switch to chain ${args[1]}"
                }
                "end" -> dapps.lastOrNull { it.accounts != null }?.let { it.kill(); "${it.name} ended the session" } ?: "no approved dapp"
                else -> "dapp connect | status | sign <text> | switch <chain id> | end"
            }
        }
        phone.calls["wcqr"] = {
            val qr = (ShadowDialog.getShownDialogs().last { it.isShowing }.findViewById<ImageView>(com.zendetor.gui.R.id.ivQr).drawable as BitmapDrawable).bitmap
            val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
            val wc = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels))), mapOf(DecodeHintType.PURE_BARCODE to true)).text
            join("qr", wc)
            "wallet ${wallets["qr"]!!.address} scanned $wc"
        }
    }

    /**
     * The camera, the host's login list and the Unity game: `scan <text|file.png|dapp>` holds a QR code (zxing
     * draws the text; `dapp` is a DApp's wc: URI) up to the camera; `loginlist` opens the login choices and logs in
     * with the one picked; `unity login|messages` starts the game's login sheet as a game would, or shows what the
     * game received.
     */
    private fun scanLoginUnityCalls() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)   // the user allows the camera
        /** What the host does after a login, as ExampleHostActivity does: selects the new wallet and opens the wallet;
         *  the login list is hidden, as the Unity login hides its own. */
        fun openWallet(activity: FragmentActivity, select: suspend () -> Unit) = activity.lifecycleScope.launch {
            select()
            activity.supportFragmentManager.fragments.filterIsInstance<LoginOptFragment>().forEach { it.hide() }
            PNRouter.build(RouterPath.Wallet).navigation(activity)
        }
        /** The host's answer to a login from the list: select its wallet, open the wallet, print it. */
        fun loggedIn(activity: FragmentActivity, adapter: IConnectAdapter, account: Account) {
            openWallet(activity) { ParticleWallet.setWallet(account.publicAddress, adapter) }
            seed(account.publicAddress)
            println("login list: ${adapter.name} connected ${account.publicAddress}")
        }
        /** A login picked in the list: connect the adapter, then as [loggedIn]. */
        fun hostLogin(activity: FragmentActivity, adapter: IConnectAdapter, config: ConnectConfig?) =
            adapter.connect(config, object : ConnectCallback {
                override fun onConnected(account: Account) = loggedIn(activity, adapter, account)

                override fun onError(error: ConnectError) = println("login list: ${adapter.name} $error")
            })
        phone.calls["scan"] = { args ->
            val text = if (args[0] == "dapp") DAppPeer(bridge.url, name = "DApp ${dapps.size + 1}").also { dapps += it }.uri else args.joinToString(" ")
            val picture = if (File(text).isFile) BitmapFactory.decodeFile(text) else {
                val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400)
                Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).apply {
                    for (x in 0 until 400) for (y in 0 until 400) setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
                }
            }
            if (QRCodeView.showToCamera(picture)) "camera saw $text" else "the camera is not scanning"
        }
        phone.calls["loginlist"] = {
            val activity = phone.current as FragmentActivity
            PNRouter.navigatorLoginList(activity.supportFragmentManager, object : LoginTypeCallBack {
                override fun onLoginType(loginType: LoginType) =
                    hostLogin(activity, adapter("Particle"), ParticleConnectConfig(loginType, SupportAuthType.ALL.value))

                override fun onLoginConnect(walletType: WalletType) = when (walletType) {
                    WalletType.ETH_IMPORT, WalletType.SOL_IMPORT -> activity.activityResultRegistry.register("host.import", ActivityResultContracts.StartActivityForResult()) { r ->
                        val wallet = r.data?.getParcelableExtra<Wallet>("PRIVATE_KEY_LOGIN_CHAIN_WALLET")
                        wallet?.let { seed(it.address); openWallet(activity) { ParticleWallet.setWallet(it) } }
                        println("login list: imported ${wallet?.address ?: "nothing"}")
                    }.launch(PrivateKeyLoginActivity.newIntent(activity))
                    WalletType.CONNET_WALLET -> WalletConnectTabFragment().apply {
                        setConnectCallback(object : WallectConnectTabCallback {
                            override fun onConnect(account: Account, wallectType: WalletType) = loggedIn(activity, adapter("WalletConnect"), account)
                            override fun onConnectError(error: ConnectError) = println("login list: $error")
                        })
                    }.show(activity.supportFragmentManager, null)
                    WalletType.CONNET_PHANTOM -> {   // on Solana mainnet first, as the SDK's own Phantom logins
                        if (ParticleNetwork.isEvmChain()) ParticleConnect.setChain(SolanaChain(SolanaChainId.Mainnet))
                        hostLogin(activity, adapter("Phantom"), null)
                    }
                    else -> hostLogin(activity, ParticleConnect.getAdapters().first { it.toWalletType() == walletType }, null)
                }
            })
            "login list opened"
        }
        phone.calls["unity"] = { args ->
            if (args.firstOrNull() == "login") {
                UnityPlayer.currentActivity = phone.current   // the game's activity starts the bridge's login sheet
                UnityPlayer.currentActivity.startActivity(Intent(UnityPlayer.currentActivity, UnityLoginOptActivity::class.java))
                "game opened the login sheet"
            } else UnityPlayer.sentMessages.joinToString("\n") { it.joinToString(" ") }.ifEmpty { "game received nothing" }
        }
    }

    /** What a host app does: the connect layer with its adapters. */
    private object ExampleHost {
        fun init() {
            ParticleConnect.init(
                ApplicationProvider.getApplicationContext(), Env.DEV, EthereumChain(EthereumChainId.Mainnet),
                DAppMetadata("Example host", "https://host.example/icon.png", "https://host.example")
            ) { listOf(
                EVMConnectAdapter(), SolanaConnectAdapter(), PhantomConnectAdapter(), MetaMaskConnectAdapter(), RainbowConnectAdapter(),
                TrustConnectAdapter(), ImTokenConnectAdapter(), BitKeepConnectAdapter(), WalletConnectAdapter()
            ) }
        }
    }
}
