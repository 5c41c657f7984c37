package com.zendetor.gui

import com.zendetor.gui.ui.swap.SwapActivity

/**
 * The swap confirm sheet closed: closed without swapping (pending) the quote countdown resumes;
 * after a sent swap the amounts are cleared.
 */
class ConfirmDismissListener(private val activity: SwapActivity) : ShimmerListener {
    override fun onShimmerChanged(isShown: Boolean) {
        if (isShown) activity.startCountdown() else activity.resetAmounts()
    }
}
