/*
 * Function object that builds a new paging source of hidden tokens for the current wallet address,
 * chain name and chain ID.
 */
package com.zendetor.gui

import androidx.paging.PagingSource
import com.zendetor.api.infrastructure.db.result.SplTokenJoinTokenInfo
import com.zendetor.api.service.DBService
import com.zendetor.base.ParticleNetwork

object HiddenTokenPagingProvider : () -> PagingSource<Int, SplTokenJoinTokenInfo> {
    // callers reach the object as .instance
    val instance get() = this

    /**
     * These values are read on each call, so a wallet or chain switch takes effect on the next
     * invocation.
     */
    override fun invoke(): PagingSource<Int, SplTokenJoinTokenInfo> {
        return DBService.splTokenDao.getPagingSourceHiddenToken(
            ParticleNetwork.getWalletAddress(),
            ParticleNetwork.chainName,
            ParticleNetwork.chainId,
        )
    }
}
