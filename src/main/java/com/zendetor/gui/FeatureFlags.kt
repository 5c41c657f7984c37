package com.zendetor.gui

import com.zendetor.walletconnect.models.WCPeerMeta

/**
 * Process-wide state the SDK keeps outside the screens: the WalletConnect peer meta that
 * particleWalletConnectInit sets, and whether a DApp connect-approve sheet is showing.
 */
object FeatureFlags {
    var peerMeta: WCPeerMeta? = null
    var enabled = false
}
