/*
 * Handles the outcome of a wallet connection made from the EVM NFT send fragment. Either outcome
 * dismisses the fragment's QR dialog if one is showing. On success the connected address is
 * compared with the current wallet's address, ignoring case: a mismatch shows an error toast, and
 * a match refreshes the send button.
 */
package com.zendetor.gui.ui.nft_detail.evm

import com.alvalix.common.ConnectCallback
import com.alvalix.common.model.Account
import com.alvalix.common.model.ConnectError
import com.zendetor.base.ParticleNetwork
import com.zendetor.gui.R
import com.zendetor.gui.ToastUtils
import com.zendetor.gui.ParticleWallet

class EvmNftSendConnectCallback(val fragment: EvmWalletNftDetailSendFragment): ConnectCallback {

    override fun onConnected(account: Account) {
        fragment.walletConnectQRFragment?.dismissAllowingStateLoss()

        val connectAddress = account.publicAddress
        // The comparison ignores letter case, so addresses that differ only in case count as the
        // same. ParticleWallet.wallet must be non-null here, or the !! throws.
        if (!connectAddress.equals(ParticleWallet.wallet!!.address, ignoreCase = true)) {
            val message = ParticleNetwork.context.getString(R.string.pn_connect_address_error)
            ToastUtils.showError(message)
        } else {
            fragment.updateSendButton()
        }
    }

    override fun onError(error: ConnectError) {
        fragment.walletConnectQRFragment?.dismissAllowingStateLoss()
    }
}
