/*
 * Drives paging of the current wallet's EVM transactions on the current chain. Each refresh or
 * append reads the cached rows, signals start only when none are cached, and asks the EVM service
 * for the wallet's transactions. It signals finish on both success and failure. Prepend never
 * loads.
 */
package com.zendetor.gui

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import com.zendetor.api.getEvm
import com.zendetor.api.infrastructure.db.table.TransInfoEvm
import com.zendetor.api.infrastructure.db.table.TransStatus
import com.zendetor.api.service.DBService
import com.zendetor.api.service.EvmService
import com.zendetor.base.ParticleNetwork
import com.zendetor.gui.data.network.FetchCallBack
import com.zendetor.gui.utils.Constants

@OptIn(ExperimentalPagingApi::class)
class TransRemoteMediator(
    private val address:String,
    private val callBack: FetchCallBack,
    private val transStatus: TransStatus
) : RemoteMediator<Int, TransInfoEvm>() {


    companion object {
        const val ZERO = 0
    }


    /**
     * Always returns true once the call completes, so every successful load reports the end of
     * pagination and no further appends follow.
     */
    private suspend fun syncTransactions():Boolean {
            val evm: EvmService = ParticleNetwork.getEvm()
            evm.getTransactionsByAddress(getWalletAddress(ParticleNetwork))
            return true
    }

    override suspend fun initialize(): InitializeAction {
        // Only the ALL filter refreshes on first load; other statuses start from what is already
        // cached.
        return if(transStatus != TransStatus.ALL){
            InitializeAction.SKIP_INITIAL_REFRESH
        }else{
            InitializeAction.LAUNCH_INITIAL_REFRESH
        }
    }

    override suspend fun load(
        loadType: LoadType,
        state: PagingState<Int, TransInfoEvm>
    ): MediatorResult {
        try {
            val loadKey = when (loadType) {
                LoadType.REFRESH -> {
                    ZERO
                }

                // Prepending is never supported; it reports the end at once without touching the
                // database or network.
                LoadType.PREPEND -> return MediatorResult.Success(
                    endOfPaginationReached = true
                )

                LoadType.APPEND -> {
                    1
                }
            }
            // Constants.NATIVE selects all of the wallet's transactions on this chain; any other
            // address filters by that mint.
            val list:List<TransInfoEvm> = if(address == Constants.NATIVE){
                DBService.evmTransDao.getAllEvmTrans(getWalletAddress(ParticleNetwork),ParticleNetwork.chainName,ParticleNetwork.chainId)
            }else{
                DBService.evmTransDao.getAllEvmTransByMint(getWalletAddress(ParticleNetwork),ParticleNetwork.chainName,ParticleNetwork.chainId,address)
            }
            if(list.isEmpty()){
                callBack.start()
            }
            val result = syncTransactions()
            callBack.finish()
            return MediatorResult.Success(
                endOfPaginationReached = result
            )
        } catch (e: Exception) {
            // Finish is signalled even when start was not, and any database or network exception
            // becomes a paging error.
            callBack.finish()
            return MediatorResult.Error(e)
        }
    }
}
