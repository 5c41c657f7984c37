/*
 * Keeps two divider rows in the token table for the current wallet and chain, adding each one only
 * when it is absent. Token display toggling is handed to ToggleTokenDisplay.
 */
package com.zendetor.gui

import androidx.lifecycle.viewModelScope

import com.zendetor.api.infrastructure.db.table.TokenInfo
import com.zendetor.api.service.DBService
import com.zendetor.base.ParticleNetwork
import com.zendetor.gui.utils.Constants

import kotlinx.coroutines.launch

import java.math.BigInteger

class TokenInfoViewModel2 : BaseViewModel() {

    /**
     * Existence is checked by chain name, chain id and separateTitle. A divider is a TokenInfo row
     * keyed by separateTitle, with an empty second text field, zero amounts and the insert time.
     */
    private suspend fun insertSeparateTitleIfAbsent(separateTitle: Int) {
        val exist = DBService.tokenInfoDao.isSeparateAddressExist(
            ParticleNetwork.chainName,
            ParticleNetwork.chainId,
            separateTitle
        )

        if (exist) {
            return
        }

        // Any value other than separateTitleAdded, not only separateTitleNotAdded, gets the
        // Separate20 title.
        val title =
        if (separateTitle == Constants.separateTitleAdded) "Separate10" else "Separate20"
        val info = TokenInfo(
            getWalletAddress(ParticleNetwork),
            ParticleNetwork.chainName,
            ParticleNetwork.chainId,
            title,
            "",
            BigInteger.valueOf(0),
            0,
            separateTitle,
            System.currentTimeMillis(),
            BigInteger.valueOf(0)
        )

        DBService.tokenInfoDao.insertSeparateAddress(info)
    }

    suspend fun toggleTokenDisplay(token: com.zendetor.api.infrastructure.db.result.SplTokenJoinTokenInfo) =
        ToggleTokenDisplay(token).toggle()

    fun resetSeparateTitles() {
        viewModelScope.launch {
            // Both dividers are inserted one after another in the same coroutine.
            insertSeparateTitleIfAbsent(Constants.separateTitleAdded)
            insertSeparateTitleIfAbsent(Constants.separateTitleNotAdded)
        }
    }
}
