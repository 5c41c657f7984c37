/*
 * Builds a wallet record from the current network address, chain name and chain id, sets it as the
 * wallet chain, and only then reloads the activity's wallet list.
 */
package com.zendetor.gui.ui.setting.manage_wallet

import com.zendetor.api.infrastructure.db.table.Wallet
import com.zendetor.base.ParticleNetwork
import com.zendetor.gui.utils.WalletUtils
import com.zendetor.network.ParticleNetworkAuth.getAddress

internal suspend fun ManageWalletActivity.setupWalletChainAndLoad() {
    val wallet = Wallet.createPnWallet(
        ParticleNetwork.getAddress(),
        ParticleNetwork.chainInfo.chainName.toString(),
        ParticleNetwork.chainInfo.chainId.toString(),
        1
    )
    WalletUtils.setWalletChain(wallet)
    loadWallets()
}
