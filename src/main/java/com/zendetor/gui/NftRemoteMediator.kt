/*
 * Paging mediator for the NFT list that skips the automatic initial refresh and syncs tokens
 * through TokenSyncManager only on a refresh load. Every successful load reports the end of
 * pagination, so prepend and append loads never fetch anything. An exception thrown during the
 * sync becomes an error result instead of propagating.
 */
package com.zendetor.gui

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import com.zendetor.api.infrastructure.db.table.NftInfo

@OptIn(ExperimentalPagingApi::class)
class NftRemoteMediator : RemoteMediator<Int, NftInfo>() {
    override suspend fun initialize(): InitializeAction {
        return InitializeAction.SKIP_INITIAL_REFRESH
    }

    override suspend fun load(
        loadType: LoadType,
        state: PagingState<Int, NftInfo>
    ): MediatorResult {
        try {
            if (loadType == LoadType.REFRESH) {
                TokenSyncManager.syncTokens()
            }
        } catch (e: Exception) {
            return MediatorResult.Error(e)
        }
        return MediatorResult.Success(endOfPaginationReached = true)
    }
}
