package com.zendetor.gui.ui.send

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.alvalix.common.ILocalAdapter
import com.alvalix.common.model.DAppMetadata
import com.alvalix.common.utils.Base58Utils
import com.evm.adapter.EVMConnectAdapter
import com.solana.adapter.SolanaConnectAdapter
import com.zendetor.api.infrastructure.db.table.WalletType
import com.zendetor.base.ChainInfo
import com.zendetor.base.Env
import com.zendetor.base.EthereumChain
import com.zendetor.base.EthereumChainId
import com.zendetor.base.ParticleNetwork
import com.zendetor.base.SolanaChain
import com.zendetor.base.SolanaChainId
import com.zendetor.connect.ParticleConnect
import com.zendetor.example.Phone
import com.zendetor.gui.ParticleWallet
import com.zendetor.gui.ui.wallet.WalletMainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.chaindata.ChainDataServer
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.math.BigInteger
import java.security.SecureRandom
import java.time.Duration

/** Sending from the wallet home: the EVM and Solana send screens, the gas choice and the refusals. */
@RunWith(RobolectricTestRunner::class)
class WalletSendTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private val chainData = ChainDataServer.shared
    private val to = "0x000000000000000000000000000000000000dEaD"

    private fun evmHome() = walletHome<EVMConnectAdapter>(EthereumChain(EthereumChainId.Mainnet),
        "0x4c0883a69102937d6231471b5dbb6204fe5129617082792ae468d01a3f362318", WalletType.ETH_IMPORT) {
        chainData.seedEvmExample(1, it)
    }

    /** The EVM send screen with [amount] to [to] typed in and the network fee known. */
    private fun Phone.sendForm(to: String, amount: String): String {
        tap("btnSend")
        until { "#etSendAmount" in it && "\"Max(" in it }   // the token loaded: loading it clears the amount
        run("type etAddress $to")
        run("type etSendAmount $amount")
        return until { "#tvEthFeeNormal \"0." in it }
    }

    @Test
    fun sendsHalfAnEthWithTheStandardFee() {
        val (phone, from) = evmHome()
        val before = chainData.evm.account(1, to).balance
        phone.sendForm(to, "0.5")
        phone.tap("bt_send")
        val home = phone.until { "screen WalletMainActivity" in it }
        assertTrue(home, "screen WalletMainActivity" in home)
        assertEquals(BigInteger.TEN.pow(17).multiply(BigInteger.valueOf(5)), chainData.evm.account(1, to).balance - before)
        val tx = chainData.evm.txs.last { it.from.equals(from, true) }
        // standard = the medium tier: a tip of 2 gwei
        assertEquals(BigInteger.valueOf(2_000_000_000), tx.maxPriorityFeePerGas)
    }

    @Test
    fun theGasChoiceChangesTheFee() {
        val (phone, _) = evmHome()
        val fee = { s: String -> Regex("#tvEthFeeNormal \"([^\"]*)\"").find(s)!!.groupValues[1] }
        val standard = fee(phone.sendForm(to, "0.5"))
        phone.tap("clGasFee")
        phone.until { "#btnConfirm" in it }
        phone.tap("Fastest")   // once the sheet is drawn
        phone.tap("btnConfirm")
        val fastest = phone.until { "#tvGasMode \"fastest\"" in it }
        assertTrue(fastest, "#tvGasMode \"fastest\"" in fastest)
        assertNotEquals(standard, fee(fastest))
        // a tip typed in the advanced options makes the fee a custom one; a lone dot is a tip below the minimum
        phone.tap("clGasFee")
        phone.tap("tvOpt")
        phone.run("type etTipGwei .")
        val dot = phone.screen()
        assertTrue(dot, "#tvTipNormalError \"${app.getString(com.zendetor.gui.R.string.pn_tip_normal_error_min)}\"" in dot)
        phone.run("type etTipGwei 10")
        phone.tap("btnConfirm")
        val custom = phone.until { "#tvGasMode \"customize\"" in it }
        assertTrue(custom, fee(custom) != fee(fastest) && fee(custom) != standard)
    }

    @Test
    fun refusesWhatTheFormChecks() {
        val (phone, from) = evmHome()
        val sent = chainData.evm.txs.size
        phone.tap("btnSend")
        phone.until { "#etSendAmount" in it && "\"Max(" in it }   // the token loaded: loading it clears the amount
        val refusal = { address: String, amount: String ->
            phone.run("type etAddress $address")
            phone.run("type etSendAmount $amount")
            phone.tap("bt_send")
            val field = if (amount.isEmpty() || amount == "11") "etSendAmount" else "etAddress"
            Regex("#$field[^\n]*\\(error \"([^\"]*)\"\\)").find(phone.screen())?.groupValues?.get(1)
        }
        assertEquals("Incorrect address", refusal("0x12345", "0.5"))
        assertEquals(app.getString(com.zendetor.gui.R.string.pn_trade_failed), refusal(from, "0.5"))
        assertEquals(app.getString(com.zendetor.gui.R.string.pn_amount_empty), refusal(to, ""))
        assertEquals("Insufficient balance", refusal(to, "11"))
        assertEquals(sent, chainData.evm.txs.size)
    }

    /** The Solana send screen of a wallet with the example balances, [receiver] typed in. */
    private fun solanaSendForm(receiver: String): Phone {
        val (phone, _) = walletHome<SolanaConnectAdapter>(SolanaChain(SolanaChainId.Mainnet),
            Base58Utils.encode(ByteArray(32).also { SecureRandom().nextBytes(it) }), WalletType.SOL_IMPORT) {
            chainData.seedSolanaExample(101, it)
        }
        phone.tap("btnSend")
        phone.until { "#etSendAmount" in it && "SOL" in it }
        phone.run("type etAddress $receiver")
        return phone
    }

    @Test
    fun sendsSolFromTheSolanaSendScreen() {
        val receiver = "9WzDXwBbmkg8ZTbNMqUxvQRAyrZzDsGYdLVL9zYtAWWM"
        val phone = solanaSendForm(receiver)
        phone.run("type etSendAmount 1.5")
        phone.tap("bt_send")
        val home = phone.until { "screen WalletMainActivity" in it }
        assertTrue(home, "screen WalletMainActivity" in home)
        assertEquals(1_500_000_000L, chainData.solana.chain(101).lamports[receiver])
    }

    @Test
    fun theSolanaSendRefusesALoneDotAndSendsTheTypedAmountExactly() {
        val receiver = Base58Utils.encode(ByteArray(32) { 2 })
        val phone = solanaSendForm(receiver)
        phone.run("type etSendAmount .")
        phone.tap("bt_send")
        val refused = phone.screen()
        assertTrue(refused, "#etSendAmount \".\" (error \"${app.getString(com.zendetor.gui.R.string.pn_amount_empty)}\")" in refused)
        // 2.01 SOL is 2 010 000 000 lamports, not one less
        phone.run("type etSendAmount 2.01")
        phone.tap("bt_send")
        phone.until { "screen WalletMainActivity" in it }
        assertEquals(2_010_000_000L, chainData.solana.chain(101).lamports[receiver])
    }
}

/** A click a second after the last one: the screens drop a second click within a second (the phone's clock starts at 0). */
internal fun Phone.tap(id: String) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
    run("click $id")
}

/** The screen once [done] holds for it, or after 15 s. */
internal fun Phone.until(done: (String) -> Boolean): String {
    val end = System.currentTimeMillis() + 15_000
    var screen = screen()
    while (!done(screen) && System.currentTimeMillis() < end) {
        settle(200)
        screen = screen()
    }
    return screen
}

/** The home of a wallet imported with [key] into the connect layer's adapter of type [A], on [chain], once it shows a value; [seed] gets the address first. */
internal inline fun <reified A : ILocalAdapter> walletHome(chain: ChainInfo, key: String, type: WalletType, seed: (String) -> Unit): Pair<Phone, String> {
    val app = ApplicationProvider.getApplicationContext<Application>()
    initHost(chain)
    val address = runBlocking { ParticleConnect.getAdapters().filterIsInstance<A>().first().importWalletFromPrivateKey(key)!!.publicAddress }
    seed(address)
    runBlocking { ParticleWallet.setWallet(address, type) }
    val phone = Phone(PrintStream(ByteArrayOutputStream()))
    phone.start(Intent(app, WalletMainActivity::class.java))
    phone.until { Regex("≈[1-9][0-9,]* USD").containsMatchIn(it) }
    return phone to address
}

/** The host's SDK initialized again on [chain], with the connect layer's RPC at the chain-data stand-in: the connect layer keeps its settings and adapters in this JVM, so every test sets the same. */
internal fun initHost(chain: ChainInfo = EthereumChain(EthereumChainId.Mainnet)) {
    val app = ApplicationProvider.getApplicationContext<Application>()
    System.setProperty("connect.rpc.url", ChainDataServer.shared.url + "/")
    listOf(ParticleNetwork::class.java, ParticleConnect::class.java).forEach {
        it.getDeclaredField("sdkInitialized").apply { isAccessible = true }.setBoolean(null, false)
    }
    ParticleConnect.init(app, Env.DEV, chain, DAppMetadata("Host", "", "")) { listOf(EVMConnectAdapter(), SolanaConnectAdapter()) }
    ParticleWallet.init(app)
    ParticleWallet.particleWalletConnectInit("Host", "https://host.example", "", "")
}
