package com.wallet.connect.adapter

import com.alvalix.common.model.WalletReadyState
import com.wallet.connect.adapter.model.MobileWCWallet

/** imToken over WalletConnect v1: connect opens the imToken app with the session's wc: URI. */
class ImTokenConnectAdapter : BaseWalletConnectAdapter() {
    override val mobileWallet: MobileWCWallet = MobileWCWallet.ImToken
    override val name: String = "ImToken"
    override val icon: String = "https://static.vendor.example/wallet-icons/ImToken.png"
    override val url: String = "https://token.im"

    override fun getReadyState(): WalletReadyState = appReadyState()
}
