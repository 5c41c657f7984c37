/*
 * Contract for a routing check that returns an InterceptorResult; PNRouter keeps these sorted by
 * descending priority().
 */
package com.zendetor.gui.router

interface Interceptor {

    fun process(metadata: RouterMeta): InterceptorResult

    fun priority(): Int
}
