/*
 * Fetches the Solana swap transactions for the host dialog's current quote, serializes them, and
 * passes them to the connected wallet for batch signing. On success, the signatures go to
 * SendAllTransactionsJob in the host's lifecycle scope. On any failure, the shared loading
 * indicator stops and a toast shows the error.
 */
package com.zendetor.gui

import androidx.lifecycle.lifecycleScope

import com.blankj.utilcode.util.LogUtils
import com.alvalix.common.SignAllCallback
import com.alvalix.common.model.ConnectError
import com.zendetor.api.getSolana
import com.zendetor.base.ParticleNetwork
import com.zendetor.gui.utils.WalletUtils

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

class SignAllTransactionsTask(private val host: SwapConfirmDialog) {

    suspend fun sign() {
        try {
            val solAdapter = ParticleNetwork.getSolana()
            val from = ParticleNetwork.getWalletAddress()
            // A !! assertion that fails here throws into the generic catch below, so a missing
            // quote or wallet shows up as an error toast.
            val info = host.viewModel.solanaQuote!!
            val transactions = solAdapter.swapGetTransactions(from, info)
            val arTransactions = transactions.map { it.serialized }.toTypedArray()
            val wallet = ParticleWallet.wallet!!
            val walletAdapter = WalletUtils.getConnectAdapter(wallet)
            walletAdapter!!.signAllTransactions(
                ParticleNetwork.getWalletAddress(),
                arTransactions,
                SignAllListener(host)
            )
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that a cancelled coroutine is not reported as a failure.
            throw e
        } catch (e: Exception) {
            LoadingState.animation?.stop()
            LoadingState.dialog?.dismiss()
            val errorMsg = e.message ?: host.getString(R.string.pn_failed)
            Toaster.showError(errorMsg)
            e.printStackTrace()
        }
    }

    class SignAllListener(private val host: SwapConfirmDialog) : SignAllCallback {
        override fun onError(error: ConnectError) {
            LoadingState.animation?.stop()
            LoadingState.dialog?.dismiss()
            LogUtils.d("swapdev", "onError:${error}")
            Toaster.showError(error.message)
            // Unlike the exception path in sign, a signing error also restarts the host's
            // countdown.
            host.startCountdown()
        }

        override fun onSigned(signatures: List<String>) {
            LogUtils.d("swapdev", "onSigned:${signatures}")
            // Because the job runs in lifecycleScope, sending is cancelled once the host's
            // lifecycle is destroyed.
            host.lifecycleScope.launch { SendAllTransactionsJob(signatures, host).sendAll() }
        }
    }
}
