// Stand-in for the WalletConnect v1 client library (not served by a registry): only the members the project calls.
package org.walletconnect.impls

import org.walletconnect.Session

/**
 * Approved sessions by handshake topic, so a DApp can reuse them after a restart.
 */
interface WCSessionStore {
    fun load(id: String): State?
    fun store(id: String, state: State)
    fun remove(id: String)
    fun list(): List<State>

    data class State(
        val config: Session.FullyQualifiedConfig,
        val clientData: Session.PeerData,
        val peerData: Session.PeerData?,
        val handshakeId: Long?,
        val approvedAccounts: List<String>?,
        val chainId: Long?
    )
}
