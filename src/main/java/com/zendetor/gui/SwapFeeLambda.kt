/*
 * Works out a swap quote and its gas fee for the swap screen, then decides whether the swap can go
 * ahead. It reads the chosen tokens from the activity's view model, scales the typed amount, and
 * fetches a quote. It then reads the wallet balance and the suggested gas fees, and shows the
 * output amount, rate and fee through activity methods. A native from-token may have its amount
 * cut to leave room for gas, and that amount is stored in activity.overrideInAmount. Any other
 * token goes through an approval check. Most exits stop and dismiss the shared LoadingDialog.
 */
package com.zendetor.gui

import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.zendetor.api.getEvm
import com.zendetor.api.infrastructure.net.data.ServerException
import com.zendetor.api.service.EvmService
import com.zendetor.base.ParticleNetwork
import com.zendetor.base.utils.prefixedHexToBigInteger
import com.zendetor.gui.ui.swap.SwapActivity
import com.zendetor.gui.utils.Constants
import java.math.BigDecimal
import java.math.BigInteger
import java.util.concurrent.CancellationException

class SwapFeeLambda(private val activity: SwapActivity, private val inputAmount: Double) {
    suspend operator fun invoke() {
        val fromToken = activity.swapViewModel.fromToken
        val toToken = activity.swapViewModel.toToken
        if (fromToken == null || toToken == null) {
            LoadingDialog.animation?.stop()
            LoadingDialog.dialog?.dismiss()
            return
        }
        try {
            // The typed amount is scaled by the from-token's decimals, and a result of zero is
            // treated as too small to quote.
            var amountToSwap = toScaledBigInteger(inputAmount, fromToken.decimals)
            if (amountToSwap.compareTo(BigInteger.valueOf(0)) == 0) {
                // 金额太小
                activity.showAmountTooLess()
                LoadingDialog.animation?.stop()
                LoadingDialog.dialog?.dismiss()
                return
            }
            /**
             * 查询Quote
             */
            try {
                // The quote is kept on the view model because the steps below read it there and
                // the activity's later calls may too.
                activity.swapViewModel.evmQuote =
                    activity.swapViewModel.fetchEvmQuote(
                        fromToken.address,
                        toToken.address,
                        amountToSwap,
                        "all"
                    )
            } catch (e: ServerException) {
                e.printStackTrace()
                // A null error data is replaced with an empty string so it does not show as text.
                ErrorTips.showError(e.error.message + " " + (e.error.data ?: ""))
                LoadingDialog.animation?.stop()
                LoadingDialog.dialog?.dismiss()
                return
            } catch (e: Exception) {
                e.printStackTrace()
                ErrorTips.showError(e.message ?: "")
                LoadingDialog.animation?.stop()
                LoadingDialog.dialog?.dismiss()
                return
            }
            // A missing quote clears the shown amounts rather than leaving a stale output on
            // screen.
            if (activity.swapViewModel.evmQuote == null) {
                activity.resetAmounts()
                LoadingDialog.animation?.stop()
                LoadingDialog.dialog?.dismiss()
                return
            }
            val evm: EvmService = ParticleNetwork.getEvm()
            val walletAddress = ParticleNetwork.getWalletAddress()
            val accountBalance = evm.getBalance(walletAddress)
            val gasFees = ParticleNetwork.getEvm().suggestedGasFees()
            val high = gasFees.result.high
            val estimatedGas = prefixedHexToBigInteger(activity.swapViewModel.evmQuote!!.estimatedGas);
            val totalFee = BigDecimal(estimatedGas);
            // The high tier's maxFeePerGas is multiplied by 10^9. For example, with estimatedGas
            // 0x5208 (21000) and maxFeePerGas 30, the fee is 21000 × 30e9 = 6.3e14.
            val gasPriceForAllGwei =
                BigDecimal.valueOf(high.maxFeePerGas.toDouble()).multiply(BigDecimal.valueOf(Math.pow(10.0, 9.0))); // gas fees with 18 precision

            val gasFeesAll = totalFee.multiply(gasPriceForAllGwei)
            activity.showOutAmount(BigInteger(activity.swapViewModel.evmQuote!!.toTokenAmount))
            activity.updateRate(
                BigInteger(activity.swapViewModel.evmQuote!!.fromTokenAmount),
                BigInteger(activity.swapViewModel.evmQuote!!.toTokenAmount)
            )
            // toBigInteger drops any fractional part of the fee, for both display and the balance
            // checks.
            activity.showFee(gasFeesAll.toBigInteger())
            // The native balance is checked against the fee alone, whatever the from-token, since
            // gas is paid natively.
            if (accountBalance < gasFeesAll.toBigInteger()) {
                activity.binding.tvSwapStatus.text =
                    activity.getString(R.string.pn_not_enough_fee_to_swap)
                LoadingDialog.animation?.stop()
                LoadingDialog.dialog?.dismiss()
                return
            }
            // When the swapped token is also the gas token, amount plus fee must fit in the
            // balance.
            if (activity.swapViewModel.fromToken!!.address == Constants.NATIVE) {
                // 原生代币用于Gas支出
                if (gasFeesAll.toBigInteger().add(amountToSwap)
                        .compareTo(accountBalance) > 0
                ) {
                    // 输入值已超出余额
                    val gasSafeFees = gasFeesAll.toBigInteger() * BigInteger.valueOf(6)
                    // Six times the fee is held back as a margin. For example, balance 1e15, fee
                    // 1e14 and amount 1e15 give 1.1e15 > 1e15, so the amount becomes 1e15 − 6e14 =
                    // 4e14. A negative result means even the fee cannot be covered.
                    amountToSwap = accountBalance.subtract(gasSafeFees)
                    activity.overrideInAmount = amountToSwap
                    if (amountToSwap.compareTo(BigInteger.valueOf(0)) < 0) {
                        activity.binding.tvSwapStatus.text =
                            activity.getString(R.string.pn_not_enough_fee_to_swap)
                        LoadingDialog.animation?.stop()
                        LoadingDialog.dialog?.dismiss()
                        return
                    }
                }
            }
            var isApproved = true
            // Only non-native tokens need an allowance for the quote's provider, and the result is
            // stored on the activity for the approve flow.
            if (activity.swapViewModel.fromToken!!.address != Constants.NATIVE) {
                val approvedInfo =
                    activity.checkApprove(
                        activity.swapViewModel.fromToken!!.address, amountToSwap,
                        activity.swapViewModel.evmQuote!!.provider
                    )
                isApproved = approvedInfo.approved
                LogUtils.d("SwapDebug", "检查授权结果：$isApproved")
                activity.approvedInfo = approvedInfo
                if (!isApproved) {
                    activity.updateApproveButton()
                }
            }
            if (!isApproved) {
                activity.disableSwapButton()
            } else {
                // A balance-capped amount from above takes precedence over the scaled input.
                val finalAmount =
                    activity.overrideInAmount ?: amountToSwap
                activity.loadSwapInfo(
                    finalAmount, activity
                        .swapViewModel.evmQuote!!.provider
                )
                activity.enableSwapButton()
                activity.binding.layoutApprove.visibility = View.GONE
            }
            LoadingDialog.animation?.stop()
            LoadingDialog.dialog?.dismiss()
            // The countdown starts after both the approved and the unapproved outcome, but not
            // after any early return.
            activity.startCountdown()
        } catch (e: ServerException) {
            e.printStackTrace()
            ErrorTips.showError(e.error.message + " " + e.error.data)
            LoadingDialog.animation?.stop()
            LoadingDialog.dialog?.dismiss()
        } catch (e: Exception) {
            // A cancelled quote leaves the loading dialog to the newer quote that replaced it.
            if (e is CancellationException) throw e
            e.printStackTrace()
            LoadingDialog.animation?.stop()
            LoadingDialog.dialog?.dismiss()
            ErrorTips.showError(e.message ?: "")
        }
    }

}
