/*
 * Holds the state for an NFT detail screen. It loads one NftInfo record from the local database
 * for the current chain name and id, tracks a loading flag, and downloads an image into the app's
 * files directory while reporting progress. Each result reaches the screen through a LiveEvent,
 * set from a viewModelScope coroutine or a download callback. nftDetailParams is lateinit and must
 * be assigned before it is read.
 */
package com.zendetor.gui

import androidx.databinding.ObservableField
import androidx.lifecycle.viewModelScope
import com.zendetor.api.infrastructure.db.table.NftInfo
import com.zendetor.api.infrastructure.net.download.KCHttpV2
import com.zendetor.api.service.DBService
import com.zendetor.base.ParticleNetwork
import com.zendetor.gui.ui.nft_detail.NftDetailParams
import java.io.File
import kotlinx.coroutines.launch

class NftDetailViewModel : BaseViewModel() {


    lateinit var nftDetailParams: NftDetailParams

    fun clearAddressCache(address: String){
        viewModelScope.launch{
            RecentAddressHelper.saveRecent(address)
        }
    }

    @JvmField
    val evmChain = ParticleNetwork.isEvmChain()

    /**
     * Looks up by mint only; loadNftByMintTokenId below also matches the token id. nftInfo
     * receives whatever the DAO returns.
     */
    fun loadNftByMint(mint: String){
        viewModelScope.launch {
            nftInfo.value = DBService.nftInfoDao.getNftByMint(
                ParticleNetwork.getChainName(),
                ParticleNetwork.getChainId(),
                mint
            )
        }
    }
    fun loadNftByMintTokenId(mint: String, tokenId:String){
        viewModelScope.launch {
            nftInfo.value = DBService.nftInfoDao.getNftByMintTokenId(
                ParticleNetwork.getChainName(),
                ParticleNetwork.getChainId(),
                mint, tokenId
            )
        }
    }


    var selected = ObservableField(false)
    var loading: LiveEvent<Boolean> = LiveEvent()
    var error: LiveEvent<Boolean> = LiveEvent()
    /**
     * selected mirrors loading so data-bound views can observe it. error is reset to false only
     * when loading ends; setting loading to true leaves error unchanged.
     */
    fun setLoading(value: Boolean) {
        selected.set(value)
        loading.value = value
        if (!value) {
            error.value = value
        }
    }

    var downloadedFile: LiveEvent<File> = LiveEvent()
    var downloadProgress: LiveEvent<Int> = LiveEvent()
    fun downloadImage(url: String) {
        viewModelScope.launch {
            // The file is saved under filesDir. Failures are only printed and are not reported
            // through these LiveEvents. The callback turns a fraction into a percent, so 0.425
            // becomes 42 because toInt truncates.
            KCHttpV2.download(
                url,
                ParticleNetwork.context.filesDir.path,
                { e -> e.printStackTrace() },
                { downloadedByte, totalByte, percentage ->
                    // a negative percentage is shown as complete
                    downloadProgress.value =
                        if (percentage < 0) 100 else (percentage * 100).toInt()
                },
                { file ->
                    downloadedFile.value = file
                }
            )
        }

    }

    /**
     * Declared below its users, but it is initialized with the instance, so the load functions can
     * assign it.
     */
    var nftInfo: LiveEvent<NftInfo> = LiveEvent()

}
