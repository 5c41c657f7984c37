package com.zendetor.api.infrastructure.db.table

import androidx.room.Entity

/**
 * A token's price in one currency on one chain.
 */
@Entity(tableName = "rate", primaryKeys = ["chainName", "chainId", "address", "currency"])
data class Rates(
    val chainName: String,
    val chainId: Long,
    val address: String,
    val currency: String,
    val price: Double,
    val marketCap: Double,
    val change24h: Double,
    val vol24h: Double,
    val lastUpdatedAt: Long
)
