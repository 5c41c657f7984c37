package com.zendetor.gui.router

/**
 * An interceptor's answer: go on to the screen, or stop with a reason.
 */
sealed class InterceptorResult {
    class Continue(val metadata: RouterMeta) : InterceptorResult()
    class Interrupt(val throwable: Throwable) : InterceptorResult()
}
