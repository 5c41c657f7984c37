/*
 * Builds a PN_WALLET record from ParticleNetwork's current address and chain, with the chain name
 * and id turned into strings. It then sets the wallet's chain, publishes the wallet to the
 * fragment's view model and asks for a refresh with a callback that does nothing.
 */
package com.zendetor.gui

import com.zendetor.api.infrastructure.db.table.Wallet
import com.zendetor.base.ParticleNetwork
import com.zendetor.gui.utils.WalletUtils
import com.zendetor.network.ParticleNetworkAuth.getAddress

suspend fun AddWalletFragment.createPnWallet() {
    val wallet = Wallet.createPnWallet(
        ParticleNetwork.getAddress(),
        ParticleNetwork.getChainInfo().chainName.toString(),
        ParticleNetwork.getChainInfo().chainId.toString(),
        1
    )

    WalletUtils.setWalletChain(wallet)
    viewModel.walletLiveData.value = wallet
    viewModel.refreshWallet(NoOpCallback)

}
