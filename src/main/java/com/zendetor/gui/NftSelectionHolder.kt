package com.zendetor.gui

import com.zendetor.api.infrastructure.db.table.NftInfo

/**
 * What an NFT row shows (name, image, and the NFT for the 3D badge); one shared holder that each
 * row fills before binding at once.
 */
object NftSelectionHolder {
    var name: String? = null
    var image: String? = null
    lateinit var nftInfo: NftInfo
}
