package com.zendetor.gui

/**
 * Recent address entry with a time and a formatted form, where equality compares all three fields.
 */
data class RecentAddress(
    val currTime: Long,
    val address: String,
    val formatAddress: String
)
