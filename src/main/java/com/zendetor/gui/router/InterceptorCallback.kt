/*
 * Receives either the RouterMeta to carry on with or the error that stopped it.
 */
package com.zendetor.gui.router

interface InterceptorCallback {

    fun onContinue(metadata: RouterMeta)
    fun onInterrupt(error: Throwable)

}
