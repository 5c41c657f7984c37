/*
 * Receives the outcome of a wallet connection attempt: either the connected account with its
 * wallet type, or the connection error.
 */
package com.zendetor.gui.ui.setting.manage_wallet.dialog

import com.alvalix.common.model.Account
import com.alvalix.common.model.ConnectError
import com.zendetor.api.infrastructure.db.table.WalletType

interface WallectConnectTabCallback {
    fun onConnect(account: Account, wallectType: WalletType)
    fun onConnectError(error: ConnectError)
}
