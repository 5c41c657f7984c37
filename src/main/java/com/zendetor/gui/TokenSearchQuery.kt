package com.zendetor.gui

import com.zendetor.api.service.DBService
import com.zendetor.base.ParticleNetwork

class TokenSearchQuery(private val keyword: String, private val symbol: String) : () -> Any? {

        override fun invoke(): Any {
            // Wallet address, chain name and chain ID are read on each call, not captured when the
            // query is built.
            return DBService.getTokenInfoDao().getAllSelectedListByLike(
                getWalletAddress(ParticleNetwork),
                ParticleNetwork.chainName,
                ParticleNetwork.chainId,
                keyword, symbol
            )
        }
    }
