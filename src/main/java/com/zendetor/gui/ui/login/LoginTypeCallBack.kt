/*
 * Receives the login option chosen in the sheet: a sign-in LoginType or a WalletType to connect.
 */
package com.zendetor.gui.ui.login

import com.zendetor.api.infrastructure.db.table.WalletType
import com.zendetor.network.service.LoginType

interface LoginTypeCallBack {

    fun onLoginType(loginType: LoginType)

    fun onLoginConnect(walletType: WalletType)
}
