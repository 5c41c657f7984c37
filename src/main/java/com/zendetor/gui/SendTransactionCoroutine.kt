/*
 * Builds a serialized Solana transfer for WalletSolSendFragment and hands it to the current
 * wallet's connect adapter for signing and sending. run serializes either a native transfer or a
 * token transfer, scaling the entered amount into integer base units, then looks up the adapter
 * for ParticleWallet.wallet. The nested callback receives the adapter's result: a non-empty
 * transaction string saves the entered address, shows success and finishes the activity, while an
 * error resets the send button and may log out. Any exception thrown while serializing or looking
 * up the adapter resets the button and shows the failure with the exception message.
 */
package com.zendetor.gui

import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import com.alvalix.common.TransactionCallback
import com.alvalix.common.model.ConnectError
import com.zendetor.api.infrastructure.net.data.SerializeSOLTransReq
import com.zendetor.api.infrastructure.net.data.SerializeTokenTransReq
import com.zendetor.api.service.DBService
import com.zendetor.base.ParticleNetwork
import com.zendetor.connect.ParticleConnectAdapter
import com.zendetor.gui.ui.send.fragment.WalletSolSendFragment
import com.zendetor.gui.utils.Constants
import com.zendetor.gui.utils.WalletUtils
import com.solana.adapter.SolanaConnectAdapter
import kotlinx.coroutines.launch
import kotlin.math.pow
import kotlin.math.roundToLong

/**
 * address is placed in each request right after the wallet's own address, and amount is in whole
 * token units before scaling.
 */
internal class SendTransactionCoroutine(
    private val fragment: WalletSolSendFragment,
    private val address: String,
    private val amount: Double
) {
    suspend fun run() {
        try {
            val serializeTrans: String
            // Only a token equal to Constants.NATIVE takes the native path; any other value is
            // used as a token address for the database lookup.
            if (fragment.token == Constants.NATIVE) {
                // Amount is converted to lamports using the native SOL decimals
                serializeTrans = SolanaTransactionSerializer.serializeSolTransaction(
                    SerializeSOLTransReq(
                        ParticleNetwork.getWalletAddress(),
                        address,
                        amount.times(10.0.pow(Constants.solDecimals))
                            .roundToLong()
                    )
                ).transaction.serialized
            } else {
                // The lookup is keyed by wallet, chain name, chain id and token; if no row is
                // found, token!! throws and the catch block below reports the failure.
                val token = DBService.getTokenInfoDao().getTokenInfoJoinByAddress(
                    ParticleNetwork.getWalletAddress(),
                    ParticleNetwork.getChainName(),
                    ParticleNetwork.getChainId(),
                    fragment.token
                )
                // Amount is scaled by the token's decimals and rounded to the nearest unit, e.g. 1.5 with
                // 6 decimals gives 1500000.
                serializeTrans =
                    SolanaTransactionSerializer.serializeTokenTransaction(
                        SerializeTokenTransReq(
                            ParticleNetwork.getWalletAddress(),
                            address,
                            fragment.token,
                            amount.times(
                                10.0.pow(
                                    token!!.tokenInfo.decimals
                                )
                            ).roundToLong()
                        )
                    ).transaction.serialized
            }

            // ParticleWallet.wallet must be set before run; a null wallet throws here and ends in
            // the catch block.
            val connectAdapter = WalletUtils.getConnectAdapter(ParticleWallet.wallet!!)
            // For any other adapter type the button is reset at once, yet signing is still
            // requested below.
            if (connectAdapter !is ParticleConnectAdapter && connectAdapter !is SolanaConnectAdapter) {
                fragment.resetSendButton()
            }

            // If no adapter is returned, the ?. call skips sending, so no callback ever fires.
            connectAdapter?.signAndSendTransaction(
                ParticleNetwork.getWalletAddress(),
                serializeTrans,
                SendTransactionCallback(fragment)
            )
        } catch (e: Exception) {
            e.printStackTrace()
            // Resetting the button lets the user retry when the transaction never reached the
            // adapter.
            fragment.resetSendButton()
            ToastUtils.showError(fragment.getString(R.string.pn_send_failed) + " " + e.message)
        }
    }

    /**
     * Receives the adapter's outcome; every path resets the send button first.
     */
    private class SendTransactionCallback(private val fragment: WalletSolSendFragment) :
        TransactionCallback {
        override fun onTransaction(transaction: String?) {
            fragment.resetSendButton()
            // Only a non-empty string counts as sent; null or empty is reported as a failure.
            if (!TextUtils.isEmpty(transaction)) {
                // The entered address is saved through the view model only after a successful
                // send.
                fragment.viewModel.saveAddress(fragment.binding.etAddress.getTextOrEmpty())
                ToastUtils.showSuccess(fragment.getString(R.string.pn_send_success))
                fragment.requireActivity().finish()
            } else {
                ToastUtils.showError(fragment.getString(R.string.pn_send_failed))
            }
        }

        override fun onError(error: ConnectError) {
            fragment.resetSendButton()
            ToastUtils.showError(error.message + " " + error.code)
            // Codes 10005 and 8005 also log out the current wallet, launched in the fragment's
            // lifecycle scope.
            if (error.code == 10005 || error.code == 8005) {
                fragment.lifecycleScope.launch { WalletUtils.logout(ParticleWallet.wallet!!) }
            }
        }
    }
}
