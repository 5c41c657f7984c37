/*
 * Receives either the RouterMeta that arrived or the interrupted RouterMeta together with its
 * error.
 */
package com.zendetor.gui.router

interface NavigationCallback {

    fun onArrival(metadata: RouterMeta)
    fun onInterrupt(metadata: RouterMeta, error: Throwable)

}
