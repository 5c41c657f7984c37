package com.zendetor.gui

import androidx.paging.PagingSource
import com.zendetor.api.infrastructure.db.result.SplTokenJoinTokenInfoRate
import com.zendetor.api.service.DBService
import com.zendetor.base.ParticleNetwork

class SplTokenRatesLoader(
    private val tokenAddress: String,
    private val tokenName: String
) : () -> PagingSource<Int, SplTokenJoinTokenInfoRate> {
    /**
     * Wallet address, chain name and chain id are read on each call, not at construction. A chain
     * switch between calls changes the query.
     */
    override fun invoke(): PagingSource<Int, SplTokenJoinTokenInfoRate> {
        return DBService.splTokenDao.getSplTokenJoinTokenInfoRates(
            getWalletAddress(ParticleNetwork),
            ParticleNetwork.getChainName(),
            ParticleNetwork.chainId,
            tokenAddress,
            tokenName
        )
    }
}
