package com.wallet.connect.adapter.secondory

import com.alvalix.common.model.WalletReadyState
import com.wallet.connect.adapter.BaseWalletConnectAdapter
import com.wallet.connect.adapter.appReadyState
import com.wallet.connect.adapter.model.MobileWCWallet

/** Coin98 over WalletConnect v1: connect opens the Coin98 app with the session's wc: URI. */
class Coin98ConnectAdapter : BaseWalletConnectAdapter() {
    override val mobileWallet: MobileWCWallet = MobileWCWallet.Coin98
    override val name: String = "Coin98"
    override val icon: String = "https://static.vendor.example/wallet-icons/Coin98.png"
    override val url: String = "https://coin98.com"

    override fun getReadyState(): WalletReadyState = appReadyState()
}
