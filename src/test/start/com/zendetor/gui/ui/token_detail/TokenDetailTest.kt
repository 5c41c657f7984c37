/*
 * Exercises a token's pages reached from the home of an imported EVM wallet: its transaction
 * records and one record's detail, the explorer link, hiding and un-hiding a token, and adding a
 * custom token by contract address. Every case starts from home(), which imports a new key with
 * the example balances on chain 1. Most state is written straight into the shared chain-data
 * server (transactions, tokens, balances) before the screens read it. Progress is judged by
 * polling the screen dump for row counts and quoted texts.
 */
package com.zendetor.gui.ui.token_detail

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.evm.adapter.EVMConnectAdapter
import com.zendetor.api.infrastructure.db.table.WalletType
import com.zendetor.base.EthereumChain
import com.zendetor.base.EthereumChainId
import com.zendetor.example.Phone
import com.zendetor.gui.router.PNRouter
import com.zendetor.gui.router.RouterPath
import com.zendetor.gui.ui.send.tap
import com.zendetor.gui.ui.send.until
import com.zendetor.gui.ui.send.walletHome
import com.zendetor.gui.ui.wallet.WalletMainActivity
import com.zendetor.gui.utils.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.web3j.crypto.Keys
import stubs.chaindata.ChainDataServer
import stubs.chaindata.EvmChainData
import java.math.BigInteger

/** A token's detail from the wallet home: its records by tab and a record's detail; adding a custom token. */
@RunWith(RobolectricTestRunner::class)
class TokenDetailTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private val chainData = ChainDataServer.shared

    /** The home of a fresh EVM wallet with the example balances on Ethereum. */
    private fun home(): Pair<Phone, String> {
        // The EC private key is a positive BigInteger whose hex form drops leading zeros, so it is
        // padded back to 64 digits.
        val (phone, address) = walletHome<EVMConnectAdapter>(EthereumChain(EthereumChainId.Mainnet),
            Keys.createEcKeyPair().privateKey.toString(16).padStart(64, '0'), WalletType.ETH_IMPORT) { chainData.seedEvmExample(1, it) }
        // Returned lowercase, the form this class's transactions and token balance use for the
        // wallet.
        return phone to address.lowercase()
    }

    /**
     * The hash is the timestamp written as 64 hex digits, so each record has its own hash that the
     * detail screen can be matched on; status 1 counts as a success and 0 as a failure.
     */
    private fun tx(from: String, to: String, status: Int, at: Long) = EvmChainData.Tx(1, "0x" + "%064x".format(at), from, to,
        BigInteger.TEN.pow(15), "0x", 0, BigInteger.valueOf(21000), BigInteger.TEN.pow(9), null, null, 0, BigInteger.valueOf(21000), 1, at, status)

    @Test
    fun recordsAreFilteredByTabAndARecordOpensItsDetail() {
        val (phone, me) = home()
        val other = "0x000000000000000000000000000000000000beef"
        // An outgoing and an incoming transaction that succeed, plus an outgoing one that fails,
        // give the tabs 3 in all, 2 out, 1 in and 1 failed.
        chainData.evm.txs += listOf(tx(me, other, 1, 1_700_000_001), tx(other, me, 1, 1_700_000_002), tx(me, other, 0, 1_700_000_003))
        PNRouter.build(RouterPath.TokenTransactionRecords, TokenTransactionRecordsParams(Constants.NATIVE)).navigation()
        // Collects each list's row count in the order the lists appear in the screen dump.
        val rows = { s: String -> Regex("RecyclerView #recyclerView \\[(\\d+) rows]").findAll(s).map { it.groupValues[1].toInt() }.toList() }
        val detail = phone.until { rows(it) == listOf(3, 2, 1, 1) }
        assertEquals(detail, listOf(3, 2, 1, 1), rows(detail))   // all, out, in, failed
        // Row 0 opens the latest record, the failed send at 1_700_000_003, which the wait below
        // checks by its hash.
        phone.run("row recyclerView 0")
        val record = phone.until { "screen WalletTokenTransDetailEvmActivity" in it && "0x" + "%064x".format(1_700_000_003) in it }
        assertTrue(record, "screen WalletTokenTransDetailEvmActivity" in record && "\"$other\"" in record && "0x" + "%064x".format(1_700_000_003) in record)
        phone.run("back")   // one detail opened: one back returns to the records
        val back = phone.until { "screen WalletTokenTransDetailEvmActivity" !in it }
        assertTrue(back, "screen WalletTokenDetailActivity" in back)
    }

    @Test
    fun viewOnExplorerOpensTheTokensExplorerPage() {
        val (phone, _) = home()
        val opened = mutableListOf<String>()
        // Only https links are recorded and reported as handled; for any other intent the lambda
        // returns false.
        phone.routes += { intent -> intent.dataString?.takeIf { it.startsWith("https://") }?.let { opened += it } != null }
        phone.until { "\"LINK\"" in it }
        // Each step waits three seconds so the screen it taps is drawn first: LINK's row, then its
        // options, then the token info that opens the explorer.
        listOf("click LINK", "click ivOpt", "click llTokenInfo").forEach { phone.run("wait 3000"); phone.run(it) }
        assertEquals(listOf("https://etherscan.io/token/${ChainDataServer.LINK}"), opened)
    }

    @Test
    fun aHiddenTokenLeavesTheHomeAndComesBackFromHiddenTokens() {
        val (phone, _) = home()
        val rows = { s: String -> Regex("RecyclerView #recyclerView \\[(\\d+) rows]").find(s)?.groupValues?.get(1) }
        val step: (String) -> Unit = { phone.run("wait 3000"); phone.run(it) }   // each screen drawn before its tap
        // There are three rows at the start: the seeded ETH, USDT and LINK.
        phone.until { "\"LINK\"" in it && rows(it) == "3" }
        listOf("click LINK", "click ivOpt", "click llHiddenToken").forEach(step)   // LINK's row: options, hide
        // the list refreshing meanwhile can show two rows for a moment with LINK still among them
        val home = phone.until { "screen WalletMainActivity" in it && rows(it) == "2" && "\"LINK\"" !in it }
        assertTrue(home, rows(home) == "2" && "\"LINK\"" !in home)
        // The add-token screen leads on to the list of hidden tokens.
        listOf("click ivAddToken", "click rlHiddenToken").forEach(step)
        val hidden = phone.until { "screen HiddenTokenActivity" in it && "\"LINK\"" in it }
        // LINK is the only hidden token, so that list has exactly one row.
        assertTrue(hidden, rows(hidden) == "1" && "\"LINK\"" in hidden)
        listOf("row recyclerView 0", "back", "back").forEach(step)   // un-hide, back to the home
        // Tapping LINK's row un-hides it, so the home shows all three rows again.
        val again = phone.until { "screen WalletMainActivity" in it && rows(it) == "3" }
        assertTrue(again, "\"LINK\"" in again)
    }

    @Test
    fun aCustomTokenIsAddedByAddressAndABadAddressRefused() {
        val (phone, me) = home()
        val dai = "0x6b175474e89094c44da98b954eedeac495271d0f"
        chainData.evm.addToken(dai, "DAI", "Dai Stablecoin", 18)
        // Nine whole DAI at 18 decimals is 9 × 10^18, which the add screen shows as 9 DAI once it
        // has looked up the contract.
        chainData.evm.account(1, me).tokens[dai] = BigInteger.TEN.pow(18) * BigInteger.valueOf(9)
        phone.tap("ivAddToken")
        phone.tap("rlAddCustom")
        phone.until { "#etAddress" in it }
        // This has 35 hex digits after 0x, short of the 40 an address needs, so the field reports
        // an invalid address.
        phone.run("type etAddress 0x12345678901234567890123456789012345")
        // The screen is checked right after typing, without polling.
        assertTrue(phone.screen(), "#tv_address_error \"Invalid token address\"" in phone.screen())
        phone.run("type etAddress $dai")
        phone.until { "\"9 DAI\"" in it }
        phone.tap("btAdd")
        phone.tap("btAdd")
        val home = phone.until { "screen WalletMainActivity" in it && "\"DAI\"" in it }
        chainData.evm.tokens.remove(dai)   // the stand-in is shared: other tests list its tokens
        assertTrue(home, "screen WalletMainActivity" in home && "\"DAI\"" in home)
    }
}
