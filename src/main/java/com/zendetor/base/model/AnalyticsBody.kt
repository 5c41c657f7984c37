package com.zendetor.base.model

/**
 * One analytics event of an active wallet: how it logged in, on which chain, for which address.
 */
data class AnalyticsBody(
    val loginType: String,
    val chainId: Long,
    val receiverAddress: String,
    val tokenAddress: String,
    val action: String,
)
