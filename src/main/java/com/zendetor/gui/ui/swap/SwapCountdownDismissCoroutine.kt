package com.zendetor.gui.ui.swap

import com.blankj.utilcode.util.LogUtils
import com.zendetor.gui.LoadingState
import kotlinx.coroutines.delay

/**
 * Counts down from ten once per second and dismisses the loading dialog
 * on the last tick if it is still showing.
 */
suspend fun countdownDismiss() {
    var i = 10
    delay(1000)

    while (true) {
        LogUtils.d("countDown $i")
        // This is reached after ten one-second delays, about ten seconds after the call. Nothing
        // happens if the dialog is already closed.
        if (i == 1) {
            if (LoadingState.dialog?.isShowing == true) {
                LoadingState.animation?.stop()
                LoadingState.dialog?.dismiss()
            }
        }
        i--
        if (i <= 0) {
            break
        } else {
            delay(1000)
        }
    }
}
