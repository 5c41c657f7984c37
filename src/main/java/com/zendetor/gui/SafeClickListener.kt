/*
 * Ignores clicks that arrive within debounceInterval milliseconds of the last accepted one. It
 * measures time with elapsedRealtime, so changes to the wall clock have no effect.
 */
package com.zendetor.gui

import android.os.SystemClock
import android.view.View

class SafeClickListener(
    private var debounceInterval: Int,
    private val onSafeCLick: (View) -> Unit
) : View.OnClickListener {

    private var lastClickTime: Long = 0

    override fun onClick(v: View) {
        if (SystemClock.elapsedRealtime() - lastClickTime < debounceInterval) {
            return
        }
        lastClickTime = SystemClock.elapsedRealtime()
        onSafeCLick(v)
    }
}
