/*
 * Shows or hides a token in the current wallet's token list for the active chain. The stored row
 * is keyed by wallet address, chain name, chain id and token address. An existing row has its
 * display state flipped; a missing row is inserted with a zero balance.
 */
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
        // splToken must be non-null here, or the !! throws before any database work.
        val tokenAddress: String = tokenInfo.splToken!!.address

        val result = DBService.getTokenInfoDao()
            .getWalletTokenByAddress(walletAddress, chainName, chainId, tokenAddress)
        if (result != null) {
            // Flip the display state between shown (1) and hidden (3)
            val target = if (result.displayState == 3) 1 else 3
            DBService.getTokenInfoDao().updateDisplayState(
                publicKey = walletAddress,
                chainName = chainName,
                chainId = chainId,
                address = tokenAddress,
                displayState = target
            )
        }else {
            // unit is 10 raised to decimals, e.g. decimals 9 gives 1000000000; the new row sets
            // state to 1 and leaves displayState alone.
            val insertToken =  TokenInfo(
                publicKey = walletAddress,
                chainName = chainName,
                chainId = chainId,
                address = tokenAddress,
                tokenSymbol = tokenInfo.splToken!!.symbol,
                amount = BigInteger.valueOf(0),
                decimals = tokenInfo.splToken!!.decimals,
                state = 1,
                updateTime = System.currentTimeMillis(),
                unit = BigDecimal.valueOf(10.0.pow(tokenInfo.splToken!!.decimals.toDouble())).toBigInteger()
            )
            DBService.getTokenInfoDao().insert(insertToken)
        }
    }
}
