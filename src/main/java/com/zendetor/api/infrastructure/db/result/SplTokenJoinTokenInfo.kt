package com.zendetor.api.infrastructure.db.result

import androidx.room.Embedded
import androidx.room.Relation
import com.zendetor.api.infrastructure.db.table.Rates
import com.zendetor.api.infrastructure.db.table.SplToken
import com.zendetor.api.infrastructure.db.table.TokenInfo
import com.zendetor.base.ParticleNetwork
import com.zendetor.base.ParticleNetwork.getCurrency

/**
 * A token entry with the wallet rows of it on the same chain (null tokenInfo: not in the wallet).
 */
data class SplTokenJoinTokenInfo(
    @Embedded val splToken: SplToken?,
    @Relation(parentColumn = "address", entityColumn = "address")
    val tokenInfos: List<TokenInfo>
) {
    val tokenInfo: TokenInfo?
        get() = tokenInfos.firstOrNull { it.chainName == splToken?.chainName && it.chainId == splToken.chainId }
    // the row's display state (the token lists group rows by it)
    val displayState: Int?
        get() = tokenInfo?.displayState
}

/**
 * A token entry with the wallet row and its price in the current currency.
 */
data class SplTokenJoinTokenInfoRate(
    @Embedded val splToken: SplToken?,
    @Relation(parentColumn = "address", entityColumn = "address")
    val tokenInfos: List<TokenInfo>,
    @Relation(parentColumn = "address", entityColumn = "address")
    val rates: List<Rates>
) {
    val tokenInfo: TokenInfo?
        get() = tokenInfos.firstOrNull { it.chainName == splToken?.chainName && it.chainId == splToken.chainId }

    val rate: Rates?
        get() = rates.firstOrNull {
            it.chainName == splToken?.chainName && it.chainId == splToken.chainId &&
                    it.currency.equals(ParticleNetwork.getCurrency().value, true)
        }

    // what a token row shows (the picker's rows and its result)
    val address: String? get() = splToken?.address
    val symbol: String? get() = splToken?.symbol
    val logoURI: String? get() = splToken?.logoURI
    val decimals: Int get() = splToken?.decimals ?: 0
    val amount: Double get() = tokenInfo?.amount?.toDouble() ?: 0.0
}
