package com.zendetor.api.infrastructure.db.table

import androidx.room.ColumnInfo
import androidx.room.Entity
import java.math.BigInteger

/**
 * A wallet's (publicKey's) balance of one token on one chain. amount is in the token's smallest
 * unit and unit is 10^decimals. state 0 or 1 marks a live row; displayState 0 or 1 shows the
 * token (1: shown, as a token is stored), 3 hides it. rate is the column the token lists order by.
 */
@Entity(tableName = "token_info", primaryKeys = ["publicKey", "chainName", "chainId", "address"])
data class TokenInfo(
    val publicKey: String,
    val chainName: String,
    val chainId: Long,
    val address: String,
    @ColumnInfo(name = "symbol")
    val tokenSymbol: String?,
    var amount: BigInteger,
    val decimals: Int,
    var state: Int,
    var updateTime: Long,
    val unit: BigInteger?,
    var displayState: Int = 1,
    var displayOrder: Long = 0,
    var rate: Double? = null
) {
    val isNative: Boolean
        get() = address == "native"
}
