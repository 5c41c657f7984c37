/*
 * Lists the user's connected wallets for the current chain and lets one be picked, with the same
 * result-or-copy behaviour as the address-book list. initView attaches the adapter and queries
 * walletDao in a coroutine. A non-EVM chain uses getConnectWallet with three wallet types, and an
 * EVM chain uses getConnectWalletBySortKey with a longer list. On a TronChain the result is
 * narrowed to PN_WALLET entries before the adapter is refreshed. The selection listener reads the
 * activity-scoped checked flag at each click, rather than keeping a snapshot.
 */
package com.zendetor.gui.ui.setting.address_book.fragment

import android.content.Intent
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ClipboardUtils
import com.zendetor.api.infrastructure.db.table.WalletType
import com.zendetor.api.service.DBService
import com.zendetor.base.ParticleNetwork
import com.zendetor.base.TronChain
import com.zendetor.gui.R
import com.zendetor.gui.RecyclerLayoutBinding
import com.zendetor.gui.BindingFragment
import com.zendetor.gui.ToastUtils
import com.zendetor.gui.ToggleOption
import com.zendetor.gui.WalletAddressAdapter
import kotlinx.coroutines.launch

class AddressBookWalletFragment :
    BindingFragment<RecyclerLayoutBinding>(R.layout.pn_fragment_address_wallet) {
    /**
     * Created with the fragment instance and attached to the RecyclerView in initView.
     */
    private val walletAdapter = WalletAddressAdapter()

    /**
     * This is the same activity-scoped instance AddressBookFragment uses, so both tabs follow one
     * checked flag.
     */
    private val viewModel: ToggleOption by activityViewModels()

    override fun initView() {
        super.initView()
        binding.recyclerView.adapter = walletAdapter
        // The query runs in lifecycleScope and is cancelled if the fragment is destroyed; until it
        // returns, the adapter shows whatever wallets it already holds.
        lifecycleScope.launch {
            // Wallet types are passed to the DAO as their toString() names.
            val wallets = if(!ParticleNetwork.isEvmChain()) {
                DBService.walletDao.getConnectWallet(listOf(WalletType.PN_WALLET.toString(), WalletType.SOL_IMPORT.toString(), WalletType.CONNET_PHANTOM.toString()))
            } else {
                DBService.walletDao.getConnectWalletBySortKey(
                    listOf(
                        WalletType.PN_WALLET.toString(),
                        WalletType.ETH_IMPORT.toString(),
                        WalletType.CONNET_METAMASK.toString(),
                        WalletType.CONNET_RAINBOW.toString(),
                        WalletType.CONNET_TRUST.toString(),
                        WalletType.CONNET_IMTOKEN.toString(),
                        WalletType.CONNET_BITKEEP.toString(),
                        WalletType.CONNET_WALLET.toString(),
                        WalletType.CONNET_COINBASE.toString(),
                        WalletType.Zerion.toString(),
                        WalletType.Bitpie.toString(),
                        WalletType.MathWallet.toString(),
                        WalletType.Coin98.toString(),
                        WalletType.TokenPocket.toString(),
                        WalletType.ZenGo.toString(),
                        WalletType.Omni.toString(),
                        WalletType.Alpha.toString()
                    )
                )
            }

            // Tron only lists the wallets of type PN_WALLET
            if (ParticleNetwork.getChainInfo() is TronChain) {
                // For example, a result holding one PN_WALLET and one ETH_IMPORT entry keeps only
                // the PN_WALLET one on Tron.
                walletAdapter.wallets = wallets.toMutableList().filter {
                    it.type == WalletType.PN_WALLET
                }
                walletAdapter.notifyDataSetChanged()
            } else {
                walletAdapter.wallets = wallets
                walletAdapter.notifyDataSetChanged()

            }
            walletAdapter.notifyDataSetChanged()
        }

        // The listener is set synchronously, so it is in place even before the wallet query
        // finishes.
        walletAdapter.listener = object : WalletAddressAdapter.OnAddressSelectedListener {
            override fun onAddressSelected(address: String) {
                // checked is read at selection time, so a change to the view model after the view
                // is built still takes effect.
                if (viewModel.checked) {
                    val i = Intent()
                    // The key and result code match AddressBookFragment, so the caller handles
                    // both tabs alike.
                    i.putExtra("ADDRESS_BOOK_ITEM_RESULT", address)
                    requireActivity().setResult(201, i)
                    requireActivity().finish()
                } else {
                    ClipboardUtils.copyText(address)
                    ToastUtils.showSuccess(R.string.pn_copied_to_clipboard)
                }
            }
        }
    }

    override fun setListeners() {
        super.setListeners()
    }

    override fun setObserver() {
        super.setObserver()
    }
}
