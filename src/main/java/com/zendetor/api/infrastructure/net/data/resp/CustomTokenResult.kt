package com.zendetor.api.infrastructure.net.data.resp

/**
 * A token looked up by its address, with the wallet's balance of it as decimal text.
 */
data class CustomTokenResult(
    val address: String,
    val symbol: String,
    val name: String,
    val decimals: Int,
    val image: String,
    val amount: String
)
