/*
 * Supplies a factory that, on every call, reads the current display address and chain from
 * ParticleNetwork and asks the address-info DAO for a paging source filtered by both.
 */
package com.zendetor.gui

import androidx.paging.PagingSource
import com.zendetor.api.infrastructure.db.table.AddressInfo
import com.zendetor.api.service.DBService
import com.zendetor.base.ParticleNetwork

class AddressInfoLoader : (() -> PagingSource<Int, AddressInfo>) {
    override fun invoke(): PagingSource<Int, AddressInfo> {
        val address = getDisplayAddress(ParticleNetwork)
        val chain = ParticleNetwork.getChainInfo().chain

        return DBService.addressInfoDao.getAllAddressInfo(address, chain)
    }

    companion object {
        val instance = AddressInfoLoader()
    }
}
