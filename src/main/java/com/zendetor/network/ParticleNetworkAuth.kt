/*
 * Exposes Particle Network login, logout, wallet, signing, theme and web-view entry points as
 * extension functions on ParticleNetwork, mostly by forwarding to WebService, WebWalletService and
 * UserConfigService. Login state is whether UserConfigService holds a UserInfo, and most wallet
 * and signing calls read it through getUserInfo. The signing methods require a login first and
 * then check the current chain type before calling WebService. Chain switching and wallet creation
 * first look for an existing wallet address on the target chain family and call
 * WebService.walletCreate only when none is stored. Appearance is kept in SPUtils and applied
 * through AppCompatDelegate.
 */
package com.zendetor.network

import android.content.Context
import android.net.Uri

import androidx.appcompat.app.AppCompatDelegate

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.zendetor.base.ChainInfo
import com.zendetor.base.EvmChain
import com.zendetor.base.ParticleNetwork
import com.zendetor.base.ThemeEnum
import com.zendetor.base.analytics.AnalyticsAction
import com.zendetor.base.analytics.AnalyticsService
import com.zendetor.browser.utils.auth.BrowserUtils
import com.zendetor.network.service.ChainChangeCallBack
import com.zendetor.network.service.FastLogoutCallBack
import com.zendetor.network.service.LoginPrompt
import com.zendetor.network.service.LoginType
import com.zendetor.network.service.SupportAuthType
import com.zendetor.network.service.UserConfigService
import com.zendetor.network.service.WebService
import com.zendetor.network.service.WebServiceCallback
import com.zendetor.network.service.WebWalletService
import com.zendetor.network.service.model.LoginOutput
import com.zendetor.network.service.model.SecurityAccountConfig
import com.zendetor.network.service.model.SignOutput
import com.zendetor.network.service.model.UserInfo
import com.zendetor.network.service.model.WalletCreateOutput
import com.zendetor.network.service.model.WebOutput
import com.zendetor.network.service.model.WebServiceError
import com.zendetor.network.utils.OkHttpUtils
import com.zendetor.network.utils.PNDeviceUtil
import com.zendetor.network.utils.UrlUtils
import com.zendetor.network.utils.auth.isEmail
import com.zendetor.network.utils.auth.isPhone

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.jvm.JvmStatic

object ParticleNetworkAuth {

    /**
     * Replaced as a whole by setSecurityAccountConfig; it is internal, so only code in this module
     * can read it.
     */
    internal var securityAccountConfig = SecurityAccountConfig()

    /**
     * A user counts as logged in only while UserConfigService returns a non-null UserInfo; no
     * token check or network call is made.
     */
    @JvmStatic
    fun ParticleNetwork.isLogin() = getUserInfo() != null

    @JvmStatic
    fun ParticleNetwork.login(
        loginType: LoginType,
        supportAuthTypeValues: Int = SupportAuthType.NONE.value,
        loginFormMode: Boolean = false,
        prompt: LoginPrompt? = null,
        loginCallback: WebServiceCallback<LoginOutput>
    ) {
        // Passes an empty account, so no phone or email format check runs on this path, unlike the
        // overload that takes an account.
        WebService.login(
            loginType,
            "",
            supportAuthTypeValues,
            loginFormMode,
            prompt,
            loginCallback
        )
    }

    /**
     * Login with an account, checking the phone or email format first
     */
    @JvmStatic
    fun ParticleNetwork.login(
        loginType: LoginType,
        account: String,
        supportAuthTypeValues: Int = SupportAuthType.NONE.value,
        loginFormMode: Boolean = false,
        prompt: LoginPrompt? = null,
        loginCallback: WebServiceCallback<LoginOutput>
    ) {
        // Validation runs only for a non-empty account with PHONE or EMAIL; an empty account, or
        // any other login type, goes straight to WebService.login unchecked.
        if (account.isNotEmpty() && (loginType == LoginType.PHONE || loginType == LoginType.EMAIL)) {
            val testResult = if (loginType == LoginType.PHONE) account.isPhone() else account.isEmail()
            if (!testResult) {
                val errorMessage = if (loginType == LoginType.PHONE) {
                    "Incorrect format of mobile phone number"
                } else {
                    "Incorrect format of email"
                }
                // For example, PHONE with account "abc" fails isPhone and reports code 100000,
                // while a malformed EMAIL account reports 100001.
                val errorCode = if (loginType == LoginType.PHONE) {
                    100000
                } else {
                    100001
                }
                loginCallback.failure(
                    WebServiceError(
                        errorMessage,
                        errorCode
                    )
                )
                // Returning here means WebService.login is never called for a badly formatted
                // account, and the callback gets only the failure.
                return
            }
        }

        LogUtils.d("login", "loginType = $loginType")

        WebService.login(
            loginType, account, supportAuthTypeValues, loginFormMode, prompt, loginCallback
        )
    }


    @JvmStatic
    fun ParticleNetwork.login(
        loginType: LoginType,
        supportAuthTypeValues: List<String>,
        loginFormMode: Boolean = false,
        prompt: LoginPrompt? = null,
        loginCallback: WebServiceCallback<LoginOutput>
    ) {
        // Same as the integer overload except that the allowed auth types arrive as a list of
        // strings, and again no account check is made.
        WebService.login(
            loginType, "", supportAuthTypeValues, loginFormMode, prompt, loginCallback
        )

    }

    /**
     * Logout from login auth
     */
    @JvmStatic
    fun ParticleNetwork.logout(logoutCallback: WebServiceCallback<WebOutput>) =
        WebService.logout(logoutCallback)

    /**
     * Fast logout from login auth
     */
    @JvmStatic
    fun ParticleNetwork.fastLogout(callBack: FastLogoutCallBack) {
        try {
            // The request runs on the IO dispatcher, so this method returns before the logout
            // finishes, and the callback fires later on the main thread.
            CoroutineScope(Dispatchers.IO).launch {
                val response = try {
                    // If no user is logged in, the non-null assertion throws inside this try, so
                    // the result becomes false and the caller gets failure() instead of a crash.
                    OkHttpUtils.fastLogout(getUserInfo()!!.token)
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                }
                withContext(Dispatchers.Main) {
                    if (response) {
                        // Local user data is cleared only after the server reports success, so a
                        // failed fast logout leaves the stored session in place.
                        UserConfigService.logout()
                        callBack.success()
                    } else {
                        callBack.failure()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            callBack.failure()
        }
    }

    @JvmStatic
    fun ParticleNetwork.setUserInfo(userInfoJson: String): Boolean {
        // Parses the JSON as LoginOutput, turns it into UserInfo and stores it; any parse or
        // conversion exception yields false and stores nothing.
        return try {
            val loginOutput = GsonUtils.fromJson(userInfoJson, LoginOutput::class.java)
            UserConfigService.setUserInfo(UserInfo.fromLoginOutput(loginOutput))
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Open security account page in web view
     */
    @JvmStatic
    fun ParticleNetwork.openAccountAndSecurity(
        callback: WebServiceCallback<WebOutput>? = null
    ) = WebService.security(callback)

    @JvmStatic
    fun ParticleNetwork.getUserInfo(): UserInfo? = UserConfigService.getUserInfo()

    @Suppress("Deprecation")
    @JvmStatic
    fun ParticleNetwork.setAppearence(themeEnum: ThemeEnum) {
        // Stores the enum name, which getAppearence later reads back with ThemeEnum.valueOf.
        SPUtils.getInstance().put("pn_setting_appearence", themeEnum.name)
        // Applies the theme's night-mode value to the whole process right away, in addition to
        // saving it.
        AppCompatDelegate.setDefaultNightMode(themeEnum.mode)
    }

    @Suppress("Deprecation")
    @JvmStatic
    fun ParticleNetwork.getAppearence(): ThemeEnum {
        return try {
            // Falls back to SYSTEM when nothing is saved; a saved name that no longer matches a
            // ThemeEnum constant makes valueOf throw, which the catch also maps to SYSTEM.
            val name = SPUtils.getInstance().getString("pn_setting_appearence", ThemeEnum.SYSTEM.name)
            ThemeEnum.valueOf(name)
        } catch (e: Exception) {
            e.printStackTrace()
            ThemeEnum.SYSTEM
        }
    }

    @JvmStatic
    fun ParticleNetwork.setSecurityAccountConfig(securityAccountConfig: SecurityAccountConfig) {
        this@ParticleNetworkAuth.securityAccountConfig = securityAccountConfig
    }

    /**
     * Process-wide flag held in memory only, so it resets to false on each new process.
     */
    private var isDisplayWallet = false

    internal fun ParticleNetwork.getDisplayWallet() = isDisplayWallet

    @JvmStatic
    fun ParticleNetwork.setDisplayWallet(isDisplayWallet: Boolean) {
        this@ParticleNetworkAuth.isDisplayWallet = isDisplayWallet
    }

    @JvmStatic
    fun ParticleNetwork.setChainInfo(chainInfo: ChainInfo, callback: ChainChangeCallBack) {
        // When logged out, or when the chain does not change, the switch happens at once with no
        // wallet check or creation.
        if (!isLogin() || getChainInfo().chain == chainInfo.chain) {
            ParticleNetwork.setChainInfo(chainInfo)
            callback.success()
            return
        }
        //自动创建钱包
        val address =
            getUserInfo()?.getWallet(
                if (chainInfo is EvmChain) {
                    UserInfo.WalletChain.evm
                } else {
                    UserInfo.WalletChain.solana
                }
            )?.publicAddress
        //钱包已经存在
        if (!address.isNullOrEmpty()) {
            ParticleNetwork.setChainInfo(chainInfo)
            callback.success()
            return
        }

        // With no stored address, a wallet is created first; the chain switches only on success,
        // so on failure the previous chain stays active.
        WebService.walletCreate(chainInfo, object : WebServiceCallback<WalletCreateOutput> {
            override fun success(output: WalletCreateOutput) {
                ParticleNetwork.setChainInfo(chainInfo)
                callback.success()
            }

            override fun failure(errMsg: WebServiceError) {
                callback.failure()
            }
        })
    }

    /**
     * Guards the signing methods; it throws instead of reporting through the callback, so callers
     * must handle the exception synchronously.
     */
    private fun ParticleNetwork.assertLogin() {
        if (!isLogin()) {
            throw RuntimeException("Particle Network Sdk Not Login!")
        }
    }

    /**
     * Create wallet on specific chain
     */
    @JvmStatic
    fun ParticleNetwork.createWallet(chainInfo: ChainInfo, callback: WebServiceCallback<WalletCreateOutput>) {
        //自动创建钱包
        val address =
            getUserInfo()?.getWallet(
                if (chainInfo is EvmChain) {
                    UserInfo.WalletChain.evm
                } else {
                    UserInfo.WalletChain.solana
                }
            )?.publicAddress
        //钱包已经存在
        if (!address.isNullOrEmpty()) {
            // An existing wallet is reported as success with every stored wallet, not just the one
            // on the requested chain, and no request is sent.
            callback.success(WalletCreateOutput(getUserInfo()!!.wallets))
            return
        }

        WebService.walletCreate(chainInfo, callback)
    }

    /**
     * Sign the message
     */
    @JvmStatic
    fun ParticleNetwork.signMessage(
        message: String,
        callback: WebServiceCallback<SignOutput>
    ) {
        assertLogin()
        WebService.signMessage(message, callback)
    }

    /**
     * Solana chain only (sign transaction message and return signature)
     */
    @JvmStatic
    fun ParticleNetwork.signTransaction(
        message: String,
        callback: WebServiceCallback<SignOutput>
    ) {
        // The login check runs before the chain check, so a logged-out caller gets the
        // RuntimeException even on an EVM chain.
        assertLogin()
        if (isEvmChain()) {
            throw UnsupportedOperationException("only solana chain support!")
        }
        WebService.signTransaction(message, callback)
    }

    /**
     * Sign and send transaction message to network and return signature
     */
    @JvmStatic
    fun ParticleNetwork.signAndSendTransaction(
        message: String,
        callback: WebServiceCallback<SignOutput>
    ) {
        assertLogin()
        WebService.signAndSendTransaction(message, callback)
    }

    /**
     * Solana chain only (sign all transaction message and return signatures)
     */
    @JvmStatic
    fun ParticleNetwork.signAllTransactions(
        message: List<String>,
        callback: WebServiceCallback<SignOutput>
    ) {
        assertLogin()
        // Rejects EVM chains in the same way as signTransaction before the whole list is passed to
        // WebService.
        if (isEvmChain()) {
            throw UnsupportedOperationException("only solana chain support!")
        }
        WebService.signAllTransactions(message, callback)
    }

    /**
     * Evm chain only (sign typed data and return signatures)
     */
    @JvmStatic
    fun ParticleNetwork.signTypedData(
        message: String,
        version: SignTypedDataVersion,
        callback: WebServiceCallback<SignOutput>
    ) {
        assertLogin()
        // Typed data is the reverse case: only EVM chains are allowed, and any non-EVM chain
        // throws.
        if (!isEvmChain()) {
            throw UnsupportedOperationException("only evm chain support sign typed data!")
        }
        WebService.signTypedData(message, version, callback)
    }

    @JvmStatic
    fun ParticleNetwork.getAddress(): String {
        // Returns the evm wallet address on EVM chains and the solana address otherwise; being
        // logged out, or having no wallet of that kind, gives an empty string.
        return if (isEvmChain()) {
            if (isLogin()) getUserInfo()!!.getWallet(UserInfo.WalletChain.evm)?.publicAddress.orEmpty() else ""
        } else {
            getPublicKey()
        }
    }

    @JvmStatic
    private fun ParticleNetwork.getPublicKey(): String =
        if (isLogin()) getUserInfo()!!.getWallet(UserInfo.WalletChain.solana)?.publicAddress.orEmpty() else ""

    @JvmStatic
    fun ParticleNetwork.openBuy(
        walletAddress: String? = null,
        amount: Int? = null,
        fiatCoin: String = "usd",
        cryptoCoin: String = "eth",
        fixFiatCoin: Boolean = false,
        fixFiatAmt: Boolean = false,
        fixCryptoCoin: Boolean = false,
        theme: String = "light",
        language: String = "en-us",
        chainName: String? = null
    ) {
        // Builds the buy page address from the arguments; the defaults are usd to eth with a light
        // theme and en-us language.
        val url = UrlUtils.getBuyUrl(
            walletAddress,
            fiatCoin,
            cryptoCoin,
            amount,
            fixFiatCoin,
            fixFiatAmt,
            fixCryptoCoin,
            theme,
            language,
            chainName
        )
        loadURI(url)
    }

    /**
     * Open wallet page in web view
     */
    @JvmStatic
    fun ParticleNetwork.openWebWallet(customStyleJson: String? = null) {
        // The analytics event is logged right after the wallet is asked to open, with no check on
        // whether opening worked.
        WebWalletService.openWallet(customStyleJson)
        AnalyticsService.logWithParticle(AnalyticsAction.OPEN_WALLET)
    }

    /**
     * Open url in web view
     */
    @JvmStatic
    fun ParticleNetwork.loadURI(context: Context, uri: Uri) = BrowserUtils.loadURI(uri, context)

    /**
     * Open url in web view
     */
    @JvmStatic
    fun ParticleNetwork.loadURI(uri: Uri) = BrowserUtils.loadURI(uri)

    @JvmStatic
    fun ParticleNetwork.isDarkMode(): Boolean {
        // SYSTEM defers to the device's night mode, while an explicit choice is dark only for
        // DARK; getAppearence is read from storage once or twice per call.
        return if (getAppearence() == ThemeEnum.SYSTEM) {
            PNDeviceUtil.isNightMode()
        } else {
            getAppearence() == ThemeEnum.DARK
        }
    }
}
