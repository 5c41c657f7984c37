/*
 * Walks the settings screens of a seeded EVM wallet and checks each change both on screen and in
 * storage. settings builds the home through walletHome with a fixed key, waits for the seeded
 * value and opens settings. addAddress fills in and saves one address-book entry. The tests read
 * address-book entries and wallets back through DBService's DAOs and read currency and language
 * from ParticleNetwork. tearDown clears SPUtils so that the language chosen in one test does not
 * carry into the next.
 */
package com.zendetor.gui.ui.setting

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.SPUtils
import com.evm.adapter.EVMConnectAdapter
import com.zendetor.api.infrastructure.db.table.WalletType
import com.zendetor.api.service.DBService
import com.zendetor.base.CurrencyEnum
import com.zendetor.base.EthereumChain
import com.zendetor.base.EthereumChainId
import com.zendetor.base.LanguageEnum
import com.zendetor.base.ParticleNetwork
import com.zendetor.example.Phone
import com.zendetor.gui.ui.send.tap
import com.zendetor.gui.ui.send.until
import com.zendetor.gui.ui.send.walletHome
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.chaindata.ChainDataServer

/** Settings from the wallet home: the address book, currency and language. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private val chainData = ChainDataServer.shared
    private val dead = "0x000000000000000000000000000000000000dEaD"

    /** The settings screen of a wallet imported from its own key. */
    private fun settings(): Pair<Phone, String> {
        val (phone, address) = walletHome<EVMConnectAdapter>(EthereumChain(EthereumChainId.Mainnet),
            "0x6c2e4a4f7b0e1d3c5b2a99887766554433221100ffeeddccbbaa998877665544", WalletType.ETH_IMPORT) { chainData.seedEvmExample(1, it) }
        // Waits for the seeded 20,000 USD total before opening settings.
        phone.until { "≈20,000 USD" in it }
        phone.tap("ivSetting")
        phone.until { "#rlAddressBook" in it }
        return phone to address
    }

    private fun Phone.addAddress(address: String, name: String) {
        // Each entry starts from the list's add button and ends back on the AddressBookActivity
        // list.
        tap("bt_add_new_address")
        run("type etAddress $address")
        run("type et_name $name")
        tap("bt_save")
        until { "screen AddressBookActivity" in it }
    }

    @Test
    fun addressBookRefusesABadAddressAddsEditsAndDeletes() {
        val (phone, owner) = settings()
        val ones = "0x1111111111111111111111111111111111111111"
        phone.tap("rlAddressBook")
        // a bad address: the save button stays off and says why
        phone.tap("bt_add_new_address")
        phone.run("type etAddress 0x12345")
        val refused = phone.screen()
        // Both must hold: the error text is shown and the save button is disabled.
        assertTrue(refused, "#tv_address_error \"Incorrect address\"" in refused && "#bt_save \"Save\" (disabled)" in refused)
        // Going back leaves the form without saving the bad address.
        phone.run("back")
        phone.addAddress(dead, "Dead")
        phone.addAddress(ones, "Ones")
        // Looks up an entry by owner, current chain and address, and gives its name, or null if
        // there is none.
        val saved = { a: String -> runBlocking { DBService.addressInfoDao.getAddressInfoByAddress(owner, ParticleNetwork.getChainInfo().chain, a) }?.name }
        assertEquals(listOf("Dead", "Ones"), listOf(saved(dead), saved(ones)))
        // edit through the row's long-press menu
        phone.until { "[2 rows]" in it && "Ones" in it }
        phone.run("hold recyclerView 0")
        phone.run("click Edit")
        // The delete button shows that the edit form has opened.
        phone.until { "#bt_delete" in it }
        phone.run("type et_name Burn")
        phone.tap("bt_save")
        phone.until { "Burn" in it && "screen AddressBookActivity" in it }
        // Only Ones was renamed; Dead is unchanged.
        assertEquals(listOf("Burn", "Dead"), listOf(saved(ones), saved(dead)))
        // delete through the same menu, once confirmed
        phone.run("hold recyclerView 0")
        phone.run("click Delete")
        // The delete happens only after btn_agree confirms it.
        phone.tap("btn_agree")
        phone.until { "Burn" !in it }
        // Ones is gone from storage, so its lookup gives null.
        assertEquals(listOf(null, "Dead"), listOf(saved(ones), saved(dead)))
    }

    @Test
    fun importedWalletIsRenamedExportedAndDeleted() {
        val (phone, first) = settings()
        // The key is written without 0x, the same form the export screen is checked for.
        val key = "4c0883a69102937d6231471b5dbb6204fe5129617082792ae468d01a3f362318"
        val imported = "0x2c7536E3605D9C16a7a3D7b1898e529396a65c23"
        val dao = DBService.walletDao
        // the list's row of an imported wallet (below the three rows above them); a selected wallet's row moves last
        val rowOf = { a: String -> 3 + runBlocking { dao.getAllWalletsByType("ETH_IMPORT") }.indexOfFirst { it.address == a } }
        phone.tap("rlWalletManager")
        phone.tap("btAddNewWallet")
        phone.tap("rlImportWallet")
        phone.run("type etPrivateKey $key")
        phone.tap("btLogin")
        // the imported wallet listed and selected
        phone.until { "screen ManageWalletActivity" in it && "0x2c7...65c23" in it && runBlocking { dao.getSelectedWallet() }?.address == imported }
        assertEquals(imported, runBlocking { dao.getSelectedWallet() }?.address)
        phone.run("row recyclerView ${rowOf(imported)}")
        phone.tap("rlWalletInfo")
        phone.run("type etWalletName Spare")
        phone.tap("btnConfirm")
        phone.until { "#tvWalletName \"Spare\"" in it }
        assertEquals("Spare", runBlocking { dao.getWallet(imported, "ETH_IMPORT") }?.name)
        phone.tap("btExportPrivateKey")
        // The export shows the key exactly as it was typed in.
        phone.until { "#tvPrivateKey \"$key\"" in it }
        phone.tap("close")
        // Two closes lead back to the wallet list.
        phone.tap("close")
        phone.tap("ivOption")   // the first wallet's row (row 3): selected again
        // The first wallet must be selected again before the imported row is looked up, because
        // selection moves a row to the end.
        phone.until { runBlocking { dao.getSelectedWallet() }?.address == first }
        phone.run("row recyclerView ${rowOf(imported)}")
        // Logging out of a wallet leads to the delete button.
        phone.tap("btLogout")
        phone.tap("btDelete")
        val left = phone.until { "screen ManageWalletActivity" in it && "Spare" !in it }
        assertTrue(left, "Spare" !in left)
        // The imported wallet is gone from storage.
        assertEquals(null, runBlocking { dao.getWallet(imported, "ETH_IMPORT") })
    }

    /** SPUtils keeps its preferences objects across the tests of one JVM: the next test starts in English again (the applied locale is kept under "Utils"). */
    @After
    fun tearDown() {
        SPUtils.getInstance().clear()
        SPUtils.getInstance("Utils").clear()
    }

    @Test
    fun currencyAndLanguageAreKeptAndShown() {
        val (phone, _) = settings()
        phone.tap("rlCurrency")
        // Row 1 of the currency list is CNY, as the next assertion checks.
        phone.run("row recyclerView 1")
        // The choice is stored as soon as the row is clicked.
        assertEquals(CurrencyEnum.CNY, ParticleNetwork.getCurrency())
        phone.run("back")
        assertTrue("#tvCurrency \"CNY\"" in phone.until { "#tvCurrency \"CNY\"" in it })
        phone.tap("rlLanguage")
        // Row 1 of the language list is simplified Chinese.
        phone.run("row recyclerView 1")
        assertEquals(LanguageEnum.ZH_HANS, ParticleNetwork.getAppliedLanguage())
        // the app starts again in the new language
        val home = phone.until { "#btnSend \"发送\"" in it }
        // Two labels, on the send button and on the tab, must both be translated.
        assertTrue(home, "#btnSend \"发送\"" in home && "\"收藏品\"" in home)
    }
}
