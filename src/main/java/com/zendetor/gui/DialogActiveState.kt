package com.zendetor.gui

/**
 * Whether a WalletConnect dialog activity is showing.
 */
object DialogActiveState {
    @JvmField
    var active = false
}
