package com.zendetor.gui

import com.zendetor.api.infrastructure.db.result.SplTokenJoinTokenInfo
import com.zendetor.api.infrastructure.db.table.TokenInfo
import com.zendetor.api.service.DBService
import com.zendetor.base.ParticleNetwork
import java.math.BigDecimal
import java.math.BigInteger
import kotlin.math.pow

class ToggleTokenDisplay(val tokenInfo: SplTokenJoinTokenInfo) {
    suspend fun toggle() {
        val walletAddress = getWalletAddress(ParticleNetwork)
        val chainName = ParticleNetwork.chainName
        val chainId = ParticleNetwork.chainId
        // splToken must be set; a null throws before any database access.
        val tokenAddress: String = tokenInfo.splToken!!.address

        val result = DBService.getTokenInfoDao()
            .getWalletTokenByAddress(walletAddress, chainName, chainId, tokenAddress)
        if (result != null) {
            // Flip the display state between 0 and 1
            val target = Math.abs((result.displayState - 1))
            DBService.getTokenInfoDao().updateState(
                walletAddress = walletAddress,
                chainName = chainName,
                chainId = chainId,
                tokenAddress = tokenAddress,
                state = target,
                now = System.currentTimeMillis()
            )
        }else {
            // A token with no stored row is added as displayed, with zero balance.
            val insertToken =  TokenInfo(
                accountAddress = walletAddress,
                chainName = chainName,
                chainId = chainId,
                mintAddress = tokenAddress,
                symbol = tokenInfo.splToken!!.symbol,
                balance = BigInteger.valueOf(0),
                decimals = tokenInfo.splToken!!.decimals,
                displayState = 1,
                displayTimestamp = System.currentTimeMillis(),
                rawBalance = BigDecimal.valueOf(10.0.pow(tokenInfo.splToken!!.decimals.toDouble())).toBigInteger()
            )
            DBService.getTokenInfoDao().insert(insertToken)
        }
    }
}
