package com.zendetor.gui

import com.zendetor.api.infrastructure.db.table.TransInfo

/**
 * The Solana transaction list's row click.
 */
class TransDetailViewModel : BaseViewModel() {
    val transInfoEvent = LiveEvent<TransInfo>()
    val openDetailEvent get() = transInfoEvent
}
