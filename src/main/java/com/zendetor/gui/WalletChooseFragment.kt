/*
 * Bottom sheet where the user picks an external wallet to connect. Before a connection attempt,
 * the active chain is saved and, if it is of the other kind, switched to Ethereum mainnet for EVM
 * wallets or Solana mainnet for Phantom. The adapter is then looked up by name among the connect
 * library's adapters. When the sheet is dismissed while connected is still false, the saved chain
 * is put back.
 */
package com.zendetor.gui

import android.content.DialogInterface
import android.view.View
import androidx.fragment.app.activityViewModels
import com.alvalix.common.model.ChainType
import com.zendetor.base.ChainInfo
import com.zendetor.base.EthereumChain
import com.zendetor.base.EthereumChainId
import com.zendetor.base.EvmChain
import com.zendetor.base.ParticleNetwork
import com.zendetor.base.SolanaChain
import com.zendetor.base.SolanaChainId
import com.zendetor.connect.ParticleConnect
import com.zendetor.gui.ui.setting.manage_wallet.ManageWalletActivity
import com.zendetor.gui.ui.setting.manage_wallet.dialog.WalletConnectTabFragment
import com.wallet.connect.adapter.model.MobileWCWallet

class WalletChooseFragment : BaseBottomSheetFragment<WalletListBindingBase>(R.layout.pn_fragment_add_wallet_choose) {
    val viewModel by activityViewModels<WalletViewModel2>()
    /**
     * Chain that was active before the latest connection attempt. It stays null until a wallet row
     * is tapped, and dismissal then leaves the chain alone.
     */
    var previousChain: ChainInfo? = null
    /**
     * Read on dismiss: while it is false, the chain switch made for an attempt is undone.
     */
    var connected = false

    private fun connectWallet(wallet: MobileWCWallet) {
        // Saved before any switch so onDismiss can restore it, and each new attempt overwrites it.
        previousChain = ParticleNetwork.getChainInfo()
        if (!ParticleNetwork.isEvmChain()) {
            ParticleConnect.setChain(EthereumChain(EthereumChainId.Mainnet))
        }
        // first throws NoSuchElementException if no EVM adapter has this wallet's name.
        ParticleConnect.getAdapters(ChainType.EVM).first {
            it.name == wallet.name
        }.let {
            it.connect(null, WalletConnectCallback(this, it))
        }
    }

    /**
     * Without edit rights, the wallet group shown follows the current chain. With edit rights, it
     * follows the supported chain type, and any type other than SOL or EVM leaves both groups
     * visible.
     */
    override fun initView() {
        if (!ManageWalletActivity.canEdit) {
            if (ParticleNetwork.getChainInfo() is EvmChain) {
                // evm
                binding.run {
                    rlPhantom.visibility = View.GONE
                }
            } else {
                binding.evmWalletsLayout.visibility = View.GONE
            }
        } else {
            if (ParticleWallet.supportChainType == SupportChainType.SOL) {
                // sol
                binding.run {
                    evmWalletsLayout.visibility = View.GONE
                }
            } else if (ParticleWallet.supportChainType == SupportChainType.EVM) {
                // evm
                binding.run {
                    rlPhantom.visibility = View.GONE
                }
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // A recorded connection keeps the switched chain. Otherwise the saved chain returns, if
        // one was saved.
        if (!connected) {
            previousChain?.let {
                ParticleConnect.setChain(it)
            }
        }
    }

    override fun setListeners() {
        binding.run {
            close.setOnSafeClick {
                dismiss()
            }
            rlMetaMask.setOnSafeClick {
                connectWallet(MobileWCWallet.MetaMask)
            }
            rlRainbow.setOnSafeClick {
                connectWallet(MobileWCWallet.Rainbow)
            }
            rlTrust.setOnSafeClick {
                connectWallet(MobileWCWallet.Trust)
            }
            rlImToken.setOnSafeClick {
                connectWallet(MobileWCWallet.ImToken)
            }
            rlBitKeep.setOnSafeClick {
                connectWallet(MobileWCWallet.BitKeep)
            }
            rlWalletConnect.setOnSafeClick {
                WalletConnectTabFragment().apply {
                    // The listener is given both the opened dialog and this sheet.
                    callback = WalletConnectListener(this, this@WalletChooseFragment)
                }.show(childFragmentManager, "javaClass")
            }
            rlPhantom.setOnSafeClick {
                // Same steps as connectWallet, but for Solana: save the chain, switch only away
                // from EVM, then connect the adapter named Phantom. first throws if no adapter has
                // that name.
                previousChain = ParticleNetwork.getChainInfo()
                if (ParticleNetwork.isEvmChain()) {
                    ParticleConnect.setChain(SolanaChain(SolanaChainId.Mainnet))
                }
                ParticleConnect.getAdapters(ChainType.Solana).first {
                    it.name == "Phantom"
                }.let {
                    it.connect(null, WalletConnectCallback2(this@WalletChooseFragment, it))
                }
            }
        }
    }

    companion object
}
