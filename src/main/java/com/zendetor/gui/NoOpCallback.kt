package com.zendetor.gui

/**
 * Reusable completion callback that does nothing, for calls that require one.
 */
object NoOpCallback : () -> Unit {
    override fun invoke() {
        // do nothing
    }
}
