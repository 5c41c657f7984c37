/*
 * Suspends for one second, then shows the message and code joined by a space as a long error
 * toast.
 */
package com.zendetor.gui

import kotlinx.coroutines.delay

class DelayedLogCoroutine(
    private val message: String,
    private val code: Int
) {
    suspend fun run() {
        delay(1_000L)
        ToastUtils.showLongError("$message $code")
    }
}
