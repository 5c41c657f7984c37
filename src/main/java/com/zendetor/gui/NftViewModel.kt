package com.zendetor.gui

import com.zendetor.api.infrastructure.db.table.NftInfo

/**
 * The NFT tab's row click.
 */
class NftViewModel : BaseViewModel() {
    val nftLiveData = LiveEvent<NftInfo>()
    val nftClickEvent get() = nftLiveData
}
