package com.zendetor.api.infrastructure.db.result

import androidx.room.Embedded
import androidx.room.Relation
import com.zendetor.api.infrastructure.db.table.Rates
import com.zendetor.api.infrastructure.db.table.SplToken
import com.zendetor.api.infrastructure.db.table.TokenInfo
import com.zendetor.base.ParticleNetwork
import com.zendetor.base.ParticleNetwork.getCurrency

/**
 * A wallet token row with its token entry (symbol, logo) and its price in the current currency,
 * both taken from the rows of the token's chain.
 */
data class TokenInfoJoinSplTokenRates(
    @Embedded val tokenInfo: TokenInfo,
    @Relation(parentColumn = "address", entityColumn = "address")
    val splTokens: List<SplToken>,
    @Relation(parentColumn = "address", entityColumn = "address")
    val rates: List<Rates>
) {
    val splToken: SplToken?
        get() = splTokens.firstOrNull { it.chainName == tokenInfo.chainName && it.chainId == tokenInfo.chainId }

    private val rateRow: Rates?
        get() = rates.firstOrNull {
            it.chainName == tokenInfo.chainName && it.chainId == tokenInfo.chainId &&
                    it.currency.equals(ParticleNetwork.getCurrency().value, true)
        }

    val symbol: String? get() = splToken?.symbol
    val logoURI: String? get() = splToken?.logoURI
    val rate: Double? get() = rateRow?.price
    val change24: Double get() = rateRow?.change24h ?: 0.0
}
