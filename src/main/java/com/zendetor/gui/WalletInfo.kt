package com.zendetor.gui

import com.zendetor.api.infrastructure.db.table.TransInfoEvm

/**
 * The EVM transaction list's row click.
 */
open class WalletInfo : BaseViewModel() {
    val transLiveData = LiveEvent<TransInfoEvm>()
    val transInfoEvent get() = transLiveData
}

class TransFilterViewModel : WalletInfo()
