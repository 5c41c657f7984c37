/*
 * Supplies Paging with a fresh source of SPL tokens for the current wallet on ParticleNetwork
 * whose rows match keyword. Paging calls it again after each invalidation, because a source cannot
 * be reused.
 */
package com.zendetor.gui

import androidx.paging.PagingSource

import com.zendetor.api.infrastructure.db.result.SplTokenJoinTokenInfo
import com.zendetor.api.service.DBService
import com.zendetor.base.ParticleNetwork

class SplTokenPagingLambda(private val keyword: String): () -> PagingSource<Int, SplTokenJoinTokenInfo> {
    override fun invoke(): PagingSource<Int, SplTokenJoinTokenInfo> =
        DBService.splTokenDao.getPagingSourceByLike(
            getWalletAddress(ParticleNetwork),
            ParticleNetwork.chainName,
            ParticleNetwork.chainId,
            keyword,
        )
}
