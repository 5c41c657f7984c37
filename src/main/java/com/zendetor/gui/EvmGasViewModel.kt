/*
 * Holds the state for an EVM gas screen: LiveData for the parameters, the send state and a
 * repeating countdown, plus suspend helpers that turn an ERC-20, ERC-721 or ERC-1155 transfer into
 * calldata through ParticleNetwork.getEvm() and pass it to EvmGasEstimator for an Int gas
 * estimate. The countdown runs in viewModelScope, so it is cancelled when the ViewModel is
 * cleared. The estimate helpers are suspend functions and must be called from a coroutine.
 */
package com.zendetor.gui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zendetor.api.getEvm
import com.zendetor.api.infrastructure.net.data.resp.EvmGasResult
import com.zendetor.api.service.DBService
import com.zendetor.base.ParticleNetwork
import com.zendetor.gui.utils.Constants
import com.zendetor.gui.viewmodel.EvmGasParams
import java.io.IOException
import java.math.BigDecimal
import java.math.BigInteger
import kotlin.math.pow
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONException

class EvmGasViewModel : BaseViewModel() {
    val paramsData = MutableLiveData<EvmGasParams>()
    val stateData = MutableLiveData<SendInitData>()
    var params: EvmGasParams? = null

    val countdownData = MutableLiveData<Int>()

    var gasJob: Job? = null
    var countdownJob: Job? = null
    val totalMillis = 10_000L
    val tickMillis = 1_000L
    /**
     * Starts at totalMillis / 1000 = 10, and nothing here resets it, so restarting the countdown
     * resumes from the current value.
     */
    var secondsLeft = (totalMillis / 1000).toInt()
    var gasResult: EvmGasResult? = null
    var rate: Double = 0.0
    var gasLimit: Int = 0


    /**
     * Cancels any earlier ticker first so that only one job decrements secondsLeft. The values
     * posted run 9, 8, …, 0, then 10, 9, …, because the step down to -1 is replaced by 10 after
     * the delay.
     */
    fun startCountdown() {
        countdownJob?.cancel()
        countdownJob = viewModelScope.launch {
            // ticks down once per tickMillis and wraps back to 10 after passing zero
            repeat(Int.MAX_VALUE) {
                secondsLeft--
                delay(tickMillis)
                if (secondsLeft < 0) {
                    secondsLeft = 10
                }
                // viewModelScope dispatches on the main thread, which LiveData's value setter
                // requires.
                countdownData.value = secondsLeft
            }
        }
    }

    /**
     * Uses the cached rate stored for the current chain name, chain id and native token, and
     * fetches the price only when that lookup returns null.
     */
    suspend fun getNativeRate(): Double? {
        return DBService.getRatesDao().getRate(
            ParticleNetwork.getChainName(),
            ParticleNetwork.getChainId(),
            Constants.NATIVE
        ) ?: PriceFetcher.fetchPrice(Constants.NATIVE)
    }

    @Throws(IOException::class, JSONException::class)
    suspend fun estimateGas(to: String): Int {
        return EvmGasEstimator.estimateGas(to)
    }

    suspend fun transferErc20(
        tokenAddress: String,
        recipient: String,
        uiAmount: String
    ): Int {
        val decimels = DecimalsFetcher.fetchDecimals(tokenAddress)
        val amountInWei: BigInteger =
            BigDecimal.valueOf(uiAmount.toDouble())
                .multiply(BigDecimal.valueOf(10.0.pow(decimels.toDouble())))
                .toBigInteger()
        val tx = ParticleNetwork.getEvm().erc20Transfer(tokenAddress, recipient, amountInWei)
        // estimate for the encoded transfer call, sending no native value
        return EvmGasEstimator.estimateGasForTx(
            ParticleNetwork.getWalletAddress(),
            tokenAddress,
            "0x0",
            tx
        )
    }

    suspend fun transferNft(
        erc1155: Boolean,
        contract: String,
        recipient: String,
        tokenId: String
    ): Int {
        // ERC-721 transfers by token id alone, while ERC-1155 also needs an amount, fixed here at
        // one, and an empty data payload "0x".
        val tx: String = if (!erc1155) {
            ParticleNetwork.getEvm().erc721SafeTransferFrom(
                contract,
                ParticleNetwork.getWalletAddress(),
                recipient,
                tokenId
            )
        } else {
            ParticleNetwork.getEvm().erc1155SafeTransferFrom(
                contract,
                ParticleNetwork.getWalletAddress(),
                recipient,
                tokenId,
                BigInteger.valueOf(1),
                "0x"
            )
        }
        // Estimated as a call from the wallet to the NFT contract with zero native value.
        return EvmGasEstimator.estimateGasForTx(
            ParticleNetwork.getWalletAddress(),
            contract,
            "0x0",
            tx
        )
    }
}
