/*
 * Acts as a Paging RemoteMediator for the transaction list of one token, or of the native coin, in
 * the current wallet on the current chain. load asks checkRemoteEmpty whether the network returns
 * any transactions and reports that as the end of pagination. It posts eventStart when the local
 * cache is empty and eventFinish once the remote check returns.
 */
package com.zendetor.gui

import android.text.TextUtils
import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import com.zendetor.api.getSolana
import com.zendetor.api.infrastructure.db.table.TransInfo
import com.zendetor.api.infrastructure.db.table.TransStatus
import com.zendetor.api.infrastructure.net.data.TransOptBody
import com.zendetor.api.service.DBService
import com.zendetor.base.ParticleNetwork
import com.zendetor.gui.utils.Constants

@OptIn(ExperimentalPagingApi::class)
class TransactionRemoteMediator(
    val transStatus: TransStatus,
    val address: String,
    val eventStart: LiveEvent<String>,
    val eventFinish: LiveEvent<String>
) : RemoteMediator<Int, TransInfo>() {

    /**
     * Called with true only for APPEND. It then asks for transactions older than the oldest
     * signature cached for this wallet, chain and token, otherwise from the newest. Returns true
     * when the network returns nothing.
     */
    suspend fun checkRemoteEmpty(cacheEmpty: Boolean): Boolean {
        var param = TransOptBody(1000)
        if (cacheEmpty) {
            val oldSignature = DBService.transDao.getOldestSignature(getWalletAddress(ParticleNetwork), ParticleNetwork.chainName, ParticleNetwork.chainId, address)
            // oldSignature 为空时也可以查询
            if (!TextUtils.isEmpty(oldSignature)) {
                param = TransOptBody(1000, oldSignature)
            }
        }

        // Constants.NATIVE selects the wallet's full transaction list; any other address asks for
        // that token's transactions only.
        val remoteData = if (address != Constants.NATIVE) {
            ParticleNetwork.getSolana().getTokenTransactionsByAddress(
                getWalletAddress(ParticleNetwork),
                address,
                param
            )
        } else {
            ParticleNetwork.getSolana().getTransactionsByAddress(
                getWalletAddress(ParticleNetwork),
                param
            )
        }
        return remoteData.isEmpty()
    }

    override suspend fun initialize(): InitializeAction {
        // Other statuses show cached rows first; the mediator then runs only when Paging reaches
        // the end of the data or the source is refreshed.
        return if (transStatus != TransStatus.ALL) {
            InitializeAction.SKIP_INITIAL_REFRESH
        } else {
            InitializeAction.LAUNCH_INITIAL_REFRESH
        }
    }

    override suspend fun load(
        loadType: LoadType,
        state: PagingState<Int, TransInfo>
    ): MediatorResult {
        try {
            // REFRESH maps to false and APPEND to true, so only APPEND resumes from the oldest
            // cached signature.
            val loadKey = when (loadType) {
                LoadType.REFRESH -> false
                // Nothing is loaded before the newest item, so prepending ends at once.
                LoadType.PREPEND -> return MediatorResult.Success(true)
                LoadType.APPEND -> true
            }

            val localData = if (address == Constants.NATIVE) {
                DBService.transDao.getAllSolTrans(getWalletAddress(ParticleNetwork), ParticleNetwork.chainName, ParticleNetwork.chainId)
            } else {
                DBService.transDao.getAllTokenTrans(getWalletAddress(ParticleNetwork), ParticleNetwork.chainName, ParticleNetwork.chainId, address)
            }

            // The start event is posted only when nothing is cached, so a list that already has
            // rows loads without it.
            if (localData.isEmpty()) {
                eventStart.value = "start"
            }

            val remoteEmpty = checkRemoteEmpty(loadKey)
            eventFinish.value = "finish"
            return MediatorResult.Success(remoteEmpty)

        } catch (e: Exception) {
            return MediatorResult.Error(e)
        }
    }
}
