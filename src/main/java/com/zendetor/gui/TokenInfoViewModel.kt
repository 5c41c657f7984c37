package com.zendetor.gui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zendetor.api.infrastructure.db.result.TokenInfoJoinSplTokenRates
import com.zendetor.api.service.DBService
import com.zendetor.base.ParticleNetwork
import com.zendetor.gui.ui.send.WalletSendParams
import kotlinx.coroutines.launch

/**
 * Holds the joined token-info-and-rates row for one token of the current wallet and chain, and
 * saves recently used addresses.
 */
class TokenInfoViewModel:BaseViewModel() {

    lateinit var sendParams:WalletSendParams

    val tokenRates = MutableLiveData<TokenInfoJoinSplTokenRates>()

    val addressData = MutableLiveData<String>()

    fun loadTokenInfo(address:String){
        viewModelScope.launch {
            // The lookup is keyed by wallet address, chain name, chain id and token address. A
            // null row leaves tokenRates unchanged.
            DBService.tokenInfoDao.getTokenInfoJoinByAddress(
                getWalletAddress(ParticleNetwork),
                ParticleNetwork.chainName,
                ParticleNetwork.chainId,
                address
            )?.let {
                tokenRates.value = it
            }
        }
    }

    fun saveAddress(address: String){
        viewModelScope.launch {
            RecentAddressHelper.saveRecent(address)
        }
    }
}
