/*
 * Confirmation dialog for a swap described by the activity-scoped SwapViewModel. It shows both
 * tokens and addresses and runs a 15-second countdown, after which the progress view is swapped
 * for a refresh view. showProgress switches them back. Continue shows the loading dialog and hands
 * the work to SendTransactionAction on EVM chains or to SignAllTransactionsTask otherwise. The
 * price refresh button runs LoadingDismissTask. On dismissal the callback receives confirmed.
 */
package com.zendetor.gui

import android.content.DialogInterface
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import coil.Coil
import coil.request.ImageRequest
import com.blankj.utilcode.util.LogUtils
import com.alvalix.common.IConnectAdapter
import com.zendetor.api.solana
import com.zendetor.base.ParticleNetwork
import java.math.BigInteger
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SwapConfirmDialog :
    BaseBindingFragment<SwapConfirmDialogBinding>(R.layout.pn_fragment_swap_confirm_dialog) {
    private var resumeJob: Job? = null
    private var countdownJob: Job? = null

    companion object {
    }

    val viewModel by activityViewModels<SwapViewModel>()

    var callback: ShimmerListener? = null
    /**
     * Passed to callback in onDismiss with whatever value it holds at that moment.
     */
    var confirmed = true

    /**
     * Seconds remaining in the countdown. The value survives pause and resume and is reset to 15
     * once it drops below 1.
     */
    private var secondsLeft = 15
    private val tickMillis = 1000L

    var connectAdapter: IConnectAdapter? = null

    private fun updateChainHeader() {
        binding.tvChainName.text = if (ParticleNetwork.getChainInfo().isMainnet) {
            ParticleNetwork.getChainInfo().chainName.displayName
        } else {
            "${ParticleNetwork.getChainInfo().chainName} ${ParticleNetwork.getChainInfo().chainId}"
        }
        binding.ivChain.setImageResource(ChainWalletHelper.instance.getChainIconId(null))
    }

    override fun initView() {
        super.initView()
        updateChainHeader()
        // Any failure here, such as a null token hit by !!, is only printed, and the countdown
        // then never starts.
        try {
            val ivFromToken = binding.ivFromToken
            val fromLogo = viewModel.fromToken!!.logoURI
            Coil.imageLoader(ivFromToken.context)
                .enqueue(ImageRequest.Builder(ivFromToken.context).data(fromLogo).target(ivFromToken).build())
            val ivToToken = binding.ivToToken
            val toLogo = viewModel.toToken!!.logoURI
            Coil.imageLoader(ivToToken.context)
                .enqueue(ImageRequest.Builder(ivToToken.context).data(toLogo).target(ivToToken).build())
            binding.tvFromInfo.text = viewModel.fromAddress + " " + viewModel.fromToken!!.name
            binding.tvToInfo.text = viewModel.toAddress + " " + viewModel.toToken!!.name
            binding.tvToSymbol.text = viewModel.outputSymbol
            startCountdown()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        callback?.onShimmerChanged(confirmed)
    }

    override fun onPause() {
        super.onPause()
        // The countdown stops while paused and secondsLeft keeps its value. onResume restarts it
        // from there.
        countdownJob?.cancel()
    }

    override fun onResume() {
        super.onResume()
        // The countdown restarts only if it was cancelled while the progress view is still
        // visible. Once it has run out, the progress view is GONE and the refresh view stays.
        if (countdownJob?.isCancelled == true && binding.progressLayout.visibility == View.VISIBLE) {
            startCountdown()
        }
        if (connectAdapter != null) {
            resumeJob?.cancel()
            // Closes a still showing loading dialog after ten seconds
            resumeJob = lifecycleScope.launch {
                // The dismissal check fires when countDown reaches 1: one initial delay plus nine
                // more gives about ten seconds.
                var countDown = 10
                if (countDown <= 0) return@launch
                delay(1000)
                while (true) {
                    LogUtils.d("countDown $countDown")
                    if (countDown == 1 && LoadingState.dialog?.isShowing == true) {
                        LoadingState.animation?.stop()
                        LoadingState.dialog?.dismiss()
                    }
                    countDown --
                    if (countDown <= 0) break
                    delay(1000)
                }
            }
        }
    }

    override fun setListeners() {
        super.setListeners()
        binding.ivClose.setOnClickListener { dismissAllowingStateLoss() }
        // EVM chains send the transaction directly, and other chains sign all transactions first.
        binding.btContinue.setOnSafeClick {
            LoadingState.show(requireContext())
            if (ParticleNetwork.isEvmChain()) {
                lifecycleScope.launch {
                    SendTransactionAction(this@SwapConfirmDialog).sendTransaction()
                }
            } else {
                lifecycleScope.launch {
                    SignAllTransactionsTask(this@SwapConfirmDialog).sign()
                }
            }
        }

        binding.rlUpdatePrice.setOnSafeClick {
            lifecycleScope.launch {
                LoadingDismissTask(this@SwapConfirmDialog).run()
            }
        }
    }

    fun startCountdown() {
        countdownJob?.cancel()
        countdownJob = lifecycleScope.launch {
            // Repeating Int.MAX_VALUE times keeps the loop going until the job is cancelled.
            repeat(Int.MAX_VALUE) {
                // For example, secondsLeft 9 is shown as "0:09".
                binding.tvCountdown.text = "0:" + String.format("%02d", secondsLeft)
                secondsLeft--
                delay(tickMillis)
                // Trace from 15: the display shows 0:15 down to 0:01, and after the tick that
                // drops secondsLeft to 0 the views switch.
                if (secondsLeft < 1) {
                    secondsLeft = 15
                    // Cancelling its own job ends the loop at the next delay.
                    countdownJob?.cancel()
                    binding.progressLayout.visibility = View.GONE
                    binding.refreshLayout.visibility = View.VISIBLE
                }
            }
        }
    }

    suspend fun loadSwapQuote() {
        if (!ParticleNetwork.isEvmChain()) {
            val inAmount = BigInteger.valueOf(viewModel.amount.toLong())
            val quote = viewModel.fetchSolanaQuote(
                viewModel.fromToken!!.address,
                viewModel.toToken!!.address,
                inAmount
            )
            // Only the first quote returned is kept.
            viewModel.solanaQuote = quote[0]
        } else {
            val inAmount = BigInteger.valueOf(viewModel.amount.toLong())
            // The provider of the earlier EVM quote is passed as the protocol, so evmQuote must be
            // set before this call.
            viewModel.swapResult = viewModel.fetchEvmSwap(
                inputMint = viewModel.fromToken!!.address,
                outputMint = viewModel.toToken!!.address,
                amount = inAmount,
                slippage = viewModel.slippage,
                protocol = viewModel.evmQuote!!.provider
            )
        }
    }

    fun showProgress() {
        binding.progressLayout.visibility = View.VISIBLE
        binding.refreshLayout.visibility = View.GONE
    }

    /**
     * Waits three seconds, then returns whether the Solana client reports the signature as
     * confirmed.
     */
    suspend fun waitForConfirmation(signature: String) = run {
        delay(3000)
        ParticleNetwork.solana.checkTransactionConfirmed(signature)
    }

}
