/*
 * Counts the displayed tokens stored for the current wallet address, chain name and chain id, and
 * routes to the swap screen only when that count is above zero.
 */
package com.zendetor.gui.ui.wallet.fragment

import com.zendetor.api.service.DBService
import com.zendetor.base.ParticleNetwork
import com.zendetor.gui.getWalletAddress
import com.zendetor.gui.router.PNRouter

// Opens swap when the current chain has displayed tokens
internal suspend fun checkSwapAvailability() {
    val isSupport =
        DBService.tokenInfoDao.getAllDisplayedCount(
            ParticleNetwork.getWalletAddress(),
            ParticleNetwork.chainName,
            ParticleNetwork.chainId
        ) > 0
    if (isSupport) {
        PNRouter.navigatorSwap()
    }
}
