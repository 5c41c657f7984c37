package com.zendetor.api.infrastructure.db.table

import androidx.room.Entity

/**
 * An address-book entry of a wallet (publicKey) on a chain.
 */
@Entity(tableName = "address_info", primaryKeys = ["publicKey", "chain", "address"])
data class AddressInfo(
    val publicKey: String,
    val chain: String,
    val address: String,
    val name: String,
    val createdTime: Long,
    val updateTime: Long,
    val lastUsedTime: Long
)
