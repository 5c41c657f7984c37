/*
 * On a refresh, the RemoteMediator fetches the token list and syncs tokens, signalling start and
 * finish through two LiveEvents. Prepend and append loads do nothing. Every successful return
 * reports the end of pagination, so paged data comes from the local source.
 */
package com.zendetor.gui

import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import com.zendetor.api.infrastructure.db.result.TokenInfoJoinSplTokenRates
import com.zendetor.api.service.DBService
import com.zendetor.base.ParticleNetwork

class TokenInfoRemoteMediator(
    private val eventStart: LiveEvent<String>,
    private val eventFinish: LiveEvent<String>
) : RemoteMediator<Int, TokenInfoJoinSplTokenRates>() {
    override suspend fun load(
        loadType: LoadType,
        state: PagingState<Int, TokenInfoJoinSplTokenRates>
    ): MediatorResult {
        return try {
            if (loadType == LoadType.REFRESH) {
                //查询本地已显示的代币数量
                val openCount = DBService.tokenInfoDao.getAllDisplayedCount(
                    getWalletAddress(ParticleNetwork),
                    ParticleNetwork.chainName,
                    ParticleNetwork.chainId,
                )

                // The start event fires only when no tokens are shown yet for the current wallet,
                // chain name and chain id, such as a count of 0 on first load.
                if (openCount <= 0) {
                    eventStart.value = "start"
                }

                // Fetch or sync failures are swallowed here, so finish is still sent and the
                // result stays Success.
                try {
                    TokenListFetcher.fetchTokenList()
                    TokenSyncManager.syncTokens()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                eventFinish.setValue("finish")
            }

            MediatorResult.Success(true)
        } catch (e: Exception) {
            e.printStackTrace()
            MediatorResult.Error(e)
        }
    }
}
