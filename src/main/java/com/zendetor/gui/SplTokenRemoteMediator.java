/*
 * Paging remote mediator for SPL token rows that asks for a refresh at start and completes every
 * load at once without fetching.
 */
package com.zendetor.gui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.paging.LoadType;
import androidx.paging.PagingState;
import androidx.paging.RemoteMediator;

import com.zendetor.api.infrastructure.db.result.SplTokenJoinTokenInfoRate;

import kotlin.coroutines.Continuation;

public final class SplTokenRemoteMediator extends RemoteMediator<Integer, SplTokenJoinTokenInfoRate> {
    @Nullable
    @Override
    public Object initialize(
            @NonNull Continuation<? super InitializeAction> continuation
    ) {
        // LAUNCH_INITIAL_REFRESH makes Paging call load with LoadType.REFRESH when the paging flow
        // starts.
        return InitializeAction.LAUNCH_INITIAL_REFRESH;
    }

    /**
     * Always reports success with the end of pagination reached.
     */
    @Nullable
    @Override
    public Object load(
            @NonNull LoadType loadType,
            @NonNull PagingState<Integer, SplTokenJoinTokenInfoRate> state,
            @NonNull Continuation<? super MediatorResult> continuation
    ) {

        // Returning a value instead of suspending completes the call immediately. Setting
        // endOfPaginationReached to true stops further APPEND and PREPEND remote loads.
        return new MediatorResult.Success(true);
    }
}
