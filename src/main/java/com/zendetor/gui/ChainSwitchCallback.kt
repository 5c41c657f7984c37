/*
 * Handles the outcome of a chain switch started from SwitchChainDialog2. On failure it shows an
 * error toast and closes the host activity. On success it saves the new chain name and ID to the
 * stored wallet, posts a ChainChangeEvent, answers the dialog's topic over ParticleWalletConnect,
 * then closes the activity.
 */
package com.zendetor.gui

import androidx.lifecycle.lifecycleScope
import com.zendetor.base.ChainInfo
import com.zendetor.network.service.ChainChangeCallBack
import com.zendetor.walletconnect.ParticleWalletConnect
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class ChainSwitchCallback(val fragment: SwitchChainDialog2, val chainInfo: ChainInfo) :
    ChainChangeCallBack {
    override fun failure() {
        ToastUtils.showError(R.string.pn_failed)
        fragment.requireActivity().finish()
    }

    override fun success() {
        fragment.lifecycleScope.launch {
            val wallet =
                ParticleWallet.getWallet()!!
            wallet.chainName = chainInfo.chainName.toString()
            wallet.chainIdName = chainInfo.chainId.toString()
            ParticleWallet.setWallet(wallet)

            EventBus.getDefault().post(ChainChangeEvent(chainInfo))
            ParticleWalletConnect.sendSuccessResponse(fragment.topic, null)
            fragment.requireActivity().finish()
        }
    }

}
