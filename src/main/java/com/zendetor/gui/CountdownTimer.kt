/*
 * Drives the swap quote countdown. Each pass shows the counter as 0:SS, for example 7 as "0:07",
 * then decrements it and waits refreshIntervalMs. When the counter drops below 1, it is reset to
 * 15, the activity's countdown job is cancelled and a new quote is requested.
 */
package com.zendetor.gui

import com.zendetor.gui.ui.swap.SwapActivity
import kotlinx.coroutines.delay

class CountdownTimer(private val activity: SwapActivity) {

    /**
     * 启动倒计时协程
     */
     suspend fun run() {
        repeat(Int.MAX_VALUE) {
            // 更新UI
            activity.binding.tvCountdown.text = String.format("%02d", activity.countdownSeconds).let {
                "0:$it"
            }
            activity.countdownSeconds--

            delay(activity.refreshIntervalMs)
            // 检查是否需要重置
            if (activity.countdownSeconds < 1) {
                activity.countdownSeconds = 15
                activity.countdownJob?.cancel()
                activity.requestQuote()
            }
        }
    }
}
