package com.wallet.connect.adapter.secondory

import com.alvalix.common.model.WalletReadyState
import com.wallet.connect.adapter.BaseWalletConnectAdapter
import com.wallet.connect.adapter.appReadyState
import com.wallet.connect.adapter.model.MobileWCWallet

/** TokenPocket over WalletConnect v1: connect opens the TokenPocket app with the session's wc: URI. */
class TokenPocketConnectAdapter : BaseWalletConnectAdapter() {
    override val mobileWallet: MobileWCWallet = MobileWCWallet.TokenPocket
    override val name: String = "TokenPocket"
    override val icon: String = "https://static.vendor.example/wallet-icons/TokenPocket.png"
    override val url: String = "https://tokenpocket.pro"

    override fun getReadyState(): WalletReadyState = appReadyState()
}
