/*
 * Models a token list file as its tokens, each with chain id, address, symbol, decimals and logo.
 */
package com.zendetor.api.infrastructure.net.data.resp

/**
 * A chain's token list file.
 */
data class SplTokenList(val tokens: List<Item>) {
    data class Item(
        val chainId: Long,
        val address: String,
        val symbol: String,
        val name: String,
        val decimals: Int,
        val logoURI: String
    )
}
