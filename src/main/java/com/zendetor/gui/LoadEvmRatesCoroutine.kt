/*
 * Stores the recent address from RecentAddressHelper on the EVM send fragment, then shows it in
 * the recent-address label or hides that area when there is none.
 */
package com.zendetor.gui

import android.view.View
import com.zendetor.gui.ui.send.fragment.WalletEvmSendFragment

suspend fun WalletEvmSendFragment.loadEvmRates() {
    this.recentAddress = RecentAddressHelper.getRecent()
    if (this.recentAddress == null) {
        hideRecent()
        return
    }
    binding.tvRecentAddress.visibility = View.VISIBLE
    binding.tvRecentAddress.text = this.recentAddress?.formatAddress
}
