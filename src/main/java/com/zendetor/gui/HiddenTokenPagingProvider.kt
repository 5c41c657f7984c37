package com.zendetor.gui

import androidx.paging.PagingSource
import com.zendetor.api.infrastructure.db.result.TokenInfoJoinSplTokenRates
import com.zendetor.api.service.DBService
import com.zendetor.base.ParticleNetwork

/**
 * Returns a new PagingSource on each call, because one can't be reused after invalidation; wallet
 * and chain are read at that moment.
 */
object HiddenTokenPagingProvider : () -> PagingSource<Int, TokenInfoJoinSplTokenRates> {
    override fun invoke(): PagingSource<Int, TokenInfoJoinSplTokenRates> {
        return DBService.splTokenDao.getPagingSourceHiddenToken(
            ParticleNetwork.getWalletAddress(),
            ParticleNetwork.chainName,
            ParticleNetwork.chainId,
        )
    }
}
