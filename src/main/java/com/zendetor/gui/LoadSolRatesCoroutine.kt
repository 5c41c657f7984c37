/*
 * Stores the recent address on the Solana send fragment and shows it in the recent-address label,
 * unless the hint view is visible or no recent address exists.
 */
package com.zendetor.gui

import android.view.View
import com.zendetor.gui.ui.send.fragment.WalletSolSendFragment

suspend fun WalletSolSendFragment.loadSolRates() {
    this.recentItem = RecentAddressHelper.getRecent()
    // The item is already stored at this point, so returning here still keeps it while leaving the
    // label untouched.
    if (binding.hintView.visibility == View.VISIBLE) return
    if (this.recentItem == null) {
        hideRecent()
        return
    }
    binding.tvRecentAddress.visibility = View.VISIBLE
    binding.tvRecentAddress.text = this.recentItem?.formatAddress
}
