package com.wallet.connect.adapter

import com.alvalix.common.model.WalletReadyState
import com.wallet.connect.adapter.model.MobileWCWallet

/** BitKeep over WalletConnect v1: connect opens the BitKeep app with the session's wc: URI. */
class BitKeepConnectAdapter : BaseWalletConnectAdapter() {
    override val mobileWallet: MobileWCWallet = MobileWCWallet.BitKeep
    override val name: String = "BitKeep"
    override val icon: String = "https://static.vendor.example/wallet-icons/BitKeep.png"
    override val url: String = "https://bitkeep.com"

    override fun getReadyState(): WalletReadyState = appReadyState()
}
