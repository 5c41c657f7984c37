/*
 * Handles the result of connecting an external wallet from a WalletChooseFragment. On success, in
 * the fragment's lifecycle scope, it rejects an address already stored for that wallet type. It
 * then switches to Ethereum mainnet when the current chain is not EVM, builds and selects the
 * wallet, and closes the dialog. On error it shows the message and restores the fragment's saved
 * previous chain, if any.
 */
package com.zendetor.gui

import androidx.lifecycle.lifecycleScope
import com.alvalix.common.ConnectCallback
import com.alvalix.common.IConnectAdapter
import com.alvalix.common.model.Account
import com.alvalix.common.model.ConnectError
import com.zendetor.api.service.DBService
import com.zendetor.base.EthereumChain
import com.zendetor.base.EthereumChainId
import com.zendetor.base.ParticleNetwork
import com.zendetor.connect.ParticleConnect
import com.zendetor.gui.utils.WalletUtils
import kotlinx.coroutines.launch

class WalletConnectCallback(private val owner: WalletChooseFragment, private val adapter: IConnectAdapter) : ConnectCallback {
    override fun onConnected(account: Account) {
        // Set before the duplicate check, so it stays true even when the address is rejected.
        owner.connected = true
        // The coroutine is cancelled if the fragment's lifecycle is destroyed first.
        owner.lifecycleScope.launch {
                val walletAddress = account.publicAddress
                val walletType = WalletTypeMapper.toWalletType(adapter)
                if (DBService.walletDao.isAddressExist(walletAddress, walletType.toString())) {
                    ToastUtils.showError(ParticleNetwork.context.getString(R.string.pn_address_exist))
                    return@launch
                }
                if (!ParticleNetwork.isEvmChain()) {
                    // Runs before the wallet is built, so createSelectedWallet and setWalletChain
                    // see the EVM chain.
                    ParticleConnect.setChain(EthereumChain(EthereumChainId.Mainnet))
                }
                val wallet = WalletUtils.createSelectedWallet(
                    walletAddress,
                    adapter
                )
                WalletUtils.setWalletChain(wallet)
                owner.viewModel.selectedWallet.value = wallet
                owner.dismissAllowingStateLoss()
        }
    }

    override fun onError(error: ConnectError) {
        ToastUtils.showError(error.message)
        // If no previous chain was saved, the current chain is left unchanged.
        val chain = owner.previousChain
        if (chain != null) {
            ParticleConnect.setChain(chain)
        }
    }
}
