/*
 * Stores the most recent address from RecentAddressHelper in the fragment's recentAddress, then
 * either hides the recent list or shows that address's formatAddress.
 */
package com.zendetor.gui

import android.view.View
import com.zendetor.gui.ui.nft_detail.evm.EvmWalletNftDetailSendFragment

internal suspend fun loadNftDetailCoroutine(fragment: EvmWalletNftDetailSendFragment) {
    fragment.recentAddress = RecentAddressHelper.getRecent()
    if (fragment.recentAddress == null) {
        fragment.hideRecentList()
    } else {
        fragment.binding.tvRecentView.visibility = View.VISIBLE
        fragment.binding.tvRecentView.text = fragment.recentAddress?.formatAddress
    }
}
