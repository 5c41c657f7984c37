/*
 * Shows one wallet's chain icon, address, name and exported private key in a sheet, and copies the
 * address or key to the clipboard on tap. initView reads the wallet from the activity-scoped
 * WalletViewModel2 and fills the static views. It then fetches the key in a coroutine from the
 * connect adapter that matches the wallet's chain. The click handlers read the `wallet` field,
 * which initView assigns.
 */
package com.zendetor.gui

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import coil.Coil
import coil.request.ImageRequest
import com.blankj.utilcode.util.ClipboardUtils
import com.alvalix.common.ILocalAdapter
import com.evm.adapter.EVMConnectAdapter
import com.zendetor.api.infrastructure.db.table.Wallet
import com.zendetor.connect.ParticleConnect
import com.solana.adapter.SolanaConnectAdapter
import kotlinx.coroutines.launch

class ExportPrivateKeyFragment: BaseBindingFragment<SheetBaseBinding>(R.layout.pn_fragment_export_private_key) {
    lateinit var wallet: Wallet

    private val viewModel: WalletViewModel2 by activityViewModels()

    override fun initView() {
        super.initView()

        // `!!` throws if the shared view model has no wallet yet, so a wallet must be posted
        // before this fragment opens.
        wallet = viewModel.walletResult.value!!

        // Any wallet that is not EVM is treated as Solana, both for the icon and for choosing the
        // adapter.
        if (wallet.isEvm()) {
            val ivChainIcon = binding.ivChainIcon
            Coil.imageLoader(ivChainIcon.context).enqueue(
                ImageRequest.Builder(ivChainIcon.context)
                    .data(R.drawable.pn_ic_chain_ethereum)
                    .target(ivChainIcon)
                    .build()
            )
        } else {
            val ivChainIcon = binding.ivChainIcon
            Coil.imageLoader(ivChainIcon.context).enqueue(
                ImageRequest.Builder(ivChainIcon.context)
                    .data(R.drawable.pn_ic_chain_solana)
                    .target(ivChainIcon)
                    .build()
            )
        }

        binding.shapeText.text = wallet.address
        binding.tvSecond.text = wallet.name

        // The coroutine runs in the fragment's lifecycleScope, so it is cancelled with the
        // fragment rather than writing to a dead view later.
        lifecycleScope.launch {
            val connectAdapter = if (wallet.isEvm()) {
                // `first` throws NoSuchElementException if no adapter of that type is registered,
                // and the cast fails if the match does not implement ILocalAdapter.
                ParticleConnect.getAdapters().first { it is EVMConnectAdapter } as ILocalAdapter
            } else {
                ParticleConnect.getAdapters().first { it is SolanaConnectAdapter } as ILocalAdapter
            }

            val privateKey = connectAdapter.exportWalletPrivateKey(wallet.address)
            binding.tvPrivateKey.text = privateKey
        }
    }

    override fun setListeners() {
        binding.close.setOnSafeClick {
            dismiss()
        }
        binding.rlAddress.setOnSafeClick {
            ClipboardUtils.copyText(wallet.address)
            ToastUtils.showSuccess(R.string.pn_copied_to_clipboard)
        }
        binding.tvPrivateKey.setOnSafeClick {
            // Copies whatever the view shows at that moment, trimmed, so a tap before the key
            // arrives copies the layout's initial text.
            ClipboardUtils.copyText(binding.tvPrivateKey.text.toString().trim())
            ToastUtils.showSuccess(R.string.pn_copied_to_clipboard)
        }
    }

    /**
     * No LiveData is observed; the wallet is read once in initView.
     */
    override fun setObserver() {
    }

    companion object {

    }
}
