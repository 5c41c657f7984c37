/*
 * Loads the current wallet, if any, into ParticleWallet, then redraws the swap content without
 * reinitializing the tokens.
 */
package com.zendetor.gui.ui.swap

import com.zendetor.gui.ParticleWallet
import com.zendetor.gui.utils.WalletUtils

class WalletRefreshLambda(
    private val activity: SwapActivity
    ) {
    suspend operator fun invoke() {
        WalletUtils.getCurrentWallet()?.let {
            ParticleWallet.setWalletInfo(it)
        }
        activity.setupContent()
    }
}
