package com.zendetor.gui.ui.setting

import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import com.blankj.utilcode.util.SPUtils
import com.evm.adapter.EVMConnectAdapter
import com.zendetor.api.infrastructure.db.table.WalletType
import com.zendetor.base.EthereumChain
import com.zendetor.base.EthereumChainId
import com.zendetor.base.ParticleNetwork
import com.zendetor.base.ThemeEnum
import com.zendetor.example.Phone
import com.zendetor.gui.ui.send.tap
import com.zendetor.gui.ui.send.until
import com.zendetor.gui.ui.send.walletHome
import com.zendetor.network.ParticleNetworkAuth.getAppearence
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.chaindata.ChainDataServer

/** Settings → Appearance: the theme picked recreates the screens in it, is kept, and Settings shows it. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [Phone.RecreateShadow::class])
class AppearanceTest {
    @After
    fun tearDown() {
        SPUtils.getInstance().clear()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    @Test
    fun darkIsAppliedKeptAndShown() {
        val (phone, _) = walletHome<EVMConnectAdapter>(EthereumChain(EthereumChainId.Mainnet),
            "0x1f2e3d4c5b6a79880716253443526170819aabbccddeeff0011223344556677", WalletType.ETH_IMPORT) {
            ChainDataServer.shared.seedEvmExample(1, it)
        }
        phone.tap("ivSetting")
        phone.until { "#rlAppearance" in it }
        phone.tap("rlAppearance")
        phone.run("wait 1100")   // the list drops a click within a second of the last one
        phone.run("row recyclerView 2")
        val dark = "#tvName \"Dark\"\n  AppCompatImageView #ivSelectStatus"   // the tick under Dark
        val picked = phone.until { dark in it }
        assertTrue(picked, dark in picked)
        assertEquals(ThemeEnum.DARK, ParticleNetwork.getAppearence())
        assertEquals(Configuration.UI_MODE_NIGHT_YES, phone.current!!.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
        phone.run("back")
        val settings = phone.until { "#tvAppearance \"Dark\"" in it }
        assertTrue(settings, "screen SettingActivity" in settings && "#tvAppearance \"Dark\"" in settings)
    }
}
