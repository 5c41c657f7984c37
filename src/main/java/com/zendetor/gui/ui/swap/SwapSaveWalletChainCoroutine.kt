package com.zendetor.gui.ui.swap

import com.zendetor.base.ChainInfo
import com.zendetor.gui.ParticleWallet
import com.zendetor.gui.utils.WalletUtils

/**
 * Stores [chainInfo] as the chain of the current wallet.
 */
suspend fun saveWalletChain(chainInfo: ChainInfo) {
    // This throws NullPointerException when no wallet is set.
    val wallet = ParticleWallet.wallet!!
    wallet.chainName = chainInfo.chainName.toString()
    // The chain id is stored as its string form.
    wallet.chainIdName = chainInfo.chainId.toString()
    WalletUtils.setWalletChain(wallet)
}
