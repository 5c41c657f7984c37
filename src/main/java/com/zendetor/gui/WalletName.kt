/*
 * Replaces each "Wallet" in the name with the localized pn_wallet string; a null name stays null.
 */
package com.zendetor.gui

import com.zendetor.api.infrastructure.db.table.Wallet
import com.zendetor.base.ParticleNetwork

fun Wallet.localizeWalletName(): String? {
    return name?.replace("Wallet", ParticleNetwork.context.getString(R.string.pn_wallet))
}
