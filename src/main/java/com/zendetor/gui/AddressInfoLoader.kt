package com.zendetor.gui

import com.zendetor.api.service.DBService
import com.zendetor.base.ParticleNetwork

class AddressInfoLoader : (() -> Any) {
    override fun invoke(): Any {
        val address = getDisplayAddress(ParticleNetwork)
        val chain = ParticleNetwork.getChainInfo().chain

        // Saved address info is filtered by both the display address and the current chain.
        return DBService.addressInfoDao.getAllAddressInfo(address, chain)
    }

    companion object {
        val instance = AddressInfoLoader()
    }
}
