package com.zendetor.gui

import androidx.paging.PagingSource
import com.zendetor.api.infrastructure.db.table.TransInfoEvm
import com.zendetor.api.infrastructure.db.table.TransStatus
import com.zendetor.api.service.DBService
import com.zendetor.base.ParticleNetwork

/**
 * The EVM transaction list's paging source for one token (Constants.NATIVE: all) and one filter;
 * each call builds a new source for the current wallet and chain.
 */
class TransInfoRemoteMediator(
    private val tokenAddress: String,
    private val status: TransStatus
) : () -> PagingSource<Int, TransInfoEvm> {
    override fun invoke(): PagingSource<Int, TransInfoEvm> = DBService.evmTransDao.getPagingSource(
        getWalletAddress(ParticleNetwork),
        ParticleNetwork.chainName,
        ParticleNetwork.chainId,
        tokenAddress,
        status.name
    )
}
