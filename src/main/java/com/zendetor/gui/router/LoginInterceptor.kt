/*
 * Interrupts routing with a "not login" error unless a wallet is logged in, and otherwise passes
 * the metadata on unchanged.
 */
package com.zendetor.gui.router

import com.zendetor.base.ParticleNetwork
import com.zendetor.gui.isWalletLogin

class LoginInterceptor : Interceptor {

    override fun process(metadata: RouterMeta): InterceptorResult {
        return if (ParticleNetwork.isWalletLogin()) {
            InterceptorResult.Continue(metadata)
        } else {
            InterceptorResult.Interrupt(Throwable("not login"))
        }
    }

    override fun priority(): Int {
        // This high value puts it ahead of lower-priority interceptors in PNRouter's sorted list.
        return 1000
    }
}
