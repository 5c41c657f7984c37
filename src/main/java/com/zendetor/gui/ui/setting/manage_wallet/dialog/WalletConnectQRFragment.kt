/*
 * Shows a bottom sheet holding a QR code drawn from a string passed in the fragment arguments. The
 * companion show method stores the string under DATA_KEY and displays the sheet. initView reads
 * the string back and draws the bitmap on the Default dispatcher inside the fragment's lifecycle
 * scope, then sets the bitmap on the image view on the main thread.
 */
package com.zendetor.gui.ui.setting.manage_wallet.dialog

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.zendetor.gui.BaseBottomSheetFragment
import com.zendetor.gui.QrCodeGenerator
import com.zendetor.gui.QrFragmentBinding
import com.zendetor.gui.R
import com.zendetor.gui.WalletChooseViewModel
import com.zendetor.gui.setOnSafeClick
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WalletConnectQRFragment : BaseBottomSheetFragment<QrFragmentBinding>(R.layout.pn_fragment_wallet_connect_qr) {

    val viewModel by activityViewModels<WalletChooseViewModel>()
    override fun initView() {
        super.initView()
        // The non-null assertion throws when the fragment was created without show, because then
        // no string is stored under DATA_KEY.
        generateQrCode(arguments?.getString(DATA_KEY)!!)
    }

    private fun generateQrCode(str: String) {
        lifecycleScope.launch {
            try {
                val bitmap = withContext(
                    Dispatchers.Default
                ) {
                    QrCodeGenerator(str).generate()
                }
                binding.qrImage.setImageBitmap(bitmap)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    override fun setListeners() {
        super.setListeners()
        binding.close.setOnSafeClick {
            dismiss()
        }
    }

    fun hide() {
        // Unlike the close button's dismiss, this still dismisses after the fragment's state has
        // been saved.
        dismissAllowingStateLoss()
    }

    companion object {
        fun show(fm: FragmentManager, qrStr: String): WalletConnectQRFragment {
            val fragment = WalletConnectQRFragment()
            val bundle = Bundle()
            bundle.putString(DATA_KEY, qrStr)
            fragment.arguments = bundle
            fragment.show(fm, "javaClass")
            return fragment
        }

        val DATA_KEY = "data_key"
    }
}
