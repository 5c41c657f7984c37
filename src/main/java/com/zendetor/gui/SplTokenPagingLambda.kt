package com.zendetor.gui

import androidx.paging.PagingSource

import com.zendetor.api.infrastructure.db.result.SplTokenJoinTokenInfoRate
import com.zendetor.api.service.DBService
import com.zendetor.base.ParticleNetwork

/**
 * Each invoke returns a fresh PagingSource, as Paging needs after invalidation; wallet and chain
 * are read then, not at construction.
 */
class SplTokenPagingLambda(private val keyword: String): () -> PagingSource<Int, SplTokenJoinTokenInfoRate> {
    override fun invoke(): PagingSource<Int, SplTokenJoinTokenInfoRate> =
        DBService.splTokenDao.getPagingSourceByLike(
            getWalletAddress(ParticleNetwork),
            ParticleNetwork.chainName,
            ParticleNetwork.chainId,
            keyword,
        )
}
