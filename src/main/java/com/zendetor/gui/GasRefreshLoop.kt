package com.zendetor.gui

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

/**
 * Repeatedly refreshes the gas state of the view model, waiting totalMillis between rounds.
 * A failed round is printed and tried again in the next one; cancellation ends the loop.
 */
internal class GasRefreshLoop(
    private val viewModel: EvmGasViewModel,
    private val autoRefresh: Boolean,
    private val walletId: String,
    private val token: String,
    private val network: String,
) {
    suspend fun run() {
        var step = 0
        val totalSteps = Int.MAX_VALUE
        // Ends only when cancelled or after Int.MAX_VALUE rounds.
        while (step < totalSteps) {
            try {
                viewModel.rate = viewModel.getNativeRate() ?: 0.0
                viewModel.retryCount = viewModel.transferNft(autoRefresh, walletId, token, network)
                viewModel.gasResult = EvmGasEstimator.getSuggestedGasFees()
                viewModel.stateData.value =
                    GasState(
                        viewModel.rate,
                        viewModel.retryCount,
                        viewModel.gasResult!!,
                    )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The wait follows each round, so the first refresh happens immediately.
            delay(viewModel.totalMillis)
            step++
        }
    }
}
