package com.zendetor.api.infrastructure.db.table

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * A token known on a chain (from the token list file, the server or added by hand); the native
 * coin is stored under the address "native".
 */
@Entity(tableName = "spl_token", primaryKeys = ["chainName", "chainId", "address"])
data class SplToken(
    val chainName: String,
    val chainId: Long,
    val address: String,
    val symbol: String,
    val decimals: Int,
    val name: String,
    @ColumnInfo(name = "imageURI")
    val logoURI: String
)
