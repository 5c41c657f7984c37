/*
 * Holds the state of a swap screen: the chosen tokens, the latest Solana or EVM quote, the swap
 * response, the amount, the addresses and the slippage, plus the token price as LiveData. The
 * suspend methods call the Solana or EVM API obtained from ParticleNetwork with the current wallet
 * address. Before each call they replace the NATIVE marker with that chain's own address. They
 * return what they fetch rather than storing it, so callers must assign solanaQuote, evmQuote or
 * swapResult themselves. Only fetchPrice writes to state.
 */
package com.zendetor.gui

import androidx.lifecycle.MutableLiveData
import com.zendetor.api.getEvm
import com.zendetor.api.getSolana
import com.zendetor.api.infrastructure.net.data.resp.ParticleGetSwapResp
import com.zendetor.api.infrastructure.net.data.resp.QuoteInfoEVM
import com.zendetor.api.infrastructure.net.data.resp.QuoteInfoSOL
import com.zendetor.api.logic.RatesLogic
import com.zendetor.base.ParticleNetwork
import com.zendetor.gui.ui.swap.SwapActivity
import com.zendetor.gui.utils.Constants
import java.math.BigInteger

class SwapViewModel : BaseViewModel() {

    var fromToken: SwapActivity.SwapTokenInfo? = null
    var toToken: SwapActivity.SwapTokenInfo? = null

    var solanaQuote: QuoteInfoSOL? = null
    var evmQuote: QuoteInfoEVM? = null
    var swapResult: ParticleGetSwapResp? = null
    // the other names the swap screens use for these
    var solQuote by ::solanaQuote
    /**
     * Read-only alias, so a new EVM quote must be assigned through evmQuote.
     */
    val quoteInfo get() = evmQuote
    var evmSwapResp by ::swapResult

    /**
     * LiveData setValue must run on the main thread, so fetchPrice has to be called from a
     * main-thread coroutine.
     */
    var price = MutableLiveData(0.0)

    var amount: BigInteger = BigInteger.valueOf(0)

    var fromAddress = ""
    var toAddress = ""

    var outputSymbol = ""

    /**
     * Callers pass it as a Float to fetchEvmSwap, but fetchEvmQuote takes slippage as its own
     * String argument.
     */
    var slippage = 0.5f

    suspend fun fetchPrice(address: String) {
        try {
            val rateList = RatesLogic.getRate(listOf(address))
            if (rateList.isNotEmpty()) {
                val rate = rateList[0]
                // Only the first currency of the first rate is used; an empty currencies list
                // yields 0.0.
                val currency = if (rate.currencies.isNotEmpty()) rate.currencies[0] else null
                price.value = currency?.price ?: 0.0
            } else {
                price.value = 0.0
            }
        } catch (ex: Exception) {
            price.value = 0.0
            ex.printStackTrace()
        }
    }

    suspend fun fetchSolanaQuote(
        inputMint: String,
        outputMint: String,
        amount: BigInteger
    ): List<QuoteInfoSOL> {
        val solana = ParticleNetwork.getSolana()
        // For example, inputMint NATIVE is sent as Constants.solAddress, while any other mint is
        // passed through unchanged.
        val quoteResp = solana.getQuote(
            getWalletAddress(ParticleNetwork),
            if (inputMint == Constants.NATIVE) Constants.solAddress else inputMint,
            if (outputMint == Constants.NATIVE) Constants.solAddress else outputMint,
            amount
        )
        // Returns every quote the API gave; the caller picks one and stores it in solanaQuote.
        return quoteResp.result
    }

    suspend fun fetchEvmQuote(
        inputMint: String,
        outputMint: String,
        amount: BigInteger,
        slippage: String
    ): QuoteInfoEVM {
        val evm = ParticleNetwork.getEvm()
        return evm.getQuote(
            getWalletAddress(ParticleNetwork),
            if (inputMint == Constants.NATIVE) Constants.evmAddress else inputMint,
            if (outputMint == Constants.NATIVE) Constants.evmAddress else outputMint,
            amount,
            slippage
        ).result
    }

    suspend fun fetchEvmSwap(
        inputMint: String,
        outputMint: String,
        amount: BigInteger,
        slippage: Float,
        protocol: String
    ): ParticleGetSwapResp {
        val evm = ParticleNetwork.getEvm()
        // Unlike the quote methods, this returns the whole response rather than its result field.
        return evm.particleSwapGetSwap(
            getWalletAddress(ParticleNetwork),
            if (inputMint == Constants.NATIVE) Constants.evmAddress else inputMint,
            if (outputMint == Constants.NATIVE) Constants.evmAddress else outputMint,
            amount,
            slippage,
            protocol
        )
    }
}
