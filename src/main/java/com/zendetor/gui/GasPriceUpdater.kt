package com.zendetor.gui

import com.blankj.utilcode.util.LogUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

class GasPriceUpdater(
    private val sourceModel: EvmGasViewModel,
    private val tokenAddress: String,
    private val recipient: String,
    private val amount: String,
) {
    /**
     * Polls every totalMillis until the coroutine is cancelled; a failed round is printed and
     * tried again in the next one.
     */
    suspend fun run() {
        var i = 0;
        while (i < Int.MAX_VALUE) {
            try {
                LogUtils.d("getSendTokenInitData")
                sourceModel.rate = sourceModel.getNativeRate() ?: 0.0
                sourceModel.gasLimit =
                    sourceModel.transferErc20(tokenAddress, recipient, amount)
                // 获取 gas
                val gas = EvmGasEstimator.getSuggestedGasFees()
                sourceModel.gasResult = gas
                // Publishes rate, gasLimit and gas together as one state.
                sourceModel.stateData.value = GasState(
                    sourceModel.rate,
                    sourceModel.gasLimit,
                    sourceModel.gasResult!!
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // totalMillis sets the polling interval.
            delay(sourceModel.totalMillis)
            i++
        }
    }
}
