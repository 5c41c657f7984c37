package com.wallet.connect.adapter

import com.alvalix.common.model.WalletReadyState
import com.wallet.connect.adapter.model.MobileWCWallet

/** MetaMask over WalletConnect v1: connect opens the MetaMask app with the session's wc: URI. */
class MetaMaskConnectAdapter : BaseWalletConnectAdapter() {
    override val mobileWallet: MobileWCWallet = MobileWCWallet.MetaMask
    override val name: String = "MetaMask"
    override val icon: String = "https://static.vendor.example/wallet-icons/MetaMask.png"
    override val url: String = "https://metamask.io"

    override fun getReadyState(): WalletReadyState = appReadyState()
}
