/*
 * Sets up the Particle SDK once, keeps a list of wallet adapters and answers lookups over it for
 * connection code. init configures ParticleNetwork and ConnectManager for one chain and stores an
 * optional adapter factory. The adapter list is built lazily from that factory on first use and
 * then reused; getAdapters, getAdapterByAddress and getAccounts all filter it. setChain pushes a
 * new chain to both managers, and chainId and chainType read back from ConnectManager. init must
 * run before any adapter lookup, or the list is fixed without the caller's adapters.
 */
package com.zendetor.connect

import android.content.Context
import com.alvalix.common.ConnectManager
import com.alvalix.common.IConnectAdapter
import com.alvalix.common.activeLoginType
import com.alvalix.common.model.Chain
import com.alvalix.common.model.ChainType
import com.alvalix.common.model.DAppMetadata
import com.zendetor.base.ChainInfo
import com.zendetor.base.Env
import com.zendetor.base.EvmChain
import com.zendetor.base.ParticleNetwork
import com.zendetor.base.analytics.AnalyticsAction
import com.zendetor.base.analytics.AnalyticsService
import com.zendetor.base.analytics.value
import com.zendetor.base.model.AnalyticsBody
import com.zendetor.connect.model.AdapterAccount
import com.zendetor.network.ParticleNetworkAuth.isLogin

object ParticleConnect {

    /**
     * Makes init run only once; a second call changes neither env, chain nor adapters.
     */
    private var sdkInitialized = false

    /**
     * Read only once, when the lazy adapter list is first built.
     */
    private var createAdapters: (() -> List<IConnectAdapter>)? = null

    @JvmStatic
    fun init(
        context: Context,
        env: Env,
        chain: ChainInfo,
        dAppData: DAppMetadata,
        createAdapters: (() -> List<IConnectAdapter>)? = null
    ) {
        if (sdkInitialized) {
            return
        }
        // Only the application context goes to these singletons, so a passed Activity is not
        // retained.
        ParticleNetwork.init(context.applicationContext, env, chain)
        // The chain type comes from the chain name, so "Solana" maps to Solana and any other name
        // to EVM; the last flag is true only for Env.DEV.
        ConnectManager.init(
            context.applicationContext,
            chain,
            Chain(chain.chainId.value(), getChainTypeByName(chain.chainName.toString())),
            dAppData,
            env == Env.DEV
        )
        // Must be set before logInit below, because logInit's getAccounts builds the lazy adapter
        // list from this factory.
        this.createAdapters = createAdapters
        sdkInitialized = true
        if (!ParticleNetwork.isLogin()) {
            logInit(chain)
        }
    }

    /**
     * Built once; later changes to the factory do not reach this list.
     */
    private val adapters: List<IConnectAdapter> by lazy {
        lazyCreateAdapters()
    }

    // Always makes sure a ParticleConnectAdapter is part of the adapter list.
    internal fun lazyCreateAdapters(): List<IConnectAdapter> {
        val adapters = mutableListOf<IConnectAdapter>()
        val customAdapters = createAdapters?.invoke()

        if (customAdapters != null) {
            adapters.addAll(customAdapters)
            val hasParticleConnectAdapter = adapters.any { it is ParticleConnectAdapter }
            if (!hasParticleConnectAdapter) {
                // Index 0 puts the default adapter first, so a factory returning [A, B] gives
                // [Particle, A, B], and an empty list gives [Particle].
                adapters.add(0, ParticleConnectAdapter())
            }
        } else {
            adapters.add(ParticleConnectAdapter())
        }
        return adapters
    }

    @JvmStatic
    fun getAdapters(vararg chainTypes: ChainType): List<IConnectAdapter> {
        // With no types, all adapters come back as a copy; otherwise an adapter must support every
        // given type, so (EVM, Solana) keeps only adapters that list both.
        return if (chainTypes.isEmpty()) {
            adapters.toMutableList()
        } else {
            adapters.filter {
                it.supportChains.containsAll(chainTypes.toList())
            }
        }
    }

    @JvmStatic
    fun getAdapterByAddress(publicAddress: String): List<IConnectAdapter> {
        // Matching ignores case, so mixed-case and lowercase forms of one address match, and
        // several adapters may be returned.
        return getAdapters().filter { adapter ->
            adapter.getAccounts().any {
                it.publicAddress.equals(
                    publicAddress,
                    ignoreCase = true
                )
            }
        }
    }

    @JvmStatic
    fun getAccounts(vararg chainTypes: ChainType): List<AdapterAccount> {
        // Keeps one entry per adapter, even when its account list is empty.
        return getAdapters(*chainTypes).map { adapter -> AdapterAccount(adapter, adapter.getAccounts()) }
    }

    @JvmStatic
    fun setChain(chain: ChainInfo) {
        ConnectManager.setChain(
            Chain(
                chainId = chain.chainId.value(),
                chainType = getChainTypeByName(chain.chainName.toString())
            )
        )
        ConnectManager.setChainInfo(chain)
        ParticleNetwork.setChainInfo(chain)
    }

    val chainId: Long
        get() = ConnectManager.chainId

    val chainType: ChainType
        get() = ConnectManager.chainType

    private fun getChainTypeByName(name: String): ChainType {
        // Matching ignores case, so "SOLANA" also gives Solana.
        return if (name.equals("solana", true)) {
            ChainType.Solana
        } else ChainType.EVM
    }

    private fun logInit(chain: ChainInfo) {
        val accounts = getAccounts(if (chain is EvmChain) ChainType.EVM else ChainType.Solana)
        val loginAccounts = accounts.filter { it.accounts.isNotEmpty() }
        // Nothing is sent when no adapter holds an account.
        if (loginAccounts.isNotEmpty()) {
            // Uses the first adapter with accounts and its first account; the same address fills
            // both the receiver and token fields.
            val address = loginAccounts[0].accounts[0].publicAddress
            val connectAdapter = loginAccounts[0].connectAdapter
            AnalyticsService.active(
                AnalyticsBody(
                    loginType = connectAdapter.activeLoginType().value(),
                    chainId = chain.chainId.value(),
                    receiverAddress = address,
                    tokenAddress = address,
                    action = AnalyticsAction.OPEN.value()
                )
            )
        }
    }

}
