package com.alvalix.common.model

/**
 * The host app as shown to the wallets it connects to.
 */
data class DAppMetadata(val name: String, val icon: String, val url: String)
