package com.zendetor.api.infrastructure.net.data.resp

/**
 * An NFT's json metadata (field names as the metadata standard spells them).
 */
data class NFTData(
    val name: String?,
    val description: String?,
    val image: String?,
    val external_url: String?,
    val external_link: String?,
    val animation_url: String?,
    val seller_fee_basis_points: Int?,
    val attributes: List<Attribute>?
) {
    data class Attribute(val trait_type: String?, val value: String?)
}
