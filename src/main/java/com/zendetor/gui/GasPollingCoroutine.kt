/*
 * Repeatedly refreshes gas data on an EvmGasViewModel and publishes the rate, gas limit and
 * suggested fees together as one GasState through its stateData. Each round waits totalMillis
 * before the next, whether or not it succeeded.
 */
package com.zendetor.gui

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

class GasPollingCoroutine(
    private val estimator: EvmGasViewModel,
    private val toAddress: String
) {
    suspend fun poll() {
        var count = 0
        val maxCount = Int.MAX_VALUE

        // The bound is Int.MAX_VALUE, so polling runs until cancelled.
        while (count < maxCount) {
            try {
                // A missing native rate is stored as 0.0, not left null.
                estimator.rate = estimator.getNativeRate() ?: 0.0
                estimator.gasLimit = estimator.estimateGas(toAddress)
                estimator.gasResult =  EvmGasEstimator.getSuggestedGasFees()
                estimator.stateData.value = GasState(
                    estimator.rate,
                    estimator.gasLimit,
                    estimator.gasResult!!
                )
            } catch (e: CancellationException) {
                // Rethrowing cancellation lets the caller stop the loop, which the generic catch
                // below would otherwise swallow.
                throw e
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The delay also follows failed rounds, so errors retry at the same interval.
            delay(estimator.totalMillis)
            count++
        }
    }
}
