/*
 * Acts as a paging source factory that builds a keyword and symbol search over the current
 * wallet's tokens on the active chain.
 */
package com.zendetor.gui

import androidx.paging.PagingSource
import com.zendetor.api.infrastructure.db.result.TokenInfoJoinSplTokenRates
import com.zendetor.api.service.DBService
import com.zendetor.base.ParticleNetwork

class TokenSearchQuery(private val keyword: String, private val symbol: String) : () -> PagingSource<Int, TokenInfoJoinSplTokenRates> {

        /**
         * Paging needs a new PagingSource after each invalidation, and reading wallet and chain
         * here makes each source follow the current selection.
         */
        override fun invoke(): PagingSource<Int, TokenInfoJoinSplTokenRates> {
            return DBService.getTokenInfoDao().getAllSelectedListByLike(
                getWalletAddress(ParticleNetwork),
                ParticleNetwork.chainName,
                ParticleNetwork.chainId,
                keyword, symbol
            )
        }
    }
