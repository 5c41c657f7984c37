/*
 * A settings screen that sends each row tap to another screen, the web security flow or an
 * external link, and keeps row labels and visibility current. initView shows or hides rows from
 * FeatureFlags2, while onResume re-reads currency, language, theme, chain and wallet type, so
 * changes made in the child screens appear on return. The security row's web flow can log the
 * wallet out and close the screen on failure. For PN_WALLET wallets it also marks passwords as set
 * in SecurityStateRepository, which the back-icon check in onResume reads.
 */
package com.zendetor.gui.ui.setting

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.zendetor.api.infrastructure.db.table.WalletType
import com.zendetor.base.EvmChain
import com.zendetor.base.ParticleNetwork
import com.zendetor.base.ParticleNetwork.getCurrency
import com.zendetor.base.ThemeEnum
import com.zendetor.gui.BaseBindingActivity
import com.zendetor.gui.FeatureFlags2
import com.zendetor.gui.MenuListBinding
import com.zendetor.gui.ParticleWallet
import com.zendetor.gui.R
import com.zendetor.gui.SecurityStateRepository
import com.zendetor.gui.setOnSafeClick
import com.zendetor.gui.ui.setting.appearance.AppearenceActivity
import com.zendetor.gui.ui.setting.connected_site.ConnectedSiteActivity
import com.zendetor.gui.ui.setting.currency.CurrencyUnitActivity
import com.zendetor.gui.ui.setting.language.LanguageActivity
import com.zendetor.gui.ui.setting.manage_wallet.ManageWalletActivity
import com.zendetor.gui.router.PNRouter
import com.zendetor.gui.router.RouterPath
import com.zendetor.gui.utils.WalletUtils
import com.zendetor.network.ParticleNetworkAuth.getAppearence
import com.zendetor.network.ParticleNetworkAuth.openAccountAndSecurity
import com.zendetor.network.service.WebServiceCallback
import com.zendetor.network.service.model.WebOutput
import com.zendetor.network.service.model.WebServiceError
import kotlinx.coroutines.launch

class SettingActivity :
    BaseBindingActivity<MenuListBinding>(R.layout.pn_activity_setting) {

    companion object {
        const val dummy = 0
    }

    private fun onBackClick(v: View?) {
        finish()
    }

    private fun openLanguage(v: View?) {
        startActivity(Intent(this, LanguageActivity::class.java))
    }

    private fun openAppearance(v: View?) {
        startActivity(Intent(this, AppearenceActivity::class.java))
    }

    private fun openAccountAndSecurity(v: View?) {
        ParticleNetwork.openAccountAndSecurity(object : WebServiceCallback<WebOutput> {
            override fun success(output: WebOutput) {}
            // Success does nothing. Failure acts only on the two listed codes, and any other error
            // is ignored.
            override fun failure(errMsg: WebServiceError) {
                // On these error codes, log the wallet out and close the settings screen
                if (errMsg.code == 10005 || errMsg.code == 8005)
                {
                    lifecycleScope.launch {
                        // The non-null assertion assumes a wallet is still present when the
                        // failure arrives. The screen closes only after logout returns, because
                        // both run in order inside the same coroutine.
                        WalletUtils.logout(ParticleWallet.wallet!!)
                        finish()
                    }
                }

            }
        })

        // This runs right after the web flow starts, without waiting for its result, so the icon
        // hides even if the flow later fails.
        binding.backIcon.visibility = View.INVISIBLE

        // Only PN_WALLET wallets are marked, matching onResume, where only that type can ever show
        // the back icon.
        val walletType = ParticleWallet.wallet?.type
        if (walletType == WalletType.PN_WALLET) {
            lifecycleScope.launch {
                SecurityStateRepository.markPasswordsSet()
            }
        }
    }

    private fun openDiscord(v: View?) {
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        val url = "https://discord.example/invite"
        intent.data = Uri.parse(url)
        startActivity(intent)
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // The version label is fixed text, so it does not follow the installed package version.
        binding.valueText.text = "V 0.11.3"
        // rowLanguage is hidden by hideLanguage and rowAppearance by hideAppearance, because those rows
        // open the language and appearance screens.
        if (FeatureFlags2.hideWalletManager) {
            // A true flag removes the row from layout with GONE rather than INVISIBLE, so the rows
            // below close the gap.
            binding.rlWalletManager.visibility = View.GONE
        } else {
            binding.rlWalletManager.visibility = View.VISIBLE
        }

        if (FeatureFlags2.hideLanguage) {
            binding.rowLanguage.visibility = View.GONE
        } else {
            binding.rowLanguage.visibility = View.VISIBLE
        }

        if (FeatureFlags2.hideAppearance) {
            binding.rowAppearance.visibility = View.GONE
        } else {
            binding.rowAppearance.visibility = View.VISIBLE
        }

    }

    override fun onResume() {
        super.onResume()
        // Labels are refreshed here rather than in initView so a value changed in the currency,
        // language or appearance screen shows on return.
        binding.subtitleText.text = ParticleNetwork.getCurrency().toString()
        binding.footerText.text = ParticleNetwork.getAppliedLanguage().value
        val theme = ParticleNetwork.getAppearence()
        // Any theme other than LIGHT or DARK, including any value added later, falls back to the
        // follow-system label.
        binding.titleText.text = when (theme) {
            ThemeEnum.LIGHT -> getString(R.string.pn_appearence_light)
            ThemeEnum.DARK -> getString(R.string.pn_appearence_dark)
            else -> getString(R.string.pn_appearence_follow_system)
        }
        // The connected-site row shows only when all three hold: WalletConnect is supported, the
        // chain is an EvmChain, and the wallet is PN_WALLET. For example, a PN_WALLET on a non-EVM
        // chain hides it.
        if (!ParticleWallet.isSupportWalletConnect() || ParticleNetwork.chainInfo !is EvmChain || ParticleWallet.wallet?.type != WalletType.PN_WALLET) {
            binding.rlConnectedSite.visibility = View.GONE
        } else {
            binding.rlConnectedSite.visibility = View.VISIBLE
        }

        // The password check runs in a coroutine, so the back icon may update after the rest of
        // onResume has finished. It is recomputed on every resume, which overrides the visibility
        // set in openAccountAndSecurity.
        lifecycleScope.launch {
            val type = ParticleWallet.wallet?.type
            if (type != WalletType.PN_WALLET) {
                binding.backIcon.visibility = View.INVISIBLE
            } else {
                // The icon is visible only for a PN_WALLET that has not set both passwords. Every
                // other case keeps it invisible.
                val hasBothPasswords = SecurityStateRepository.hasSetBothPasswords()
                if (hasBothPasswords)
                {
                    binding.backIcon.visibility = View.INVISIBLE
                } else {
                    binding.backIcon.visibility = View.VISIBLE
                }
            }
        }


        val type = ParticleWallet.wallet?.type
        // The security row uses the same wallet-type test as the back icon, so non-PN wallets can
        // never open the account-and-security flow.
        if (type == WalletType.PN_WALLET) {
            binding.rowSecurity.visibility = View.VISIBLE
        } else {
            binding.rowSecurity.visibility = View.GONE
        }
    }

    override fun setListeners() {
        binding.toolbar.setNavigationOnClickListener { v: View ->
            onBackClick(
                v
            )
        }
        binding.rlAddressBook.setOnSafeClick {
            PNRouter.build(RouterPath.AddressBook).navigation()
        }
        binding.rlCurrency.setOnSafeClick {
            startActivity(
                Intent(
                    this,
                    CurrencyUnitActivity::class.java
                )
            )
        }
        // The canEdit extra is set to true for ManageWalletActivity when it is opened from
        // settings.
        binding.rlWalletManager.setOnSafeClick {
            startActivity(
                Intent(
                    this,
                    ManageWalletActivity::class.java
                ).putExtra("canEdit", true)
            )
        }
        binding.rlConnectedSite.setOnSafeClick {
            startActivity(
                Intent(
                    this,
                    ConnectedSiteActivity::class.java
                )
            )
        }
        // rowLanguage opens the language screen, rowAppearance the appearance screen, and versionText
        // the Discord invite.
        binding.rowLanguage.setOnClickListener { v: View ->
            openLanguage(
                v
            )
        }
        binding.rowAppearance.setOnClickListener { v: View ->
            openAppearance(
                v
            )
        }
        binding.rowSecurity.setOnClickListener { v: View ->
            openAccountAndSecurity(
                v
            )
        }
        // Tapping the version label opens the invite link through a generic VIEW intent. Any app
        // that handles the link may receive it.
        binding.versionText.setOnClickListener { v: View ->
            openDiscord(
                v
            )
        }
    }
}
