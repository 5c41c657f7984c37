package com.wallet.connect.adapter

import com.alvalix.common.ConnectManager
import com.alvalix.common.model.WalletReadyState
import com.alvalix.common.utils.AppUtils

/**
 * Any WalletConnect v1 wallet, reached by the QR code of the session connect() offers; no app is
 * opened (mobileWallet stays none).
 */
class WalletConnectAdapter : BaseWalletConnectAdapter() {
    override val name: String = "WalletConnect"
    override val icon: String = "https://static.vendor.example/wallet-icons/WalletConnect.png"
    override val url: String = "https://walletconnect.org"

    override fun getReadyState(): WalletReadyState =
        if (supportChains.contains(ConnectManager.chainType)) WalletReadyState.Loadable else WalletReadyState.Unsupported

    /** The wc: URI of the session the last connect() offered, for the QR code; null before any connect. */
    fun qrCodeUri(): String? = session?.config()?.toWCUri()
}

/**
 * For an adapter of one wallet app: Unsupported off its chains, else whether the app is installed.
 */
internal fun BaseWalletConnectAdapter.appReadyState(): WalletReadyState = when {
    !supportChains.contains(ConnectManager.chainType) -> WalletReadyState.Unsupported
    AppUtils.isAppInstalled(ConnectManager.context, mobileWallet.packageName) -> WalletReadyState.Installed
    else -> WalletReadyState.NotDetected
}
