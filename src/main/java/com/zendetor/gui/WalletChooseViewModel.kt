/*
 * Holds wallet LiveData shared by screens, and runs a security-account sync before calling back.
 */
package com.zendetor.gui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.zendetor.api.infrastructure.db.table.Wallet

import kotlinx.coroutines.launch

class WalletChooseViewModel : BaseViewModel() {
    val walletResult = LiveEvent<Wallet>()
    val walletLiveData = MutableLiveData<Wallet>()
    // a wallet connected or deleted: the manage list reloads on walletLiveData
    val selectedWallet get() = walletLiveData
    /**
     * selectedWallet and deletedWallet both return the same walletLiveData, so an observer of
     * either one sees every posted wallet.
     */
    val deletedWallet get() = walletLiveData

    fun refreshWallet(callback: () -> Unit) {
        viewModelScope.launch {
            SecurityStateRepository.instance.syncSecurityAccount()

            // Runs only after syncSecurityAccount returns. If it throws or the scope is cancelled,
            // the callback is skipped.
            callback.invoke()
        }
    }
}

typealias WalletViewModel2 = WalletChooseViewModel
