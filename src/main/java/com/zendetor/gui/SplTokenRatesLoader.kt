package com.zendetor.gui

import com.zendetor.api.infrastructure.db.result.SplTokenJoinTokenInfo
import com.zendetor.api.service.DBService
import com.zendetor.base.ParticleNetwork

class SplTokenRatesLoader(
    private val tokenAddress: String,
    private val tokenName: String
) : () -> SplTokenJoinTokenInfo? {
    /**
     * Wallet address, chain name and chain id are read on each call, not at construction. A chain
     * switch between calls changes the query. Null when no row matches.
     */
    override fun invoke(): SplTokenJoinTokenInfo? {
        return DBService.splTokenDao.getSplTokenJoinTokenInfoRates(
            getWalletAddress(ParticleNetwork),
            ParticleNetwork.getChainName(),
            ParticleNetwork.chainId,
            tokenAddress,
            tokenName
        )
    }
}
