package com.zendetor.api.infrastructure.net.data.resp

import java.math.BigInteger

/**
 * The wallet's native balance, its tokens and its NFTs on one chain.
 */
data class TokenResult(val native: BigInteger, val tokens: List<Token>, val nfts: List<NFT>)

/**
 * A token the wallet holds; on Solana mint names the token, on EVM address does.
 */
data class Token(
    val address: String,
    val mint: String,
    val symbol: String?,
    val name: String?,
    val decimals: Int,
    val amount: BigInteger,
    val image: String?
)

/**
 * An NFT the wallet holds: EVM items carry data, Solana items carry metadata.
 */
data class NFT(
    val address: String?,
    val mint: String?,
    val symbol: String?,
    val name: String?,
    val image: String?,
    val tokenId: String?,
    val tokenBalance: Long?,
    val isSemiFungible: Boolean,
    val data: NFTData?,
    val metadata: NftMetadata?
)

/**
 * Solana metadata account of an NFT; data.uriData is the json its uri points at.
 */
data class NftMetadata(val data: NftMetadataData?)

data class NftMetadataData(val name: String?, val symbol: String?, val uri: String?, val uriData: NFTData?)
