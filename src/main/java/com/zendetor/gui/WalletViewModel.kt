package com.zendetor.gui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zendetor.api.infrastructure.db.table.KeyValue
import com.zendetor.api.service.DBService
import kotlinx.coroutines.launch

/**
 * The wallet home's shared state: the token list's loading flag (the balance shows a skeleton while
 * it is set) and the security key-value row behind the settings badge.
 */
class WalletViewModel : BaseViewModel() {
    val isLoading = MutableLiveData<Boolean>()
    val isEmpty: LiveData<Boolean> get() = isLoading
    val keyValue: LiveData<KeyValue?> by lazy { DBService.kvDao.liveDataHasSetPaymentPassword() }

    fun refreshWallet(callback: () -> Unit) {
        viewModelScope.launch {
            SecurityStateRepository.syncSecurityAccount()
            callback.invoke()
        }
    }
}
