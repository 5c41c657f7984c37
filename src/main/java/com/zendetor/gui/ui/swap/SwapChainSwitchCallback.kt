package com.zendetor.gui.ui.swap

import androidx.lifecycle.lifecycleScope
import com.zendetor.base.ChainInfo
import com.zendetor.connect.ParticleConnect
import com.zendetor.gui.LoadingState
import kotlinx.coroutines.launch

/**
 * Shows the loading dialog, switches to [info], re-initialises the activity
 * and refreshes the wallet.
 */
class SwapChainSwitchCallback(
    private val activity: SwapActivity,
    private val info: ChainInfo
) : (Throwable) -> Unit {
    /**
     * The throwable is never read. The chain is set before init, and the refresh runs in
     * lifecycleScope, so it is cancelled if the activity is destroyed.
     */
    override fun invoke(throwable: Throwable) {
        LoadingState.show(activity)
        ParticleConnect.setChain(info)
        activity.init()
        activity.lifecycleScope.launch {
            WalletRefreshAndDismissLambda(activity)()
        }
    }
}
