package com.zendetor.walletconnect.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A peer's description as WalletConnect v1 carries it: this wallet's, or the DApp's from its session request.
 */
@Parcelize
data class WCPeerMeta(
    val name: String,
    val url: String,
    val description: String? = null,
    val icons: List<String> = listOf()
) : Parcelable
