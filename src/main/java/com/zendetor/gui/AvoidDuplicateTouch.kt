package com.zendetor.gui

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View

/**
 * With [avoid] set, a touch that starts within 500 ms of the view's last one is dropped, so a quick
 * double tap acts once.
 */
fun bind(view: View, avoid: Boolean) {
    if (!avoid) {
        view.setOnTouchListener(null)
        return
    }
    var last = 0L
    view.setOnTouchListener { _, event ->
        if (event.actionMasked != MotionEvent.ACTION_DOWN) return@setOnTouchListener false
        val now = SystemClock.elapsedRealtime()
        (now - last < 500).also { if (!it) last = now }
    }
}
