/*
 * Receives the outcome of an external wallet connection from the connect tab dialog. On success it
 * rejects an address already stored for that wallet type; otherwise it builds a wallet, sets its
 * chain and publishes it to the owner's view model. On error it shows the error message. Both
 * paths dismiss the dialog first. The database work runs in the owner's lifecycle scope, on the
 * main thread, which allows setting LiveData directly.
 */
package com.zendetor.gui

import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.LogUtils
import com.alvalix.common.model.Account
import com.alvalix.common.model.ConnectError
import com.zendetor.api.infrastructure.db.table.WalletType
import com.zendetor.api.service.DBService
import com.zendetor.base.EthereumChain
import com.zendetor.base.EthereumChainId
import com.zendetor.base.ParticleNetwork
import com.zendetor.connect.ParticleConnect
import com.zendetor.gui.ui.setting.manage_wallet.dialog.WallectConnectTabCallback
import com.zendetor.gui.ui.setting.manage_wallet.dialog.WalletConnectTabFragment
import com.zendetor.gui.utils.WalletUtils
import kotlinx.coroutines.launch

class WalletConnectListener(private val fragment: WalletConnectTabFragment, private val owner: WalletChooseFragment) : WallectConnectTabCallback {
    override fun onConnect(account: Account, wallectType: WalletType) {
        fragment.dismissAllowingStateLoss()
        val lifecycleScope = owner.lifecycleScope
        lifecycleScope.launch {
            val publicAddress = account.publicAddress
            val exist = DBService.walletDao.isAddressExist(publicAddress, wallectType.toString())
            // Duplicates are matched on the address together with the wallet type's string form.
            // The same address under another type passes.
            if (exist){
                val string = ParticleNetwork.context.getString(R.string.pn_address_exist)
                ToastUtils.showError(string)
                return@launch
            }

            // On a non-EVM chain, the connection is switched to Ethereum mainnet before the wallet
            // is created.
            if (!ParticleNetwork.isEvmChain()) {
                ParticleConnect.setChain(EthereumChain(EthereumChainId.Mainnet))
            }
            val particleWallet = WalletUtils.createSelectedWallet(publicAddress, wallectType)
            WalletUtils.setWalletChain(particleWallet)
            owner.viewModel.walletLiveData.value = particleWallet
        }
    }

    override fun onConnectError(error: ConnectError) {
        fragment.dismissAllowingStateLoss()
        LogUtils.d("MetaMask error: $error")
        // The error's message is shown as-is.
        ToastUtils.showError(error.message)
    }

}
