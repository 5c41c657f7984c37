/*
 * Response holding a wallet list beside WebOutput's error and redirect fields.
 */
package com.zendetor.network.service.model

import androidx.annotation.Keep

@Keep
data class WalletCreateOutput(
    val wallets: List<Wallet>
) : WebOutput()
