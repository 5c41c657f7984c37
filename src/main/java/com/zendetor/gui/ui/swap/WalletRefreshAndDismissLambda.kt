/*
 * Loads the current wallet, if there is one, into ParticleWallet, then rebuilds the swap screen's
 * tokens and content. Only after that does it stop and dismiss the loading dialog.
 */
package com.zendetor.gui.ui.swap

import com.zendetor.gui.LoadingDialog
import com.zendetor.gui.ParticleWallet
import com.zendetor.gui.utils.WalletUtils

class WalletRefreshAndDismissLambda(
    private val activity: SwapActivity
    ) {
    suspend operator fun invoke() {
        WalletUtils.getCurrentWallet()?.let {
            ParticleWallet.setWalletInfo(it)
        }
        activity.initTokens()
        activity.setupContent()

        LoadingDialog.animation?.stop()
        LoadingDialog.dialog?.dismiss()
    }
}
