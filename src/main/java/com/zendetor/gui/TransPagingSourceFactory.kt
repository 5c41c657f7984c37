/*
 * Supplies Paging with a new transaction query for the current wallet and chain, chosen by token
 * and by direction. The native token constant selects queries over all of the chain's
 * transactions; any other mint address is added as a filter. The status picks outgoing, incoming
 * or failed transactions, and any other value selects all of them.
 */
package com.zendetor.gui

import androidx.paging.PagingSource
import com.zendetor.api.infrastructure.db.table.TransInfo
import com.zendetor.api.infrastructure.db.table.TransStatus
import com.zendetor.api.service.DBService
import com.zendetor.base.ParticleNetwork
import com.zendetor.gui.utils.Constants

class TransPagingSourceFactory(
    private val mintAddress: String,
    private val status: TransStatus
) : Function0<PagingSource<Int, TransInfo>> {
    /**
     * Wallet address and chain are read on each call, so after a chain switch the next source
     * Paging creates queries the new chain.
     */
    override fun invoke(): PagingSource<Int, TransInfo> {
        return if (mintAddress == Constants.NATIVE) {
            when (status) {
                // The incoming and outgoing queries take the wallet address twice, the second time
                // after chainId; the failed and all queries take it once.
                TransStatus.OUT -> DBService.transDao.getOutTrans(
                    ParticleNetwork.getWalletAddress(),
                    ParticleNetwork.chainName,
                    ParticleNetwork.chainId,
                    ParticleNetwork.getWalletAddress()
                )
                TransStatus.IN -> DBService.transDao.getInTrans(
                    ParticleNetwork.getWalletAddress(),
                    ParticleNetwork.chainName,
                    ParticleNetwork.chainId,
                    ParticleNetwork.getWalletAddress()
                )
                TransStatus.FAILED -> DBService.transDao.getFailTrans(
                    ParticleNetwork.getWalletAddress(),
                    ParticleNetwork.chainName,
                    ParticleNetwork.chainId,
                )
                else -> DBService.transDao.getAllTrans(
                    ParticleNetwork.getWalletAddress(),
                    ParticleNetwork.chainName,
                    ParticleNetwork.chainId,
                )
            }
        } else {
            when (status) {
                // For example, status IN with mint X calls getInTransByMint(address, chainName,
                // chainId, address, X).
                TransStatus.OUT -> DBService.transDao.getOutTransByMint(
                    ParticleNetwork.getWalletAddress(),
                    ParticleNetwork.chainName,
                    ParticleNetwork.chainId,
                    ParticleNetwork.getWalletAddress(),
                    mintAddress
                )
                TransStatus.IN -> DBService.transDao.getInTransByMint(
                    ParticleNetwork.getWalletAddress(),
                    ParticleNetwork.chainName,
                    ParticleNetwork.chainId,
                    ParticleNetwork.getWalletAddress(),
                    mintAddress
                )
                TransStatus.FAILED -> DBService.transDao.getFailTransByMint(
                    ParticleNetwork.getWalletAddress(),
                    ParticleNetwork.chainName,
                    ParticleNetwork.chainId,
                    mintAddress
                )
                else -> DBService.transDao.getAllTransByMint(
                    ParticleNetwork.getWalletAddress(),
                    ParticleNetwork.chainName,
                    ParticleNetwork.chainId,
                    mintAddress
                )
            }
        }
    }
}
