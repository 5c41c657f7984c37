/*
 * The throwable argument is ignored, so the chain is set whether or not an error arrived. The
 * wallet refresh then starts on the activity's lifecycle scope, which cancels it when the activity
 * is destroyed.
 */
package com.zendetor.gui.ui.swap

import androidx.lifecycle.lifecycleScope
import com.zendetor.base.ChainInfo
import com.zendetor.connect.ParticleConnect
import kotlinx.coroutines.launch

/**
 * Switches to [info] and refreshes the wallet.
 */
class SwapChainSetCallback(private val info: ChainInfo, private val activity: SwapActivity) :
    (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        ParticleConnect.setChain(info)
        activity.lifecycleScope.launch {
            WalletRefreshLambda(activity)()
        }
    }
}
