/*
 * Builds a new PagingSource of NFTs for the current chain name and id on each call, so it can
 * serve as a Paging source factory. A non-empty display address list wins over the priority list;
 * with neither, every cached NFT on the chain is paged.
 */
package com.zendetor.gui

import androidx.paging.PagingSource
import com.zendetor.api.infrastructure.db.table.NftInfo
import com.zendetor.api.service.DBService
import com.zendetor.base.ParticleNetwork

object NftPagingSourceProvider: Function0<PagingSource<Int, NftInfo>> {

    /**
     * A fresh source per call is needed because Paging invalidates and drops old ones.
     */
    override fun invoke(): PagingSource<Int, NftInfo> {
        return if (FeatureFlags2.displayNftAddresses.isNotEmpty()) {
            DBService.nftInfoDao.getPagingSourceByDisplayNFTContractAddress(
                ParticleNetwork.chainName,
                ParticleNetwork.chainId,
                FeatureFlags2.displayNftAddresses
            )
        } else if (FeatureFlags2.priorityNftAddresses.isNotEmpty()) {
            DBService.nftInfoDao.getPagingSourcePriorityNFTContractList(
                ParticleNetwork.chainName,
                ParticleNetwork.chainId,
                FeatureFlags2.priorityNftAddresses
            )
        } else {
            DBService.nftInfoDao.getPagingSource(
                ParticleNetwork.chainName,
                ParticleNetwork.chainId
            )
        }
    }
}
