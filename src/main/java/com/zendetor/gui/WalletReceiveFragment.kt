/*
 * Bottom sheet that shows the current wallet's receive address as text and as a QR code, with a
 * note naming the only supported chain. initView fills the views and starts logo and QR loading in
 * the fragment's lifecycleScope. setListeners wires the close and copy buttons, and the companion
 * show passes ReceiveData through the arguments bundle.
 */
package com.zendetor.gui

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ClipboardUtils
import com.zendetor.base.ParticleNetwork
import com.zendetor.base.TronChain
import com.zendetor.gui.ui.receive.ReceiveData
import com.zendetor.gui.ui.receive.WalletReceiverActivity
import com.zendetor.network.utils.toTronBase58
import kotlinx.coroutines.launch
import java.util.Locale

class WalletReceiveFragment :
    BaseBottomSheetFragment<LogoViewBinding>(R.layout.pn_fragment_wallet_receive) {
    var receiveData: ReceiveData? = null
    override fun initView() {
        receiveData = arguments?.getParcelable("DATA_KEY")
        // Capitalizes only the first character of the chain's display name, so mainnet becomes
        // Mainnet.
        binding.onlySupportText.text = getString(R.string.pn_only_support,
            ParticleNetwork.chainInfo.chainName.displayName.toString().replaceFirstChar {
                it.uppercase(Locale.ROOT)
            })

        lifecycleScope.launch {
            TokenLogoLoader(this@WalletReceiveFragment).loadLogo()
        }
        // Tron chains show the address in Tron base58 form, and that same string feeds the QR code
        // and the copy button.
        val address = if (ParticleNetwork.chainInfo is TronChain) {
            ParticleNetwork.walletAddress.toTronBase58()
        } else {
            ParticleNetwork.walletAddress
        }
        lifecycleScope.launch {
            QrCodeLoader(address, this@WalletReceiveFragment).load()
        }

        binding.addressText.text = address
    }

    override fun onDetach() {
        super.onDetach()
        // When the sheet is hosted by WalletReceiverActivity, detaching it also closes that
        // activity.
        if (activity is WalletReceiverActivity) {
            activity?.finish()
        }
    }

    override fun setListeners() {
        binding.closeButton.setOnClickListener {
            dismiss()
        }
        binding.copyButton.setOnClickListener {
            ClipboardUtils.copyText(binding.addressText.text)
            ToastUtils.showSuccess(R.string.pn_copied_to_clipboard)
        }
    }

    companion object {
        fun show(
            fm: FragmentManager,
            data: ReceiveData?
        ) {
            val fragment = WalletReceiveFragment()
            val bundle = Bundle().apply {
                // Uses the same DATA_KEY that initView reads; a null data is stored as null.
                putParcelable("DATA_KEY", data)
            }
            fragment.arguments = bundle
            fragment.show(fm, "javaClass")
        }
    }
}
