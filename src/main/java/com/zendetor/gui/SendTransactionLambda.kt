/*
 * Builds a token transfer from the send fragment's gas state and text fields, then hands it to the
 * wallet's connect adapter to sign and send. The adapter's callback drives what follows. A
 * non-empty transaction id saves the recipient address and starts the success flow. An empty id
 * shows a failure message. An adapter error is logged after a delay and, for two error codes, logs
 * the wallet out. Both callback paths reset the send button first. invoke suspends, so it must be
 * called from a coroutine.
 */
package com.zendetor.gui

import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.LogUtils
import com.alvalix.common.TransactionCallback
import com.alvalix.common.model.ConnectError
import com.evm.adapter.EVMConnectAdapter
import com.zendetor.api.infrastructure.db.table.Wallet
import com.zendetor.base.ParticleNetwork
import com.zendetor.connect.ParticleConnect
import com.zendetor.connect.ParticleConnectAdapter
import com.zendetor.gui.ui.send.fragment.WalletEvmSendFragment
import com.zendetor.gui.ui.send.viewmodel.GasFeeMode
import com.zendetor.gui.FragmentMessageHelper.showFragmentString
import com.zendetor.gui.utils.WalletUtils
import com.zendetor.network.utils.toTronHex
import kotlinx.coroutines.launch

class SendTransactionLambda(private val fragment: WalletEvmSendFragment) {

    suspend operator fun invoke() {
        // When a gas mode is selected, gasParams must be non-null and supplies the limit. With
        // GasFeeMode.none the fragment's gasLevel is passed instead.
        val gasLimit = if (fragment.gasFeeMode != GasFeeMode.none) {
            fragment.gasParams!!.gasLimit
        } else {
            fragment.gasLevel
        }
        // none is mapped to standard so the builder always receives a concrete mode.
        val gasFeeMode =
            if (fragment.gasFeeMode == GasFeeMode.none) GasFeeMode.standard else fragment.gasFeeMode

        // The recipient and amount are read with spaces removed. The amount must parse as a
        // Double, and the converted address is forced non-null.
        val dataHex = TransactionBuilder2.buildTokenTransaction(
            gasFeeMode,
            fragment.token,
            fragment.binding.etAddress.getTextOrDefault().toTronHex()!!,
            fragment.binding.etSendAmount.getTextOrDefault().toDouble(),
            gasLimit,
            fragment.maxPriorityFee,
            fragment.maxFee
        )

        val wallet: Wallet = ParticleWallet.wallet!!
        val connectAdapter = WalletUtils.getConnectAdapter(wallet)
        if (connectAdapter !is ParticleConnectAdapter && connectAdapter !is EVMConnectAdapter) {
            fragment.resetSendButton()
        }

        // The current network's chain info is set on ParticleConnect before the send call is made.
        ParticleConnect.setChain(ParticleNetwork.chainInfo)
        try {
            // If no adapter is found, the safe call skips sending, so no callback fires.
            connectAdapter?.signAndSendTransaction(
                getWalletAddress(ParticleNetwork),
                dataHex,
                object : TransactionCallback {
                    override fun onTransaction(transaction: String?) {
                        fragment.resetSendButton()
                        LogUtils.d("transactionId: $transaction")
                        // A null or empty transaction id counts as failure and shows the failed
                        // message instead of saving the address.
                        if (!TextUtils.isEmpty(transaction)) {
                            fragment.sendViewModel.saveAddress(fragment.binding.etAddress.getTextOrDefault())
                            // The success flow runs in the fragment's lifecycleScope, so it is
                            // cancelled once that lifecycle is destroyed.
                            fragment.lifecycleScope.launch {
                                SendSuccessCoroutine(fragment).run()
                            }

                        } else {
                            showFragmentString(
                                fragment,
                                R.string.pn_failed,
                                "getString(R.string.pn_failed)",
                                Toaster
                            )
                        }
                    }

                    override fun onError(error: ConnectError) {
                        fragment.resetSendButton()
                        val data = error.message
                        val errorCode = error.code
                        // Logging runs as its own coroutine, so the logout check below does not
                        // wait for it.
                        fragment.lifecycleScope.launch {
                            DelayedLogCoroutine(data, errorCode).run()
                        }
                        // 指定错误码时登出当前钱包
                        if (error.code == 10005 || error.code == 8005) {
                            fragment.lifecycleScope.launch {
                                WalletUtils.logout(ParticleWallet.wallet!!)
                            }

                        }
                    }
                }
            )
        } catch (e: Exception) {
            // Exceptions thrown while starting the send are printed and reported with the
            // send-failed message, which differs from the failed message used for an empty
            // transaction id.
            e.printStackTrace()
            showFragmentString(
                fragment,
                R.string.pn_send_failed,
                "getString(R.string.pn_send_failed)",
                Toaster
            )
        }
    }
}
