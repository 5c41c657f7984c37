/*
 * Lists the chains the user can switch to and returns the chosen one to the host activity. At
 * construction it filters ParticleWallet.supportChainInfos into mainnet, swap-capable mainnet and
 * non-mainnet lists by the wallet's chain type: SOL wallets keep only non-EvmChain entries, ETH
 * wallets only EvmChain entries, and other types keep all entries. initView picks the first list
 * from the launch argument and the active chain, and the view model's pending LiveData later
 * switches between the testnet and mainnet lists. adapter is lateinit and assigned in initView, so
 * the listener and the observer code must not run before it.
 */
package com.zendetor.gui

import android.content.Intent
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ConvertUtils
import com.zendetor.api.infrastructure.db.table.WalletTypeChain
import com.zendetor.base.ChainInfo
import com.zendetor.base.EvmChain
import com.zendetor.base.ParticleNetwork
import com.zendetor.base.SupportedSwapType
import com.zendetor.gui.ui.chain_change.ChainChangeActivity
import kotlinx.coroutines.launch

internal class ChainChangeFragment : BaseBindingFragment<ScrollableToggleBinding>(R.layout.pn_fragment_chain_change) {

    private val viewModel by viewModels<ToggleViewModel>()
    private val swapChains: List<ChainInfo>
    private val testnetChains: List<ChainInfo>
    private val mainnetChains: List<ChainInfo>
    lateinit var adapter: ChainListAdapter

    init {
        // Creating this fragment throws a NullPointerException if ParticleWallet.wallet is not set
        // yet.
        val wallet = ParticleWallet.wallet!!
        val isSolanaWallet = wallet.type.chainType == WalletTypeChain.SOL
        val isEvmWallet = wallet.type.chainType == WalletTypeChain.ETH
        val isETHSOLWallet = wallet.type.chainType == WalletTypeChain.ETHSOL
        // For example, an ETHSOL wallet falls through to the last branch and gets every mainnet
        // chain, EVM or not.
        mainnetChains = ParticleWallet.supportChainInfos.filter {
            if (isSolanaWallet) {
                (it !is EvmChain && it.isMainnet)
            } else {
                if (isEvmWallet) {
                    (it is EvmChain && it.isMainnet)
                } else {
                    (it.isMainnet)
                }
            }
        }
        // A chain whose swapType is None is dropped, and so is any non-mainnet chain.
        swapChains = ParticleWallet.supportChainInfos.filter {
            if (isSolanaWallet) {
                (it !is EvmChain && it.chainName.swapType != SupportedSwapType.None && it.isMainnet)
            } else {
                if (isEvmWallet) {
                    (it is EvmChain && it.chainName.swapType != SupportedSwapType.None && it.isMainnet)
                } else {
                    it.chainName.swapType != SupportedSwapType.None && it.isMainnet
                }
            }
        }
        // This list holds every non-mainnet chain the wallet type can use.
        testnetChains = ParticleWallet.supportChainInfos.filter {
            if (isSolanaWallet) {
                (it !is EvmChain && !it.isMainnet)
            } else {
                if (isEvmWallet) {
                    (it is EvmChain && !it.isMainnet)
                } else {
                    (!it.isMainnet)
                }
            }
        }
    }

    override fun initView() {
        // The "ChainChangeType" argument must be present, because a missing value makes this cast
        // to a non-null type throw.
        val swapMode = arguments?.getSerializable("ChainChangeType") as ChainChangeType
        binding.viewModel = viewModel
        val activeChain = ParticleNetwork.getChainInfo()
        adapter = ChainListAdapter(ParticleNetwork.getChainInfo().chainId.value())
        binding.recyclerView.adapter = adapter
        // The toggle starts on when the active chain is not a mainnet.
        viewModel.enabled.set(!activeChain.isMainnet)

        // In swap mode only chains that support swapping are listed
        if (swapMode == ChainChangeType.SWAP) {
            // Across this file the second argument is true only with testnetChains, so it marks
            // which kind of list is shown.
            adapter.updateChains(swapChains, false)
            binding.contentLayout.visibility = View.GONE
        } else {
            if (activeChain.isMainnet) {
                adapter.updateChains(mainnetChains, false)
            } else {
                adapter.updateChains(testnetChains, true)
            }
        }

        // When FeatureFlags2.enabled is false, contentLayout is hidden in every mode, not just in
        // swap mode.
        if (!FeatureFlags2.enabled) {
            binding.contentLayout.visibility = View.GONE
        }

        // Scroll view height depends on the number of mainnet chains
        if (mainnetChains.size < 4) {
            binding.scrollView.layoutParams.height = ConvertUtils.dp2px(200.0f)
        } else {
            binding.scrollView.layoutParams.height = ConvertUtils.dp2px(400.0f)
        }

    }

    override fun onDetach() {
        super.onDetach()
        // Only a ChainChangeActivity host is finished when the fragment detaches, and other hosts
        // keep running.
        if (activity is ChainChangeActivity) {
            activity?.finish()
        }
    }

    override fun setListeners() {

        binding.close.setOnSafeClick {
            // Closing finishes the activity without setting a result.
            requireActivity().finish()
        }

        // Handle click event on chain item
        adapter.listener = object : ChainItemClickListener {
            override fun onItemClick(chainInfo: ChainInfo, position: Int) {
                lifecycleScope.launch {
                    // Return chainName and chainId after it is selected
                    val intent = Intent()
                    intent.putExtra("CHAIN_CHANGE_CHAIN_NAME_RESULT", chainInfo.chainName.toString())
                    intent.putExtra("CHAIN_CHANGE_CHAIN_ID_RESULT", chainInfo.chainId.toString())
                    // The caller gets both extras as strings, and the chain id goes through
                    // toString, so it must be parsed back on the receiving side.
                    requireActivity().setResult(400, intent)
                    requireActivity().finish()
                }
            }
        }

    }

    override fun setObserver() {
        super.setObserver()
        viewModel.pending.observe(this) {
            // true shows the testnet list and false the mainnet list.
            if (it) {
                //Testnets
                adapter.updateChains(testnetChains, true)
            } else {
                //Mainnets
                adapter.updateChains(mainnetChains, false)
            }
        }
    }

    companion object
}
