package com.wallet.connect.adapter.secondory

import com.alvalix.common.model.WalletReadyState
import com.wallet.connect.adapter.BaseWalletConnectAdapter
import com.wallet.connect.adapter.appReadyState
import com.wallet.connect.adapter.model.MobileWCWallet

/** Bitpie over WalletConnect v1: connect opens the Bitpie app with the session's wc: URI. */
class BitpieConnectAdapter : BaseWalletConnectAdapter() {
    override val mobileWallet: MobileWCWallet = MobileWCWallet.Bitpie
    override val name: String = "Bitpie"
    override val icon: String = "https://static.vendor.example/wallet-icons/Bitpie.png"
    override val url: String = "https://bitpie.com"

    override fun getReadyState(): WalletReadyState = appReadyState()
}
