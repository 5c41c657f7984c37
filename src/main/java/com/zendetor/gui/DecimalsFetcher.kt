/*
 * Reads a token's decimal count from the local token-info table, matched by the current wallet
 * address, chain name, chain id and mint.
 */
package com.zendetor.gui

import com.zendetor.api.service.DBService
import com.zendetor.base.ParticleNetwork

object DecimalsFetcher {
    suspend fun fetchDecimals(mint: String): Int {
        val result = DBService.tokenInfoDao.getTokenInfoJoinByAddress(
            ParticleNetwork.getWalletAddress(),
            ParticleNetwork.getChainName(),
            ParticleNetwork.getChainId(),
            mint
        )
        // Throws a NullPointerException when no row matches all four keys.
        return result!!.tokenInfo.decimals
    }
}
