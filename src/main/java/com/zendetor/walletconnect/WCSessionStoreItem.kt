package com.zendetor.walletconnect

import com.zendetor.walletconnect.models.WCPeerMeta
import com.zendetor.walletconnect.models.session.WCSession

/**
 * An approved session as saved in prefs "wc_session", enough for init to reconnect it.
 */
data class WCSessionStoreItem(
    val session: WCSession,
    val chainId: Long,
    val peerId: String?,
    val remotePeerId: String?,
    val remotePeerMeta: WCPeerMeta
)
