/*
 * Looks up the current wallet's token row by the SPL token's address on the current chain. It
 * writes the opposite display state with the current time, and returns with no change if no row
 * exists.
 */
package com.zendetor.gui

import com.zendetor.api.infrastructure.db.result.SplTokenJoinTokenInfo
import com.zendetor.api.service.DBService
import com.zendetor.base.ParticleNetwork

// Flips the stored token's display state between -1 and 2.
class ToggleTokenVisibility(
    private val tokenInfo: SplTokenJoinTokenInfo
) {

    /**
     * The wallet address, chain name and chain id are read again for the update, and splToken!!
     * throws if the joined row has no SPL token.
     */
    suspend operator fun invoke() {
        val dbService = DBService
        val tokenInfoDao =
            dbService.tokenInfoDao
        val localToken = tokenInfoDao.getWalletTokenByAddress(
            getWalletAddress(ParticleNetwork),
            ParticleNetwork.getChainName(),
            ParticleNetwork.chainId,
            tokenInfo.splToken!!.address
        ) ?: return

        // For example, -1 becomes 2, while any other value, including 2 or 0, becomes -1.
        val setTo = if (localToken.displayState == -1) 2 else -1
        tokenInfoDao.updateState(
            getWalletAddress(ParticleNetwork),
            ParticleNetwork.getChainName(),
            ParticleNetwork.chainId,
            tokenInfo.splToken!!.address,
            setTo,
            System.currentTimeMillis()
        )
    }
}
