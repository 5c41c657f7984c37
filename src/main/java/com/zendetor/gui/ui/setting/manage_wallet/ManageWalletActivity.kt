/*
 * Shows a sectioned list of stored wallets for managing them, built from database rows and handed
 * to a WalletListAdapter. loadWallets queries each wallet type, puts a title row before each
 * non-empty section, and keeps or drops sections according to canEdit and whether the current
 * chain is an EvmChain. Adapter callbacks, the add button and the walletLiveData observer all end
 * in loadWallets, so the list is always rebuilt in full. canEdit lives in the companion object, so
 * every instance shares it, and initView overwrites it from the intent.
 */
package com.zendetor.gui.ui.setting.manage_wallet

import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.LogUtils
import com.zendetor.api.infrastructure.db.table.Wallet
import com.zendetor.api.infrastructure.db.table.WalletType
import com.zendetor.api.service.DBService
import com.zendetor.base.EvmChain
import com.zendetor.base.ParticleNetwork
import com.zendetor.gui.AddWalletFragment
import com.zendetor.gui.BaseBindingActivity
import com.zendetor.gui.ChangeWalletNameFragment2
import com.zendetor.gui.R
import com.zendetor.gui.ToolbarRecyclerBinding
import com.zendetor.gui.WalletActionListener
import com.zendetor.gui.WalletListAdapter
import com.zendetor.gui.WalletViewModel2
import com.zendetor.gui.setOnSafeClick
import com.zendetor.gui.utils.WalletUtils
import com.zendetor.network.ParticleNetworkAuth.login
import com.zendetor.network.service.LoginType
import com.zendetor.network.service.SupportAuthType
import com.zendetor.network.service.WebServiceCallback
import com.zendetor.network.service.model.LoginOutput
import com.zendetor.network.service.model.WebServiceError
import kotlinx.coroutines.launch

class ManageWalletActivity : BaseBindingActivity<ToolbarRecyclerBinding>(R.layout.pn_activity_manage_wallet) {

    /**
     * Both dialog-driven flows go through this model: walletResult for renaming and walletLiveData
     * for added or changed wallets.
     */
    private val viewModel by viewModels<WalletViewModel2>()

    private val adapter by lazy { WalletListAdapter() }

    override fun initView() {
        canEdit = intent.getBooleanExtra("canEdit", true)
        binding.recyclerView.adapter = adapter
        adapter.listener = object : WalletActionListener {
            override fun onWalletClick(wallet: Wallet, position: Int) {
                // walletResult is set before the rename dialog opens, so anything that reads it
                // then gets the clicked wallet.
                viewModel.walletResult.value = wallet
                ChangeWalletNameFragment2().show(supportFragmentManager, "javaClass")
            }

            override fun onWalletDelete(wallet: Wallet, position: Int) {
                LogUtils.d("tester onItemClick ", wallet)
                // setWalletChain and the reload run in one coroutine, so the list is rebuilt only
                // after setWalletChain returns.
                lifecycleScope.launch {
                    WalletUtils.setWalletChain(wallet)
                    loadWallets()
                }
            }

            override fun onRefresh() {
                // Phone login with every supported auth type; if it fails, nothing happens and the
                // list stays as it was.
                ParticleNetwork.login(LoginType.PHONE, SupportAuthType.ALL.value, false, null, object : WebServiceCallback<LoginOutput> {
                    override fun success(output: LoginOutput) {
                        lifecycleScope.launch {
                            setupWalletChainAndLoad()
                        }
                        viewModel.refreshWallet {}
                    }

                    override fun failure(errMsg: WebServiceError) {
                    }
                })
            }
        }
        // Runs only after the adapter and its listener are attached, so the first list already has
        // working callbacks.
        lifecycleScope.launch {
            loadWallets()
        }
    }

    override fun setListeners() {
        binding.toolbar.setNavigationOnClickListener {
            onBackClick(it)
        }
        binding.addWalletButton.setOnSafeClick {
            // Setting null fires the observer, but onWalletUpdated returns at once on null, so no
            // database write follows.
            viewModel.walletLiveData.value = null // 先把创建的 wallet 置空
            AddWalletFragment().show(supportFragmentManager, "javaClass")
        }
    }

    override fun setObserver() {
        viewModel.walletLiveData.observe(this) {
            onWalletUpdated(it)
        }
    }

    fun onBackClick(it: View) {
        finish()
    }

    fun onWalletUpdated(wallet: Wallet?) {
        if (wallet == null) return
        lifecycleScope.launch {
            // The update comes before the reload so that the rebuilt list shows the changed
            // wallet.
            DBService.walletDao.updateWallet(wallet)
            loadWallets()
        }
    }

    /**
     * Sections always appear in this order: the auth title, PN wallets (or a login placeholder
     * row), ETH imports, SOL imports, connected wallets, then Phantom.
     */
    internal suspend fun loadWallets() {
        val walletList = arrayListOf<Wallet>()
        val authTitle = ParticleNetwork.context.getString(R.string.pn_particle_auth_wallet)
        walletList.add(Wallet.createTitle(authTitle))

        val pnWallet = DBService.walletDao.getWalletByType(WalletType.PN_WALLET.toString())
        if (pnWallet.isNotEmpty()) {
            walletList.addAll(pnWallet)
        } else {
            // With no PN wallet, the placeholder row keeps the auth section from having only its
            // title.
            walletList.add(Wallet.createPNLogin())
        }

        // Example: with canEdit false on an EVM chain, ETH imports and connected wallets show
        // while SOL imports and Phantom are dropped; on a non-EVM chain it is the reverse; with
        // canEdit true every section shows.
        if (canEdit || ParticleNetwork.chainInfo is EvmChain) {
            val ethImport = DBService.walletDao.getAllWalletsByType(WalletType.ETH_IMPORT.toString())
            if (ethImport.isNotEmpty()) {
                walletList.add(Wallet.createTitle(getString(R.string.pn_import_eth_wallet)))
                walletList.addAll(ethImport)
            }
        }

        if (canEdit || ParticleNetwork.chainInfo !is EvmChain) {
            val solImport = DBService.walletDao.getAllWalletsByType(WalletType.SOL_IMPORT.toString())
            if (solImport.isNotEmpty()) {
                walletList.add(Wallet.createTitle(getString(R.string.pn_import_sol_wallet)))
                walletList.addAll(solImport)
            }
        }

        // Phantom is left out of this query and fetched on its own below, so it can be gated by
        // the non-EVM rule.
        val connetWalletNames = listOf(
            WalletType.CONNET_METAMASK.toString(),
            WalletType.CONNET_RAINBOW.toString(),
            WalletType.CONNET_TRUST.toString(),
            WalletType.CONNET_IMTOKEN.toString(),
            WalletType.CONNET_BITKEEP.toString(),
            WalletType.CONNET_COINBASE.toString(),
            WalletType.CONNET_WALLET.toString(),
            WalletType.Zerion.toString(),
            WalletType.Bitpie.toString(),
            WalletType.MathWallet.toString(),
            WalletType.Coin98.toString(),
            WalletType.TokenPocket.toString(),
            WalletType.ZenGo.toString(),
            WalletType.Omni.toString(),
            WalletType.Alpha.toString(),
        )
        // This query runs even when the section is hidden, because the Phantom block checks
        // whether it came back empty.
        val connectedWallet = DBService.walletDao.getConnectWallet(connetWalletNames)
        if (connectedWallet.isNotEmpty()) {
            if (canEdit || ParticleNetwork.chainInfo is EvmChain) {
                walletList.add(Wallet.createTitle(ParticleNetwork.context.getString(R.string.pn_connect_wallet)))
                walletList.addAll(connectedWallet)
            }
        }

        val phantom = DBService.walletDao.getConnectWallet(listOf(WalletType.CONNET_PHANTOM.toString()))
        if (phantom.isNotEmpty() && (canEdit || ParticleNetwork.chainInfo !is EvmChain)) {
            // The shared "connect wallet" title is only added here when the section above did not add it
            if (connectedWallet.isEmpty() || !canEdit) {
                walletList.add(Wallet.createTitle(ParticleNetwork.context.getString(R.string.pn_connect_wallet)))
            }
            walletList.addAll(phantom)
        }

        WalletType.CONNET_PHANTOM.toString()
        adapter.hideOptions = canEdit
        // The whole list is replaced and fully redrawn rather than changed row by row.
        adapter.wallets = walletList
        adapter.notifyDataSetChanged()
        adapter.notifyDataSetChanged()
    }

    companion object {
        /**
         * The default of true applies until some initView reads the intent, which also yields true
         * when the extra is missing.
         */
        var canEdit = true
    }
}
