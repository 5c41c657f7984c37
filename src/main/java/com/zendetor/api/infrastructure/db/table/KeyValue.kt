package com.zendetor.api.infrastructure.db.table

import androidx.room.Entity

/**
 * A small setting or history entry; type (a KVType value) groups the keys.
 */
@Entity(tableName = "key_value", primaryKeys = ["type", "key"])
data class KeyValue(
    val type: String,
    val key: String,
    val time: Long,
    val value: String? = null
)
