/*
 * Holds the process-wide SDK state: the application context, the environment and the selected
 * chain, plus settings kept in preferences. init must run first. It stores the application
 * context, sets up the preference and utility helpers, turns logging on or off from the
 * environment and logs an analytics open event. Any later init call is ignored. Chain id and name
 * are always derived from chainInfo, so setChainInfo changes both. Language and currency are read
 * from and written to preferences on each call rather than cached.
 */
package com.zendetor.base

import android.app.Application
import android.content.Context
import android.os.Build
import com.blankj.utilcode.util.LanguageUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.zendetor.base.analytics.AnalyticsAction
import com.zendetor.base.analytics.AnalyticsService
import com.zendetor.base.utils.Constants
import com.zendetor.base.utils.MetaTool
import com.zendetor.base.utils.PrefUtils

object ParticleNetwork {
    /**
     * The JvmName annotations on this getter and on the chainInfo, chainId and chainName getters
     * give them JVM names that do not clash with the explicit getContext, getChainInfo, getChainId
     * and getChainName functions below.
     */
    @get:JvmName("context")
    lateinit var context: Context
        private set
    var env: Env = Env.PRODUCTION
        private set
    var chainInfo: ChainInfo = SolanaChain(SolanaChainId.Mainnet)
        @JvmName("chainInfo") get
        private set
    var chainId: Long = 0L
        /**
         * Ignores the backing field and reads the id from the current chainInfo on every access.
         */
        @JvmName("chainId") get() {
            return chainInfo.chainId.value()
        }
        private set
    var chainName: String = ""
        @JvmName("chainName") get() {
            return chainInfo.chainName.toString().lowercase();
        }
        private set

    private var sdkInitialized: Boolean = false

    // the getter form most callers use
    fun getContext(): Context = context
    fun getChainInfo(): ChainInfo = chainInfo
    fun getChainId(): Long = chainId
    fun getChainName(): String = chainName

    @JvmStatic
    fun init(context: Context, env: Env = Env.PRODUCTION, chainInfo: ChainInfo) {
        // A second call returns here, so its env, chainInfo and context arguments are dropped.
        if (sdkInitialized) {
            return
        }
        this.env = env
        this.chainInfo = chainInfo
        // Must be assigned before PrefUtils.init, which receives this field.
        this.context = context.applicationContext
        PrefUtils.init(this.context, "particle")
        Utils.init(context.applicationContext as Application)
        // Logging is switched off only when env is PRODUCTION.
        LogUtils.getConfig().setLogSwitch(isDebug())

        AnalyticsService.logWithParticle(AnalyticsAction.OPEN)

        sdkInitialized = true
        LogUtils.d(
            "Particle Network Init",
            "SDK Version: env: ${env}, chainName: ${this.chainName}, chainId: ${this.chainId}, Android: ${Build.VERSION.RELEASE}_${Build.VERSION.SDK_INT}, Model: ${Build.MODEL}, Brand: ${Build.BRAND}"
        )
    }

    @JvmStatic
    fun isDebug(): Boolean {
        return env != Env.PRODUCTION
    }

    fun assertSdkInitialize() {
        if (!sdkInitialized) {
            throw RuntimeException("Particle Network Sdk Not Init!")
        }
    }

    @JvmStatic
    fun getAppliedLanguage(): LanguageEnum {
        val langStr = SPUtils.getInstance().getString("language", LanguageEnum.EN.name)
        // Falls back to EN when nothing is stored; valueOf throws IllegalArgumentException if a
        // stored name matches no LanguageEnum constant.
        return LanguageEnum.valueOf(langStr)
    }

    @JvmStatic
    fun setAppliedLanguage(languageEnum: LanguageEnum, isRelaunch: Boolean = false) {
        SPUtils.getInstance().put("language", languageEnum.name)
        LanguageUtils.applyLanguage(languageEnum.locale, isRelaunch)
    }

    @JvmStatic
    fun updateAppContextLanguage(languageEnum: LanguageEnum) {
        SPUtils.getInstance().put("language", languageEnum.name)
        LanguageUtils.updateAppContextLanguage(languageEnum.locale) {
            LogUtils.d("updateAppContextLanguage success")
        }
    }

    fun isSdkInitialized(): Boolean {
        return sdkInitialized
    }

    /**
     * With no context passed this reads the lateinit field, which throws
     * UninitializedPropertyAccessException before init has run.
     */
    fun getProjectUUID(context: Context? = null): String {
        return MetaTool.getMetaData(
            context ?: this.context, "particle.network.project_id"
        )
    }

    fun getProjectAppUUID(context: Context? = null): String {
        return MetaTool.getMetaData(
            context ?: this.context, "particle.network.app_id"
        )
    }

    fun getProjectClientID(context: Context? = null): String {
        return MetaTool.getMetaData(
            context ?: this.context,
            "particle.network.project_client_key"
        )
    }

    @JvmStatic
    fun setChainInfo(chainInfo: ChainInfo) {
        this.chainInfo = chainInfo
    }

    @JvmStatic
    fun isEvmChain(): Boolean {
        return chainInfo is EvmChain
    }

    @JvmStatic
    fun setCurrency(currency: CurrencyEnum) {
        PrefUtils.setSettingString(Constants.KEY_CURRENCY, currency.value)
    }

    // the call form the screens use: ParticleNetwork.getCurrency(ParticleNetwork)
    @JvmName("currencyOf")
    fun getCurrency(network: ParticleNetwork) = network.getCurrency()

    fun getCurrency(): CurrencyEnum {
        val currency = PrefUtils.getSettingString(
            Constants.KEY_CURRENCY,
            CurrencyEnum.USD.value,
        )
        // The stored value is uppercased before valueOf, so it must equal a CurrencyEnum constant
        // name apart from case, or valueOf throws.
        return CurrencyEnum.valueOf(currency!!.uppercase())
    }
}
