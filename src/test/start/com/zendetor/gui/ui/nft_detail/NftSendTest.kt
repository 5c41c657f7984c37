/*
 * Opens the NFT detail screen from a seeded wallet home, sends the NFT away, and checks the
 * chain-data server's records. detail imports a fresh random key into adapter A through
 * walletHome, lets seed place NFTs at the new address, taps the NFT by name and waits for the
 * detail screen showing the expected attribute. gone goes back home, pulls the NFT tab to refresh
 * it and waits for the name to vanish. The EVM tests cover a whole NFT and part of an ERC-1155
 * balance. The Solana test first checks the refusal when no address is given.
 */
package com.zendetor.gui.ui.nft_detail

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.alvalix.common.ILocalAdapter
import com.alvalix.common.utils.Base58Utils
import com.evm.adapter.EVMConnectAdapter
import com.solana.adapter.SolanaConnectAdapter
import com.zendetor.api.infrastructure.db.table.WalletType
import com.zendetor.base.ChainInfo
import com.zendetor.base.EthereumChain
import com.zendetor.base.EthereumChainId
import com.zendetor.base.SolanaChain
import com.zendetor.base.SolanaChainId
import com.zendetor.example.Phone
import com.zendetor.gui.R
import com.zendetor.gui.ui.send.tap
import com.zendetor.gui.ui.send.until
import com.zendetor.gui.ui.send.walletHome
import com.zendetor.gui.ui.wallet.WalletMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.chaindata.ChainDataServer
import stubs.chaindata.EvmChainData
import java.security.SecureRandom

/** The NFT tab's detail and send screens, EVM and Solana: the attributes shown, the NFT sent away. */
@RunWith(RobolectricTestRunner::class)
class NftSendTest {
    /**
     * Only the Solana test uses it, to look up the empty-address error text.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The same shared server that walletHome's initHost points the connect layer's RPC at, so what
     * the app sends is recorded here.
     */
    private val chainData = ChainDataServer.shared
    /**
     * Each call gives 32 new random bytes, so every test owns a new address with nothing else
     * seeded on it.
     */
    private fun key() = ByteArray(32).also { SecureRandom().nextBytes(it) }

    /** The detail of the wallet's one NFT, opened from the home's NFT tab, once it shows [attribute]. */
    private inline fun <reified A : ILocalAdapter> detail(chain: ChainInfo, key: String, type: WalletType, nft: String, attribute: String,
                                                          seed: (String) -> Unit): Phone {
        // The address is dropped because seed has already received it.
        val (phone, _) = walletHome<A>(chain, key, type, seed)
        phone.until { nft in it }
        phone.tap(nft)
        // until returns the last screen even on timeout, and the assertion prints it as its
        // message.
        val shown = phone.until { "screen WalletNftDetailActivity" in it && attribute in it }
        assertTrue(shown, "screen WalletNftDetailActivity" in shown && attribute in shown)
        return phone
    }

    @Test
    fun showsAnEvmNftsAttributesAndSendsIt() {
        val to = "0x000000000000000000000000000000000000bEEF"
        // Each byte is formatted as two lowercase hex digits, so 32 bytes become 64 characters
        // after 0x.
        val phone = detail<EVMConnectAdapter>(EthereumChain(EthereumChainId.Mainnet), "0x" + key().joinToString("") { "%02x".format(it) },
            WalletType.ETH_IMPORT, "Stand-in Ape #7", "Golden") { chainData.seedEvmExample(1, it) }
        phone.tap("Send")
        phone.until { "#et_address" in it }
        // run types without tap's one-second wait.
        phone.run("type et_address $to")
        // The fee starting with ≈ shows that the estimate has loaded before sending.
        phone.until { "#tvNormalFee \"≈" in it }
        phone.tap("btSend")
        phone.gone("Stand-in Ape #7")
        // single() fails if the receiver holds no NFT or more than one.
        assertEquals("7", chainData.evm.account(1, to).nfts.single().tokenId)
    }

    @Test
    fun sendsPartOfAnErc1155() {
        val to = "0x000000000000000000000000000000000000cAFE"
        // An ERC-1155 item with a balance of 5, carrying the Finish attribute that detail waits
        // for.
        val item = EvmChainData.Nft("0x0000000000000000000000000000000000001155", "42", "Stand-in Item #42", "SITEM", "https://img.example/i42.png", 5,
            attributes = mapOf("Finish" to "Shiny"))
        val phone = detail<EVMConnectAdapter>(EthereumChain(EthereumChainId.Mainnet), "0x" + key().joinToString("") { "%02x".format(it) },
            WalletType.ETH_IMPORT, item.name, "Shiny") { chainData.seedEvmExample(1, it).nfts.add(item) }
        phone.tap("Send")
        phone.until { "#etAmount" in it }
        phone.run("type et_address $to")
        // Sends 3 of the 5.
        phone.run("type etAmount 3")
        phone.until { "#tvNormalFee \"≈" in it }
        phone.tap("btSend")
        phone.until { "screen WalletMainActivity" in it }
        // The receiver holds 3. item is the object added to the seeded account, and its balance is
        // expected to be 5 − 3 = 2.
        assertEquals(listOf(3L, 2L), listOf(chainData.evm.account(1, to).nfts.single().balance, item.balance))
    }

    @Test
    fun sendsASolanaNft() {
        val to = "9WzDXwBbmkg8ZTbNMqUxvQRAyrZzDsGYdLVL9zYtAWWM"
        // The Solana key is the random bytes in Base58.
        val phone = detail<SolanaConnectAdapter>(SolanaChain(SolanaChainId.Mainnet), Base58Utils.encode(key()), WalletType.SOL_IMPORT,
            "Stand-in Monke #3", "Crown") { chainData.seedSolanaExample(101, it) }
        phone.tap("Send")
        phone.until { "#et_address" in it }
        // Sending with the address field empty must be refused.
        phone.tap("btSend")
        assertTrue("(error \"${app.getString(R.string.pn_address_is_empty)}\")" in phone.screen())
        phone.run("type et_address $to")
        phone.tap("btSend")
        phone.gone("Stand-in Monke #3")
        // The receiver's balance of SOL_NFT_MINT must be 1. A missing entry gives null and fails
        // the check.
        assertEquals(1L, chainData.solana.chain(101).tokenBalances[to]?.get(ChainDataServer.SOL_NFT_MINT))
    }

    /** Back home after the send, the NFT tab pulled: [nft] is no longer listed. */
    private fun Phone.gone(nft: String) {
        until { "screen WalletMainActivity" in it }
        // Pulling smart_refresh reloads the list, so the sent NFT can drop out.
        run("pull smart_refresh")
        val home = until { nft !in it }
        assertTrue(home, "screen WalletMainActivity" in home && nft !in home)
    }
}
