package com.zendetor.gui.ui.send.fragment

import android.view.View
import com.zendetor.api.service.DBService
import com.zendetor.base.ParticleNetwork
import com.zendetor.gui.getWalletAddress

// Shows the "add to address book" hint when the address is not saved yet
internal suspend fun AddressLookupCoroutine(
    address: String,
    fragment: WalletSolSendFragment
) {
    // The lookup is scoped to the current wallet and chain, so an entry saved under another chain
    // does not count.
    val addrDb = DBService.addressInfoDao.getAddressInfoByAddress(
        ParticleNetwork.getWalletAddress(),
        ParticleNetwork.chainInfo.chain,
        address
    )
    // With no saved entry, the add-to-address-book hint is shown.
    if (addrDb == null) {
        fragment.binding.tvClickToAdd.visibility = View.VISIBLE
    } else {
        fragment.hideAddHint()
    }
}
