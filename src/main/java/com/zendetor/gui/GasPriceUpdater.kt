package com.zendetor.gui

import com.blankj.utilcode.util.LogUtils
import kotlinx.coroutines.delay

class GasPriceUpdater(
    private val sourceModel: EvmGasViewModel,
    private val ownerAddress: String,
    private val recipientAddress: String,
    private val chainName: String,
) {
    /**
     * Polls until the coroutine is cancelled or a step throws. Cancellation inside delay is an
     * Exception too, so it also ends here.
     */
    suspend fun run() {
        try {
            var i = 0;
            while (i < Int.MAX_VALUE) {
                LogUtils.d("getSendTokenInitData")
                sourceModel.rate = sourceModel.getNativeRate() ?: 0.0
                sourceModel.retryCount =
                    sourceModel.transferErc20(ownerAddress, recipientAddress, chainName)
                // 获取 gas
                val gas = EvmGasEstimator.getSuggestedGasFees()
                sourceModel.gasResult = gas
                // Publishes rate, retryCount and gas together as one state.
                sourceModel.stateData.value = GasState(
                    sourceModel.rate,
                    sourceModel.retryCount,
                    sourceModel.gasResult!!
                )
                // totalMillis sets the polling interval.
                delay(sourceModel.totalMillis)
                i++
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
