/*
 * A view model base that loads one token's joined info and rates from the local database for the
 * current wallet, chain name and chain id. The result is published through tokenInfoLiveData.
 */
package com.zendetor.gui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zendetor.api.infrastructure.db.result.TokenInfoJoinSplTokenRates
import com.zendetor.api.service.DBService
import com.zendetor.base.ParticleNetwork
import com.zendetor.gui.ui.token_detail.TokenTransactionRecordsParams
import kotlinx.coroutines.launch

open class TokenActions : BaseViewModel() {
    var params: TokenTransactionRecordsParams? = null
    var tokenInfoLiveData = MutableLiveData<TokenInfoJoinSplTokenRates>()

    /**
     * Runs in viewModelScope, so the query is cancelled when the view model is cleared. The
     * LiveData is set on that scope's main dispatcher. If no row matches, nothing is posted and
     * observers keep the previous value.
     */
    fun loadTokenInfo(address: String) {
        viewModelScope.launch {
            val tokenInfoDao = DBService.tokenInfoDao
            val publicAddress = ParticleNetwork.walletAddress
            val chainName = ParticleNetwork.chainName
            val chainId = ParticleNetwork.chainId
            tokenInfoDao.getTokenInfoJoinByAddress(
                publicAddress,
                chainName,
                chainId,
                address
            )?.run {
                tokenInfoLiveData.value = this
            }
        }
    }
}

// the token detail screens' view model (the Java bindings name it)
class TokenDetailViewModel : TokenActions()
