package com.wallet.connect.adapter.secondory

import com.alvalix.common.model.WalletReadyState
import com.wallet.connect.adapter.BaseWalletConnectAdapter
import com.wallet.connect.adapter.appReadyState
import com.wallet.connect.adapter.model.MobileWCWallet

/** AlphaWallet over WalletConnect v1: connect opens the AlphaWallet app with the session's wc: URI. */
class AlphaWalletConnectAdapter : BaseWalletConnectAdapter() {
    override val mobileWallet: MobileWCWallet = MobileWCWallet.Alpha
    override val name: String = "Alpha"
    override val icon: String = "https://static.vendor.example/wallet-icons/Alpha.png"
    override val url: String = "https://alphawallet.com"

    override fun getReadyState(): WalletReadyState = appReadyState()
}
