package com.wallet.connect.adapter

import com.alvalix.common.model.WalletReadyState
import com.wallet.connect.adapter.model.MobileWCWallet

/** Trust Wallet over WalletConnect v1: connect opens the Trust Wallet app with the session's wc: URI. */
class TrustConnectAdapter : BaseWalletConnectAdapter() {
    override val mobileWallet: MobileWCWallet = MobileWCWallet.Trust
    override val name: String = "Trust"
    override val icon: String = "https://static.vendor.example/wallet-icons/Trust.png"
    override val url: String = "https://trustwallet.com"

    override fun getReadyState(): WalletReadyState = appReadyState()
}
