package com.zendetor.gui

import com.zendetor.api.infrastructure.db.result.TokenInfoJoinSplTokenRates

/**
 * The token tab's events: the skeleton shown and hidden around a remote load, and the row clicked.
 */
class TokenSelectHandler : BaseViewModel() {
    val showSkeletonEvent = LiveEvent<String>()
    val hideSkeletonEvent = LiveEvent<String>()
    val selectedToken = LiveEvent<TokenInfoJoinSplTokenRates>()
    val recordsEvent get() = selectedToken
}
