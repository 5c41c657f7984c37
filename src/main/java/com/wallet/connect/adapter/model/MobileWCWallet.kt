package com.wallet.connect.adapter.model

/**
 * The wallet apps reached over WalletConnect v1: the app's package and its deep-link scheme. A
 * constant's name is the name of its adapter, so callers find the adapter by it. none is the plain
 * WalletConnect QR code, with no app to open.
 */
enum class MobileWCWallet(val packageName: String, val scheme: String) {
    none("", ""),
    MetaMask("io.metamask", "metamask"),
    Rainbow("me.rainbow", "rainbow"),
    Trust("com.wallet.crypto.trustapp", "trust"),
    ImToken("im.token.app", "imtokenv2"),
    BitKeep("com.bitkeep.wallet", "bitkeep"),
    Alpha("io.stormbird.wallet", "awallet"),
    Bitpie("com.bitpie", "bitpie"),
    Coin98("coin98.crypto.finance.media", "coin98"),
    TokenPocket("vip.mytokenpocket", "tpoutside"),
}
