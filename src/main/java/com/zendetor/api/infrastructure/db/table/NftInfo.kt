package com.zendetor.api.infrastructure.db.table

import androidx.room.Entity
import com.zendetor.api.infrastructure.net.data.resp.NFTData
import com.zendetor.api.infrastructure.net.data.resp.NftMetadata

/**
 * An NFT the wallet holds. mint is the contract address (EVM) or the mint (Solana); solData and
 * evmData keep the metadata the server sent.
 */
@Entity(tableName = "nft_info", primaryKeys = ["chainName", "chainId", "mint", "tokenId"])
data class NftInfo(
    val chainName: String,
    val chainId: Long,
    val mint: String,
    val image: String,
    val symbol: String,
    val name: String?,
    val sellerFeeBasisPoints: Int?,
    val description: String?,
    val externalUrl: String,
    val animationUrl: String?,
    val solData: NftMetadata?,
    val data: NFTData?,
    val isSemiFungible: Boolean,
    val tokenId: String,
    val tokenBalance: Long?
) {
    fun getEvmData(): NFTData? = data

    /**
     * A glTF model to show instead of the image.
     */
    fun is3d(): Boolean {
        val url = animationUrl?.substringBefore('?')?.lowercase() ?: return false
        return url.endsWith(".glb") || url.endsWith(".gltf")
    }
}
