package com.zendetor.gui

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

/**
 * Repeatedly refreshes the gas state of the view model, waiting totalMillis between rounds.
 * A failed round is printed and tried again in the next one; cancellation ends the loop.
 */
internal class GasRefreshLoop(
    private val viewModel: EvmGasViewModel,
    private val erc1155: Boolean,
    private val contract: String,
    private val recipient: String,
    private val tokenId: String,
) {
    suspend fun run() {
        var step = 0
        val totalSteps = Int.MAX_VALUE
        // Ends only when cancelled or after Int.MAX_VALUE rounds.
        while (step < totalSteps) {
            try {
                viewModel.rate = viewModel.getNativeRate() ?: 0.0
                viewModel.gasLimit = viewModel.transferNft(erc1155, contract, recipient, tokenId)
                viewModel.gasResult = EvmGasEstimator.getSuggestedGasFees()
                viewModel.stateData.value =
                    GasState(
                        viewModel.rate,
                        viewModel.gasLimit,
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
