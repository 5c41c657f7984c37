package com.zendetor.gui

import com.zendetor.api.infrastructure.db.table.TransInfo

/**
 * The Solana transaction list's row click and remote-load events.
 */
class TransDetailViewModel : BaseViewModel() {
    val transInfoEvent = LiveEvent<TransInfo>()
    val openDetailEvent get() = transInfoEvent
    // the remote load's start (the list shows its refresh spinner) and end
    val autoRefreshEvent = LiveEvent<String>()
    val finishRefreshEvent = LiveEvent<String>()
}
