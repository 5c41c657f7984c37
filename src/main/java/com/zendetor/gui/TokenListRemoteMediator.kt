/*
 * A Paging RemoteMediator that asks for an initial refresh on launch and then answers every load
 * with immediate success.
 */
package com.zendetor.gui

import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import com.zendetor.api.infrastructure.db.result.SplTokenJoinTokenInfo

class TokenListRemoteMediator(
    likeName: String
) : RemoteMediator<Int, SplTokenJoinTokenInfo>() {
    override suspend fun initialize(): InitializeAction {
        return InitializeAction.LAUNCH_INITIAL_REFRESH
    }

    override suspend fun load(
        loadType: LoadType,
        state: PagingState<Int, SplTokenJoinTokenInfo>
    ): MediatorResult {
        // true marks the end of pagination reached, so no further remote loads are requested.
        return MediatorResult.Success(true)
    }
}
