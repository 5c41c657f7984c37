/*
 * Builds a new PagingSource on each call, covering the current wallet's selected tokens on the
 * current chain. When FeatureFlags2 reports display-all selected, only the display addresses are
 * paged. Otherwise a non-empty priority list is passed, and with neither, all selected tokens are
 * paged.
 */
package com.zendetor.gui

import androidx.paging.PagingSource
import com.zendetor.api.infrastructure.db.result.TokenInfoJoinSplTokenRates
import com.zendetor.api.service.DBService
import com.zendetor.base.ParticleNetwork
import com.zendetor.gui.utils.Constants

object TokenPagingSourceProvider : Function0<PagingSource<Int, TokenInfoJoinSplTokenRates>> {

    override fun invoke(): PagingSource<Int, TokenInfoJoinSplTokenRates> {
        // The display list wins over the priority list even when both are set.
        return if (FeatureFlags2.isDisplayAllSelected()) {
            DBService.tokenInfoDao.getAllSelectedListByDisplayTokenList(
                getWalletAddress(ParticleNetwork),
                ParticleNetwork.chainName,
                ParticleNetwork.chainId,
                FeatureFlags2.displayTokenAddresses.toMutableList().apply {
                    // add native token to display
                    add(Constants.NATIVE)
                }
            )
        } else if (FeatureFlags2.priorityTokenAddresses.isNotEmpty()) {
            DBService.tokenInfoDao.getAllSelectedListByPriorityTokenList(
                getWalletAddress(ParticleNetwork),
                ParticleNetwork.chainName,
                ParticleNetwork.chainId,
                FeatureFlags2.priorityTokenAddresses.toMutableList().apply {
                    // add native token to display
                    add(Constants.NATIVE)
                }
            )
        } else {
            DBService.tokenInfoDao.getAllSelectedList(
                getWalletAddress(ParticleNetwork),
                ParticleNetwork.chainName,
                ParticleNetwork.chainId
            )
        }
    }
}
