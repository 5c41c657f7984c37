/*
 * Maps a wallet connect adapter to the WalletType recorded for it by checking its runtime class
 * against a fixed list of adapter classes. WalletTypeMapper wraps the same extension function so
 * that callers can use an object-style call, and both forms give the same result.
 */
package com.zendetor.gui

import com.alvalix.common.IConnectAdapter
import com.evm.adapter.EVMConnectAdapter
import com.zendetor.api.infrastructure.db.table.WalletType
import com.zendetor.connect.ParticleConnectAdapter
import com.vellenor.adapter.PhantomConnectAdapter
import com.solana.adapter.SolanaConnectAdapter
import com.wallet.connect.adapter.BitKeepConnectAdapter
import com.wallet.connect.adapter.ImTokenConnectAdapter
import com.wallet.connect.adapter.MetaMaskConnectAdapter
import com.wallet.connect.adapter.RainbowConnectAdapter
import com.wallet.connect.adapter.TrustConnectAdapter
import com.wallet.connect.adapter.WalletConnectAdapter
import com.wallet.connect.adapter.secondory.AlphaWalletConnectAdapter
import com.wallet.connect.adapter.secondory.BitpieConnectAdapter
import com.wallet.connect.adapter.secondory.Coin98ConnectAdapter
import com.wallet.connect.adapter.secondory.TokenPocketConnectAdapter

/**
 * The first matching is-branch wins, so if one listed adapter class extends another, the earlier
 * entry decides. For example, a PhantomConnectAdapter yields CONNET_PHANTOM. An adapter of any
 * unlisted class falls back to CONNET_WALLET, the same value as a plain WalletConnectAdapter, so
 * the two cannot be told apart afterwards.
 */
fun IConnectAdapter.toWalletType(): WalletType {
    return when (this) {
        is EVMConnectAdapter -> WalletType.ETH_IMPORT
        is SolanaConnectAdapter -> WalletType.SOL_IMPORT
        is ParticleConnectAdapter -> WalletType.PN_WALLET
        is WalletConnectAdapter -> WalletType.CONNET_WALLET
        is MetaMaskConnectAdapter -> WalletType.CONNET_METAMASK
        is RainbowConnectAdapter -> WalletType.CONNET_RAINBOW
        is TrustConnectAdapter -> WalletType.CONNET_TRUST
        is ImTokenConnectAdapter -> WalletType.CONNET_IMTOKEN
        is BitKeepConnectAdapter -> WalletType.CONNET_BITKEEP
        is PhantomConnectAdapter -> WalletType.CONNET_PHANTOM
        is TokenPocketConnectAdapter -> WalletType.TokenPocket
        is Coin98ConnectAdapter -> WalletType.Coin98
        is BitpieConnectAdapter -> WalletType.Bitpie
        is AlphaWalletConnectAdapter -> WalletType.Alpha
        else -> WalletType.CONNET_WALLET
    }
}

// the form callers use: WalletTypeMapper.toWalletType(adapter)
object WalletTypeMapper {
    /**
     * This only delegates, so any change to the mapping belongs in the extension function above.
     */
    fun toWalletType(adapter: IConnectAdapter) = adapter.toWalletType()
}
