package com.alvalix.common.model

/**
 * A connected wallet account as an adapter reports it.
 */
data class Account(
    val publicAddress: String,
    val walletName: String? = null,
    val walletUrl: String? = null,
    val walletDescription: String? = null,
    val walletIcons: List<String>? = null,
    val connectedChainId: Long? = null,
)
