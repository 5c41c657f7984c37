/*
 * Flips the stored display state of one token between 3 and 1. The row is keyed by the current
 * wallet address, chain name, chain id and token address, and nothing happens if no row exists.
 */
package com.zendetor.gui

import com.zendetor.api.infrastructure.db.result.SplTokenJoinTokenInfo
import com.zendetor.api.service.DBService
import com.zendetor.base.ParticleNetwork

class ToggleTokenDisplayState(
    private val tokenInfo: SplTokenJoinTokenInfo
) {
    suspend fun toggleDisplayState() {
        val db = DBService.tokenInfoDao
        val owner = ParticleNetwork.getWalletAddress()
        val chainName = ParticleNetwork.getChainName()
        val chainId = ParticleNetwork.getChainId()
        val address = tokenInfo.splToken!!.address
        // Returns without updating when no matching row is stored.
        val item = db.getWalletTokenByAddress(owner, chainName, chainId, address)
            ?: return
        // Switch the token between the two display states
        val newState = if (item.displayState == 3) 1 else 3
        // The key values are read again rather than reused, so this targets the looked-up row only
        // if they are unchanged since the lookup.
        DBService.tokenInfoDao.updateDisplayState(
            ParticleNetwork.getWalletAddress(),
            ParticleNetwork.getChainName(),
            ParticleNetwork.getChainId(),
            tokenInfo.splToken!!.address,
            newState
        )
    }
}
