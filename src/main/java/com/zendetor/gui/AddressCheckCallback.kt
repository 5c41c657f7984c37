/*
 * Checks a finished connection: when the connected account's public address differs from the
 * current wallet's address (ignoring case), it shows a localized error toast; a connection error
 * shows its own message.
 */
package com.zendetor.gui

import com.alvalix.common.ConnectCallback
import com.alvalix.common.model.Account
import com.alvalix.common.model.ConnectError
import com.zendetor.base.ParticleNetwork

class AddressCheckCallback: ConnectCallback {
    override fun onConnected(account: Account) {
        val publicAddress = account.publicAddress
        if (!publicAddress.equals(ParticleWallet.getWallet()!!.address, ignoreCase = true)) {
            val s =
                ParticleNetwork.context.getString(R.string.pn_connect_address_error)
            Toaster.showError(s)
        }
    }

    override fun onError(error: ConnectError) {
        Toaster.showError(error.message)
    }
}
