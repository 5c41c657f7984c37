/*
 * Passes the result of an NFT send transaction back to its fragment, showing error or success
 * toasts and ending the wallet session on certain error codes.
 */
package com.zendetor.gui

import androidx.lifecycle.lifecycleScope
import com.alvalix.common.TransactionCallback
import com.alvalix.common.model.ConnectError
import com.zendetor.gui.ui.nft_detail.evm.EvmWalletNftDetailSendFragment
import com.zendetor.gui.utils.WalletUtils
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class NftSendCallback(private val fragment: EvmWalletNftDetailSendFragment) : TransactionCallback {
    override fun onError(error: ConnectError) {
        fragment.onSendFailed()
        Toaster.showError(error.message + " " + error.code)
        // Only codes 10005 and 8005 trigger a logout, launched in the fragment's lifecycle scope
        // so it is cancelled with the fragment.
        if (error.code == 10005 || error.code == 8005) {
            fragment.lifecycleScope.launch {
                WalletUtils.logout(ParticleWallet.wallet!!)
            }
        }
    }

    override fun onTransaction(hash: String?) {
        fragment.onSendFailed()
        // Clears the view model's cache entry for the recipient typed in the address field, which
        // is an empty string if the field has no text.
        fragment.sendViewModel.clearAddressCache(fragment.binding.etAddress.getTextOrEmpty())
        Toaster.showSuccess(fragment.getString(R.string.pn_success))
        // Broadcasts an EmptyHolder event on the default EventBus after the success toast.
        EventBus.getDefault().post(EmptyHolder())
    }
}
