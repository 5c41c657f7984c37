package com.wallet.connect.adapter

import com.alvalix.common.model.WalletReadyState
import com.wallet.connect.adapter.model.MobileWCWallet

/** Rainbow over WalletConnect v1: connect opens the Rainbow app with the session's wc: URI. */
class RainbowConnectAdapter : BaseWalletConnectAdapter() {
    override val mobileWallet: MobileWCWallet = MobileWCWallet.Rainbow
    override val name: String = "Rainbow"
    override val icon: String = "https://static.vendor.example/wallet-icons/Rainbow.png"
    override val url: String = "https://rainbow.me"

    override fun getReadyState(): WalletReadyState = appReadyState()
}
