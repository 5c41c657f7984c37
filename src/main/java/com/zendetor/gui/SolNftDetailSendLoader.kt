/*
 * Fills the recent-address label on the send screen. It stores the most recent contact on the
 * fragment, then hides the label when there is none or shows that contact's formatted address.
 */
package com.zendetor.gui

import android.view.View

import com.zendetor.gui.ui.nft_detail.sol.SolWalletNftDetailSendFragment

class SolNftDetailSendLoader(private val sendFragment: SolWalletNftDetailSendFragment) {

    suspend fun load() {
        //这里先查询最新记录   存在的情况下才显示
        sendFragment.pendingContact = RecentAddressHelper.getRecent()
        if (sendFragment.pendingContact == null) {
            sendFragment.hideRecentLabel()
        } else {
            sendFragment.binding.tvRecent.visibility = View.VISIBLE
            sendFragment.binding.tvRecent.text = sendFragment.pendingContact?.formatAddress
        }
    }

}
