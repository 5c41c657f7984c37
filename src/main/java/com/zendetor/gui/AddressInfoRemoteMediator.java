/*
 * Paging mediator for AddressInfo pages that asks for a refresh at start and then completes each
 * load without fetching anything.
 */
package com.zendetor.gui;

import androidx.paging.LoadType;
import androidx.paging.PagingState;
import androidx.paging.RemoteMediator;

import com.zendetor.api.infrastructure.db.table.AddressInfo;

import kotlin.coroutines.Continuation;

public final class AddressInfoRemoteMediator extends RemoteMediator<Integer, AddressInfo> {

   /**
    * Returns Success with endOfPaginationReached true at once, without suspending on the
    * continuation, so Paging treats the requested direction as exhausted.
    */
   @Override
   public Object load(LoadType loadType, PagingState<Integer, AddressInfo> state, Continuation<? super RemoteMediator.MediatorResult> continuation) {
      return new RemoteMediator.MediatorResult.Success(true);
   }

   @Override
   public Object initialize(Continuation<? super RemoteMediator.InitializeAction> continuation) {
      return RemoteMediator.InitializeAction.LAUNCH_INITIAL_REFRESH;
   }
}
