/*
 * Bottom sheet that shows the wallet held in the activity-shared WalletViewModel2 and lets the
 * user export its key or log out, delete or disconnect it. Each new walletResult value is bound to
 * the name, the shortened address, the icon and the button labels, chosen by wallet type. The
 * logout button asks first through DeletePrivateKeyConfirmFragment for imported wallets, then
 * calls logoutWallet, which branches three ways: a PN_WALLET shows a loading dialog and logs out
 * through ParticleNetwork, a Phantom adapter removes the wallet straight away, and any other
 * adapter disconnects the address. The companion gives the logout and disconnect callbacks a
 * static way back into the fragment.
 */
package com.zendetor.gui

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import coil.load
import com.blankj.utilcode.util.ConvertUtils
import com.alvalix.common.IConnectAdapter
import com.zendetor.api.infrastructure.db.table.Wallet
import com.zendetor.api.infrastructure.db.table.WalletType
import com.zendetor.base.ParticleNetwork
import com.zendetor.gui.utils.WalletUtils
import com.zendetor.network.ParticleNetworkAuth.fastLogout
import com.vellenor.adapter.PhantomConnectAdapter
import kotlinx.coroutines.launch

class ChangeWalletNameFragment2 :
    BaseBottomSheetFragment<ChangeWalletNameBinding>(R.layout.pn_fragment_change_wallet_name) {

    val viewModel: WalletViewModel2 by activityViewModels()

    override fun initView() {
        super.initView()
    }

    override fun setListeners() {
        super.setListeners()
        binding.ivClose.setOnClickListener { dismiss() }

        binding.rlWalletInfo.setOnSafeClick {
            ChangeWalletNameFragment()
                .show(childFragmentManager, "javaClass")
        }

        binding.btExportPrivateKey.setOnSafeClick {
            ExportPrivateKeyFragment()
                .show(childFragmentManager, "javaClass")
        }
        binding.btLogout.setOnSafeClick {
            // walletResult must already hold a wallet when the button is tapped, because the !!
            // throws otherwise.
            val type = viewModel.walletResult.value!!.type
            if (type == WalletType.ETH_IMPORT
                || type == WalletType.SOL_IMPORT) {
                val confirmFragment = DeletePrivateKeyConfirmFragment()
                confirmFragment.show(childFragmentManager, "javaClass")
                // The listener is set after show() and this works because onConfirm only runs from
                // a later button click.
                confirmFragment.listener = object : DialogActionListener {
                    override fun onConfirm() {
                        logoutWallet()
                    }

                    override fun onCancel() {
                        // do nothing
                    }
                }

            } else {
                logoutWallet()
            }
        }
    }

    override fun setObserver() {
        // The observer is tied to the fragment's lifecycle, so bindWallet runs again for each new
        // wallet value while the fragment is active.
        viewModel.walletResult.observe(this, ::bindWallet)
    }

    fun removeWallet(wallet: Wallet) {
        // Running this in lifecycleScope means the coroutine is cancelled if the fragment is
        // destroyed before refreshWallet returns.
        lifecycleScope.launch {
            wallet.refreshWallet(this@ChangeWalletNameFragment2)
        }
    }

    private fun logoutWallet() {
        val wallet = viewModel.walletResult.value!!
        if (wallet.type == WalletType.PN_WALLET) {
            LoadingDialog.show(requireActivity())
            // The callback keeps both the fragment and the wallet so it can reach back through the
            // companion once logout finishes.
            ParticleNetwork.fastLogout(WalletLogoutCallback(this, wallet))
        } else {
            val connectAdapter: IConnectAdapter? = WalletUtils.getConnectAdapter(wallet)
            // A null adapter reaches the else branch, and there the !! throws before disconnect is
            // called.
            when (connectAdapter) {
                is PhantomConnectAdapter -> removeWallet(wallet)
                else -> connectAdapter!!
                    .disconnect(wallet.address, WalletDisconnectCallback(this, wallet))
            }
        }

    }

    private fun bindWallet(wallet: Wallet) {
        // setup content

        with(binding.tvWalletName) {
            text = wallet.name
        }

        with(binding.tvWalletAddress) {
            text = FormatUtils.truncateMiddle(wallet.address, 0, 1)
        }

        // iconImg
        binding.ivWalletIcon.run {
            // The 6dp radius is converted to pixels for the outline, and clipToOutline is what
            // makes the icon actually draw with rounded corners.
            outlineProvider = ImageBindingAdapters.RoundOutlineProvider(ConvertUtils.dp2px(6f).toFloat())
            clipToOutline = true
            load(ChainWalletHelper.getWalletIconId(wallet, false))
        }

        // action area
        if (wallet.type == WalletType.SOL_IMPORT
            || wallet.type == WalletType.ETH_IMPORT) {
            binding.btExportPrivateKey.isVisible = true
            binding.btLogout.text = getString(R.string.pn_delete)
        } else if (wallet.type == WalletType.PN_WALLET) {
            binding.btExportPrivateKey.isGone = true
            binding.btLogout.text = getString(R.string.pn_logout)
        } else {
            binding.btExportPrivateKey.isGone = true
            binding.btLogout.text = getString(R.string.pn_disconnect)
        }

    }

    companion object {
        // the forms the logout and disconnect callbacks use
        @JvmStatic
        fun refreshWallet(host: ChangeWalletNameFragment2, wallet: Wallet) = host.removeWallet(wallet)

        @JvmStatic
        fun logoutWallet(host: ChangeWalletNameFragment2) = host.logoutWallet()
    }
}
