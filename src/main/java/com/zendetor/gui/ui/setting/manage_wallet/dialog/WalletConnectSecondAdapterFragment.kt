/*
 * Shows one page of wallet connect adapters, excluding WalletConnectAdapter, with at most maxCount
 * per page, chosen by a page index in the arguments. Tapping an item switches to Ethereum mainnet
 * when the current chain is not EVM. If the wallet's app is installed, the adapter connects and
 * reports the account or the error to the registered callback. Otherwise the store listing for the
 * wallet's package is opened. The chain saved before the switch is restored on error and in the
 * not-installed branch.
 */
package com.zendetor.gui.ui.setting.manage_wallet.dialog

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.LogUtils
import com.alvalix.common.ConnectCallback
import com.alvalix.common.ConnectManager
import com.alvalix.common.model.Account
import com.alvalix.common.model.ConnectError
import com.alvalix.common.utils.AppUtils
import com.zendetor.base.EthereumChain
import com.zendetor.base.EthereumChainId
import com.zendetor.base.ParticleNetwork
import com.zendetor.connect.ParticleConnect
import com.zendetor.gui.AbstractRecyclerBinding
import com.zendetor.gui.BindingFragment
import com.zendetor.gui.R
import com.zendetor.gui.SecondaryWalletAdapter
import com.zendetor.gui.WalletChooseViewModel
import com.zendetor.gui.WalletTypeMapper
import com.wallet.connect.adapter.BaseWalletConnectAdapter
import com.wallet.connect.adapter.WalletConnectAdapter
import kotlinx.coroutines.launch

class WalletConnectSecondAdapterFragment :
    BindingFragment<AbstractRecyclerBinding>(R.layout.pn_fragment_connect_second_adapter) {

    /**
     * Set through setConnectCallback; while it is null, connection results are dropped.
     */
    var callback: WallectConnectTabCallback? = null
    val viewModel by activityViewModels<WalletChooseViewModel>()

    // Number of wallet adapters shown per page
    val maxCount = 8

    override fun initView() {
        super.initView()
        // Missing arguments default to page 0.
        val page = arguments?.getInt(Key) ?: 0
        val walletAdapters = ParticleConnect.getAdapters().filterIsInstance<BaseWalletConnectAdapter>().filter {
            it !is WalletConnectAdapter
        }
        // The end index is clamped to the list size. For example, with 19 adapters on page 2, end
        // = min(24, 19) = 19, so the slice 16 until 19 yields three items.
        val end = ((page + 1) * maxCount).let { if (walletAdapters.size <= it) walletAdapters.size else it }
        val connectAdapters = walletAdapters.slice(page * maxCount until end)
        LogUtils.d("connectAdapters = ${connectAdapters.size}")
        val adapter = SecondaryWalletAdapter()
        binding.recyclerView.adapter = adapter
        adapter.setList(connectAdapters)
        adapter.setOnItemClickListener { _, view, position ->
            val chainInfo = ParticleNetwork.chainInfo
            if (!ParticleNetwork.isEvmChain()) {
                ParticleConnect.setChain(EthereumChain(EthereumChainId.Mainnet))
            }
            val walletAdapter = connectAdapters[position]
            if (AppUtils.isAppInstalled(ConnectManager.context, walletAdapter.mobileWallet.packageName)) {
                walletAdapter.connect(null, object: ConnectCallback {
                    override fun onConnected(account: Account) {
                        LogUtils.d("onConnected = $account")
                        // Launching in lifecycleScope runs the callback on the main dispatcher,
                        // and it is skipped once the fragment's lifecycle is destroyed.
                        lifecycleScope.launch {
                            callback?.onConnect(account, WalletTypeMapper.toWalletType(walletAdapter))
                        }
                    }

                    override fun onError(error: ConnectError) {
                        callback?.onConnectError(error)
                        // Only this path restores the chain; a successful connection keeps the
                        // switched chain.
                        ParticleConnect.setChain(chainInfo)
                        LogUtils.d("onError = $error")
                    }
                })
            } else {
                ParticleConnect.setChain(chainInfo)
                // Uses a market URI for the package; if no activity can handle it, the exception
                // is caught and printed.
                val uri: Uri =
                    Uri.parse("market://details?id=${walletAdapter.mobileWallet.packageName}")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                try {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    requireActivity().startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun generateQrCode(str: String) {

    }

    fun setConnectCallback(callback: WallectConnectTabCallback?) {
        this.callback = callback
    }

    override fun setListeners() {
        super.setListeners()
    }

    companion object {

        const val Key = "Key"
    }
}
