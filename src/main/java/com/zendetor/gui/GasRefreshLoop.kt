package com.zendetor.gui

import kotlinx.coroutines.delay

/**
 * Repeatedly refreshes the gas state of the view model, waiting totalMillis between rounds.
 * Any exception ends the loop.
 */
internal class GasRefreshLoop(
    private val viewModel: EvmGasViewModel,
    private val autoRefresh: Boolean,
    private val walletId: String,
    private val token: String,
    private val network: String,
) {
    suspend fun run() {
        // delay throws CancellationException, so cancelling the coroutine also ends the loop
        // through this catch.
        try {
            var step = 0
            val totalSteps = Int.MAX_VALUE
            // Ends only through an exception or after Int.MAX_VALUE rounds.
            while (step < totalSteps) {
                viewModel.rate = viewModel.getNativeRate() ?: 0.0
                viewModel.retryCount = viewModel.transferNft(autoRefresh, walletId, token, network)
                viewModel.gasResult = EvmGasEstimator.getSuggestedGasFees()
                viewModel.stateData.value =
                    GasState(
                        viewModel.rate,
                        viewModel.retryCount,
                        viewModel.gasResult!!,
                    )
                // The wait follows each round, so the first refresh happens immediately.
                delay(viewModel.totalMillis)
                step++
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
