package com.zendetor.gui

import com.zendetor.gui.ui.swap.SwapActivity

// The swap screen's steps under the names it calls them by.

/** Fills the from amount with the whole balance of the from token. */
object SwapMaxFillHolder {
    suspend fun run(activity: SwapActivity) = activity.fillMaxAmount()
}

/** The quote countdown: refreshes the quote every 15 s while it runs. */
object SwapCountdownDismissCoroutineHolder {
    suspend fun run(activity: SwapActivity) = CountdownTimer(activity).run()
}

/** Quote, gas and approval for an EVM swap of [amount] of the from token. */
object SwapEvmQuoteHolder {
    suspend fun run(activity: SwapActivity, amount: Double) = SwapFeeLambda(activity, amount)()
}
