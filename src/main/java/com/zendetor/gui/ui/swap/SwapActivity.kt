/*
 * Hosts the token swap screen, which either runs a native swap form or embeds a swap web page in
 * DAppBrowserFragment, depending on the active chain. For the native form, entered amounts and
 * picked tokens flow into requestQuote, which routes EVM chains to SwapEvmQuoteHolder and other
 * chains to requestSolQuote. A filled quote enables the swap button and starts a countdown, and
 * the swap button copies the form into SwapViewModel before opening SwapConfirmDialog. Shared
 * state (fromBalance, overrideInAmount, the three jobs, nativeTokenInfo, approvedInfo) lives in
 * public fields so the helper holders and callbacks can read and change it. fromBalance must be
 * loaded, by updateFiatValue, before any quote or balance check can proceed.
 */
package com.zendetor.gui.ui.swap

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import coil.Coil
import coil.request.ImageRequest
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.alvalix.common.IConnectAdapter
import com.zendetor.api.evm
import com.zendetor.api.infrastructure.db.result.TokenInfoJoinSplTokenRates
import com.zendetor.api.infrastructure.db.table.WalletTypeChain
import com.zendetor.api.infrastructure.net.data.resp.ApprovedInfo
import com.zendetor.api.service.DBService
import com.zendetor.api.solana
import com.zendetor.base.ArbitrumChain
import com.zendetor.base.ParticleNetwork
import com.zendetor.base.ParticleNetwork.getCurrency
import com.zendetor.base.SupportedSwapType
import com.zendetor.gui.ActivitySwapBinding
import com.zendetor.gui.AddressCheckCallback
import com.zendetor.gui.BaseBindingActivity
import com.zendetor.gui.ChainChangeEvent
import com.zendetor.gui.ChainWalletHelper
import com.zendetor.gui.ConfirmDismissListener
import com.zendetor.gui.ExplorerUrls
import com.zendetor.gui.FeatureFlags2
import com.zendetor.gui.FormatUtils2
import com.zendetor.gui.LoadingDialog
import com.zendetor.gui.ParticleWallet
import com.zendetor.gui.R
import com.zendetor.gui.SwapApprovalCoroutine
import com.zendetor.gui.SwapChoiceDialog
import com.zendetor.gui.SwapConfirmDialog
import com.zendetor.gui.SwapConnectCallback
import com.zendetor.gui.SwapCountdownDismissCoroutineHolder
import com.zendetor.gui.SwapEvmQuoteHolder
import com.zendetor.gui.SwapMaxFillHolder
import com.zendetor.gui.SwapMode
import com.zendetor.gui.SwapTipsDialogFragment
import com.zendetor.gui.SwapViewModel
import com.zendetor.gui.ToastUtils
import com.zendetor.gui.TokenListFetcher
import com.zendetor.gui.TokenSyncManager
import com.zendetor.gui.TransactionBuilder
import com.zendetor.gui.WalletConnectCallback3
import com.zendetor.gui.fromScaledBigInteger
import com.zendetor.gui.getTextOrDefault
import com.zendetor.gui.getWalletAddress
import com.zendetor.gui.keepDecimals
import com.zendetor.gui.setOnSafeClick
import com.zendetor.gui.toScaledBigInteger
import com.zendetor.gui.ui.browser.DAppBrowserFragment
import com.zendetor.gui.ui.chain_change.ChainChangeActivity
import com.zendetor.gui.ui.setting.manage_wallet.dialog.WalletConnectQRFragment
import com.zendetor.gui.ui.setting.manage_wallet.dialog.WalletConnectTabFragment
import com.zendetor.gui.ui.token_choice.WalletChoiceTokensActivity
import com.zendetor.gui.utils.Constants
import com.zendetor.gui.utils.WalletUtils
import com.zendetor.network.service.ChainChangeCallBack
import com.zendetor.network.ParticleNetworkAuth.setChainInfo
import com.wallet.connect.adapter.WalletConnectAdapter
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.math.BigDecimal
import java.math.BigInteger

class SwapActivity : BaseBindingActivity<ActivitySwapBinding>(R.layout.pn_activity_swap) {

    /**
     * Assigned in setObserver; the token pickers and chain chooser launch through it, and its
     * result callback tells them apart by result code.
     */
    lateinit var launcherResult: ActivityResultLauncher<Intent>

    private val viewModel: SwapViewModel by viewModels()
    /**
     * Public view of the private view model, for the helper holders and callbacks that receive
     * this activity.
     */
    val swapViewModel get() = viewModel

    /**
     * Kept only so setupContent can remove the web swap page when the chain switches back to the
     * native form.
     */
    var dAppFragment: DAppBrowserFragment? = null

    /**
     * Native token row for the current chain, read by initTokens; showFee uses its decimals, and
     * stays silent while it is null.
     */
    var nativeTokenInfo: TokenInfoJoinSplTokenRates? = null
    var approvedInfo: ApprovedInfo? = null
    /**
     * Raw balance of the from token as read from the local token table; null until updateFiatValue
     * finishes, and 0 when that read fails.
     */
    var fromBalance: BigInteger? = null

    /**
     * Set whenever the soft keyboard is shown; a later keyboard hide requests a quote only when
     * this is true.
     */
    var pendingRefresh = false
    /**
     * Reduced input amount chosen by requestSolQuote when a native-token swap would leave too
     * little for fees; the swap button uses it in place of the typed amount, and requestQuote
     * clears it.
     */
    var overrideInAmount: BigInteger? = null
    /**
     * Each new quote cancels the previous job before launching, so only the latest quote can write
     * to the form.
     */
    var quoteJob: Job? = null
    var resumeJob: Job? = null
    /**
     * Runs the countdown holder; resetCountdown and the swap button cancel it.
     */
    var countdownJob: Job? = null

    var qrFragment: WalletConnectQRFragment? = null
    var connectAdapter: IConnectAdapter? = null

    /**
     * Reset to 15 by resetCountdown and shown as "0:15".
     */
    var countdownSeconds = 15
    val refreshIntervalMs = 1000L

    /**
     * Unregisters the keyboard listener that setObserver registers on this window.
     */
    override fun onDestroy() {
        super.onDestroy()
        KeyboardUtils.unregisterSoftInputChangedListener(window)
    }

    /**
     * Delivered on the main thread by EventBus, so the chain label and icon can be rewritten
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ChainChangeEvent) {
        refreshChainDisplay()
    }

    /**
     * Only when a connect adapter has been stored; any earlier resume job is cancelled first so at
     * most one runs after each resume.
     */
    override fun onResume() {
        super.onResume()
        if (connectAdapter != null) {
            resumeJob?.cancel()
            resumeJob = lifecycleScope.launch {
                countdownDismiss()
            }
        }
    }

    /**
     * On chains whose swap type is Native the token rows are loaded in the background while
     * setupContent draws the form straight away.
     */
    override fun initView() {
        super.initView()
        if (ParticleNetwork.chainInfo.chainName.swapType == SupportedSwapType.Native) {
            lifecycleScope.launch { initTokens() }
        }
        setupContent()
    }

    /**
     * Picks between the native form and the web swap page, and is called again after a chain
     * change so the screen can flip either way.
     */
    fun setupContent() {
        // The native form is used only when the swap type is not DApp and ExplorerUrls has no swap
        // URL for the chain; any other case shows the web page.
        val isSwapBySDK =
            ParticleNetwork.chainInfo.chainName.swapType != SupportedSwapType.DApp && ExplorerUrls.getSwapUrl(
                ParticleNetwork.chainInfo
            ) == null
        if (isSwapBySDK) {
            binding.llSwapContent.visibility = View.VISIBLE
            binding.webContainer.visibility = View.GONE
            init()
            // Removes a web page left from an earlier chain so it does not keep running under the
            // hidden container.
            dAppFragment?.let {
                if (it.isAdded) {
                    supportFragmentManager.beginTransaction().remove(it).commit()
                }
            }
        } else {
            binding.llSwapContent.visibility = View.GONE
            binding.webContainer.visibility = View.VISIBLE
            refreshChainDisplay()

            dAppFragment = DAppBrowserFragment.newInstance(
                ExplorerUrls.getSwapUrl(ParticleNetwork.chainInfo),
                true
            )
            // replace drops whatever fragment the container held before adding the new page.
            supportFragmentManager.beginTransaction()
                .replace(R.id.webContainer, dAppFragment!!)
                .commit()
        }
    }

    /**
     * Puts the native form into its starting state: default slippage, chain label, empty to token
     * and amounts, no error, swap button disabled, approve button hidden and countdown reset.
     */
    fun init() {
        setDefaultSlippage()
        refreshChainDisplay()

        // Price impact is only filled by the non-EVM quote path, so its row is hidden on EVM
        // chains.
        if (ParticleNetwork.isEvmChain()) {
            binding.tvPriceImpact.visibility = View.GONE
            binding.tvPriceImpactLabel.visibility = View.GONE
            binding.ivPriceTip.visibility = View.GONE
        } else {
            binding.tvPriceImpact.visibility = View.VISIBLE
            binding.tvPriceImpactLabel.visibility = View.VISIBLE
            binding.ivPriceTip.visibility = View.VISIBLE
        }

        // Reset state
        viewModel.toToken = null
        resetAmounts()
        clearError()
        disableSwapButton()

        binding.btApprove.visibility = View.GONE

        resetCountdown()

        // Reset UI
        Coil.imageLoader(binding.ivBottomTokenIcon.context).enqueue(
            ImageRequest.Builder(binding.ivBottomTokenIcon.context)
                .data(R.drawable.pn_ic_token_unknown) // Load from drawable resource
                .target(binding.ivBottomTokenIcon) // Set target of image loading process
                .build()
        )
        binding.tvBottomTokenName.text = getString(R.string.pn_select_a_token)
    }

    /**
     * Default slippage is 1.5 on EVM chains and 0.5 elsewhere; the text is later parsed with
     * toFloat when the swap is loaded.
     */
    fun setDefaultSlippage() {
        if (ParticleNetwork.isEvmChain()) {
            binding.tvSlippage.text = "1.5"
        } else {
            binding.tvSlippage.text = "0.5"
        }
    }

    /**
     * Does nothing until a from token is set; the price fetch updates viewModel.price, whose
     * observer recomputes the fiat line.
     */
    fun updateTopToken() {
        val token = viewModel.fromToken ?: return

        binding.tvTopTokenName.text = token.name
        Coil.imageLoader(binding.ivTopTokenIcon.context).enqueue(
            ImageRequest.Builder(binding.ivTopTokenIcon.context).data(token.logoURI).target(binding.ivTopTokenIcon)
                .build()
        )

        lifecycleScope.launch {
            viewModel.fetchPrice(token.address)
        }
    }

    /**
     * Clears quote results only; the typed amount in etAmount is left alone.
     */
    fun resetAmounts() {
        binding.tvBottomAmount.text = ""
        binding.tvRate.text = "-"
        setDefaultSlippage()
        binding.tvFee.text = "-"
        binding.tvPriceImpact.text = "-"
        binding.tvBottomAmount.text = ""
    }

    fun updateBottomToken() {
        val token = viewModel.toToken ?: return

        binding.tvBottomTokenName.text = token.name
        Coil.imageLoader(binding.ivBottomTokenIcon.context).enqueue(
            ImageRequest.Builder(binding.ivBottomTokenIcon.context).data(token.logoURI)
                .target(binding.ivBottomTokenIcon).build()
        )
    }

    /**
     * Reads the from token's row twice: once for its raw balance, falling back to 0 when the row
     * is missing and the non-null assertion throws, and once for the label built by
     * TransactionBuilder.getFeeLabel.
     */
    fun updateFiatValue() {
        val fromToken = viewModel.fromToken ?: return
        lifecycleScope.launch {
            try {
                fromBalance = fetchTokenInfo(viewModel.fromToken!!.address)!!.tokenInfo.amount
            } catch (error: Exception) {
                fromBalance = BigInteger.valueOf(0)
            }

            val rates = fetchTokenInfo(fromToken.address)
            val fiatRate = TransactionBuilder.getFeeLabel(fromToken.address, rates)
            binding.tvBalance.text = fiatRate
        }
    }

    /**
     * Wires the form's buttons; every swap action assumes the activity is in native form mode.
     */
    override fun setListeners() {
        super.setListeners()
        binding.back.setOnSafeClick {
            finish()
        }

        // The from picker is sent the current to token address, and the to picker the current from
        // address, with "" when unset.
        binding.llTopToken.setOnSafeClick {
            launcherResult.launch(
                WalletChoiceTokensActivity.createIntent(
                    ParticleNetwork.context,
                    true,
                    false,
                    viewModel.toToken?.address ?: "",
                )
            )
        }

        binding.llBottomToken.setOnSafeClick {
            launcherResult.launch(
                WalletChoiceTokensActivity.createIntent(
                    ParticleNetwork.context,
                    true,
                    true,
                    viewModel.fromToken?.address ?: "",
                )
            )
        }

        // Needs both tokens; after the swap the amount text is cleared, which fires the text
        // watcher and onAmountChanged.
        binding.ivSwapFromTo.setOnSafeClick {
            if (viewModel.fromToken == null || viewModel.toToken == null) {
                return@setOnSafeClick
            }

            // Swap tokens
            val temp = viewModel.fromToken!!
            viewModel.fromToken = viewModel.toToken
            viewModel.toToken = temp

            updateTopToken()
            updateBottomToken()
            updateFiatValue()

            // Reset amounts
            binding.etAmount.setText("")
            resetAmounts()
            clearError()
        }

        // The max fill is skipped until a from token exists.
        binding.llMax.setOnSafeClick {
            viewModel.fromToken ?: return@setOnSafeClick

            lifecycleScope.launch {
                SwapMaxFillHolder.run(this@SwapActivity)
            }
        }

        binding.ivSlippageTip.setOnSafeClick {
            SwapTipsDialogFragment.show(
                supportFragmentManager,
                getString(R.string.pn_slippage_tolerance_title),
                getString(R.string.pn_slippage_tolerance_content)
            )
        }

        binding.ivPriceTip.setOnSafeClick {
            SwapTipsDialogFragment.show(
                supportFragmentManager,
                getString(R.string.pn_price_impact_title),
                getString(R.string.pn_price_impact_content)
            )
        }

        // The current slippage text is passed to the dialog under "KEY", and its listener is
        // attached after show.
        binding.llSlippageChoice.setOnSafeClick {
            val currentValue = binding.tvSlippage.text.toString()
            val dialog = SwapChoiceDialog()
            val bundle = Bundle()
            bundle.putString("KEY", currentValue)
            dialog.arguments = bundle
            dialog.show(supportFragmentManager, "javaClass")
            dialog.listener = SwapChoiceListener(this@SwapActivity)
        }

        // Returns true for every action, so the editor action is always consumed; only DONE hides
        // the keyboard.
        binding.etAmount.setOnEditorActionListener { view, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                KeyboardUtils.hideSoftInput(view)
            }
            true
        }

        // Every edit runs onAmountChanged, which only checks the balance and fiat value; quotes
        // are requested when the keyboard closes.
        binding.etAmount.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                onAmountChanged()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Asserts approvedInfo is set before anything else. When the wallet is not connected this
        // starts a connection, and for WalletConnect also shows the pairing QR, instead of
        // approving.
        binding.btApprove.setOnSafeClick {
            val info = approvedInfo!!
            if (!isWalletConnected()) {
                val connectAdapter = WalletUtils.getConnectAdapter(ParticleWallet.wallet!!)!!

                connectAdapter.connect(null, SwapConnectCallback(this@SwapActivity))

                if (connectAdapter is WalletConnectAdapter) {
                    val connectUrl = connectAdapter.qrCodeUri()
                    qrFragment = WalletConnectQRFragment.show(supportFragmentManager, connectUrl!!)
                }
            } else {
                lifecycleScope.launch {
                    SwapApprovalCoroutine(this@SwapActivity, info).run()
                }
            }
        }

        // Same rule as the chain arrow in refreshChainDisplay: the chooser opens only with more
        // than one mainnet chain or when FeatureFlags2 is enabled.
        binding.llChainChange.setOnSafeClick {
            val chainItems =
                ParticleWallet.supportChainInfos.filter { it.isMainnet }
            if (chainItems.size > 1 || FeatureFlags2.enabled) {
                val intent = Intent(this@SwapActivity, ChainChangeActivity::class.java)
                intent.putExtra("ChainChangeType", SwapMode.SWAP)
                launcherResult.launch(intent)
            }
        }
    }

    /**
     * Registers the result launcher, the keyboard listener, the price observer and the swap button
     * handler.
     */
    override fun setObserver() {
        super.setObserver()
        launcherResult =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                // Code 200 loads the returned token with isFrom false, code 300 with isFrom true,
                // and code 400 carries a chosen chain; any other code is ignored.
                if (it.resultCode == 200) {
                    val tokenAddress = it.data?.getStringExtra("SEARCH_ITEM_RESULT")
                    if (tokenAddress != null) {
                        selectToken(tokenAddress, false)
                    }
                } else if (it.resultCode == 300) {
                    val tokenAddress = it.data?.getStringExtra("SEARCH_ITEM_RESULT")
                    if (tokenAddress != null) {
                        selectToken(tokenAddress, true)
                    }
                } else if (it.resultCode == 400) {
                    val chainName = it.data?.getStringExtra("CHAIN_CHANGE_CHAIN_NAME_RESULT")
                    val chainId = it.data?.getStringExtra("CHAIN_CHANGE_CHAIN_ID_RESULT")

                    // Both chain extras are asserted non-null, so a 400 result without them
                    // throws.
                    val chainInfo = ChainWalletHelper.createChainInfo(chainName!!, chainId!!)
                    ParticleNetwork.setChainInfo(
                        chainInfo,
                        object : ChainChangeCallBack {
                            override fun failure() {
                                ToastUtils.showError(R.string.pn_failed)
                            }

                            // Saves the new wallet chain first; invokeOnCompletion runs whether
                            // that save finishes, fails or is cancelled.
                            override fun success() {
                                val job = lifecycleScope.launch {
                                    saveWalletChain(chainInfo)
                                }
                                // Native chains reload the form and token rows after the save;
                                // other chains hand off to SwapChainSetCallback.
                                if (ParticleNetwork.chainInfo.chainName.swapType == SupportedSwapType.Native) {
                                    job.invokeOnCompletion {
                                        lifecycleScope.launch {
                                            setupContent()
                                            refreshChainDisplay()
                                            initTokens()
                                        }
                                    }
                                } else {
                                    job.invokeOnCompletion(SwapChainSetCallback(chainInfo, this@SwapActivity))
                                }
                            }
                        },
                    )
                }
            }

        // A non-zero height means the keyboard is showing.
        KeyboardUtils.registerSoftInputChangedListener(this) { height ->
            if (height != 0) {
                pendingRefresh = true
            } else {
                if (!pendingRefresh) {
                    return@registerSoftInputChangedListener
                }

                // When the keyboard closes after being shown, a fresh quote is requested and the
                // countdown restarts from 15.
                requestQuote()
                resetCountdown()
            }
        }

        // Price updates recompute the fiat line and the balance error for the current amount.
        viewModel.price.observe(this) { _ ->
            onAmountChanged()
        }

        binding.btSwapToken.setOnSafeClick {
            // On EVM chains without a connected wallet the click only starts a connection, showing
            // the WalletConnect tab for that adapter, and returns.
            if (ParticleNetwork.isEvmChain() && !isWalletConnected()) {
                val connectAdapter = WalletUtils.getConnectAdapter(ParticleWallet.wallet!!)!!
                connectAdapter.connect(null, AddressCheckCallback())
                if (connectAdapter is WalletConnectAdapter) {
                    WalletConnectTabFragment().apply { setConnectCallback(WalletConnectCallback3()) }.show(supportFragmentManager, "")
                }
                return@setOnSafeClick
            }

            viewModel.apply {
                // A reduced amount from the native-token check in requestSolQuote takes priority
                // over the typed amount.
                this.amount = overrideInAmount ?: toScaledBigInteger(
                    binding.etAmount.getTextOrDefault("0").toDouble(),
                    viewModel.fromToken!!.decimals
                )
                this.fromAddress = FormatUtils2.formatAmount(
                    viewModel.amount,
                    viewModel.fromToken!!.decimals,
                    scale = viewModel.fromToken!!.decimals
                )
                this.toAddress = binding.tvBottomAmount.text.toString()
                this.outputSymbol = binding.tvFee.text.toString()
                this.slippage = binding.tvSlippage.text.toString().toFloat()
            }

            // Stops the quote countdown while the confirm dialog is up.
            countdownJob?.cancel()

            val dialog = SwapConfirmDialog()
            dialog.callback = ConfirmDismissListener(this@SwapActivity)
            dialog.show(supportFragmentManager, "")
        }
    }

    /**
     * Shows the countdown row and restarts its job, cancelling any countdown already running.
     */
    fun startCountdown() {
        binding.llCountdown.visibility = View.VISIBLE
        countdownJob?.cancel()
        countdownJob = lifecycleScope.launch {
            SwapCountdownDismissCoroutineHolder.run(this@SwapActivity)
        }
    }

    /**
     * Example: countdownSeconds 15 is formatted with "%02d", so the label reads "0:15".
     */
    fun resetCountdown() {
        binding.llCountdown.visibility = View.INVISIBLE
        countdownJob?.cancel()
        countdownSeconds = 15
        binding.tvCountdown.text = "0:${
            String.format(
                "%02d",
                countdownSeconds
            )
        }"
    }

    /**
     * Mainnet chains show only the display name unless they are ArbitrumChain; testnets and
     * ArbitrumChain add the chain id after the name.
     */
    fun refreshChainDisplay() {
        binding.tvChainName.text = if (ParticleNetwork.chainInfo.isMainnet) {
            if (ParticleNetwork.chainInfo is ArbitrumChain) {
                "${ParticleNetwork.chainInfo.chainName.displayName} ${ParticleNetwork.chainInfo.chainId}"
            } else {
                ParticleNetwork.chainInfo.chainName.displayName.toString()
            }
        } else {
            "${ParticleNetwork.chainInfo.chainName.displayName} ${ParticleNetwork.chainInfo.chainId}"
        }

        binding.ivChainIcon.setImageResource(ChainWalletHelper.getChainIconId(null))

        val chainItems =
            ParticleWallet.supportChainInfos.filter { it.isMainnet }
        if (chainItems.size > 1 || FeatureFlags2.enabled) {
            binding.ivChainChangeArrow.visibility = View.VISIBLE
        } else {
            binding.ivChainChangeArrow.visibility = View.GONE
        }
    }

    /**
     * For ETH-type wallets this is false only when the adapter reports the address as not
     * connected; a null adapter gives null != false, which is true. Every other chain type counts
     * as connected.
     */
    fun isWalletConnected(): Boolean {
        val connectAdapter = WalletUtils.getConnectAdapter(ParticleWallet.wallet!!)
        return if (ParticleWallet.wallet!!.type.chainType == WalletTypeChain.ETH) {
            connectAdapter?.connected(ParticleWallet.wallet!!.address) != false
        } else {
            true
        }
    }

    /**
     * Both branches show the button; only the label differs, approve with the from token name or
     * connect. Needs a from token when connected.
     */
    fun updateApproveButton() {
        if (isWalletConnected()) {
            binding.btApprove.visibility = View.VISIBLE
            val fromTokenName = viewModel.fromToken!!.name

            binding.btApprove.text =
                getString(R.string.pn_swap_approve, fromTokenName)
        } else {
            binding.btApprove.visibility = View.VISIBLE
            binding.btApprove.text = getString(R.string.pn_connect)
        }
    }

    /**
     * Returns without a quote while a token is unset, fromBalance has not been loaded, or the
     * typed amount is empty, non-numeric or not above zero.
     */
    fun requestQuote() {
        if (viewModel.fromToken == null || viewModel.toToken == null || fromBalance == null) {
            return
        }

        val inputAmount = binding.etAmount.getTextOrDefault("0").toDoubleOrNull() ?: 0.0
        if (inputAmount <= 0.0) {
            return
        }

        val inTokenAmount =
            toScaledBigInteger(inputAmount, viewModel.fromToken!!.decimals)
        LogUtils.e("swaplog", "inTokenAmount:$inTokenAmount fromTokenAmount:$fromBalance")

        // Example: typing 2 of a token with a balance of 1 gives an in amount above fromBalance,
        // so the error is shown and no quote is made.
        if (inTokenAmount > fromBalance!!) {
            showInsufficientBalance()
            return
        }

        // Clears any amount reduced by an earlier native-token quote so the new quote starts from
        // the typed value.
        overrideInAmount = null

        if (ParticleNetwork.isEvmChain()) {
            val amount = binding.etAmount.getTextOrDefault("0").toDouble()
            if (!(amount <= 0.0)) {
                LoadingDialog.show(this)
                disableSwapButton()
                // A running quote is cancelled so an older response cannot overwrite the newer
                // one.
                quoteJob?.cancel()
                quoteJob = lifecycleScope.launch {
                    SwapEvmQuoteHolder.run(this@SwapActivity, amount)
                }
            }
        } else {
            requestSolQuote(null)
        }
    }

    /**
     * overrideAmount, when given, replaces the typed amount; the native-token branch below calls
     * this again with a reduced amount.
     */
    fun requestSolQuote(overrideAmount: BigInteger?) {
        LogUtils.d("swaplog", "getQuoteSOL:$overrideAmount")
        val inputAmount = binding.etAmount.getTextOrDefault("0").toDoubleOrNull() ?: 0.0
        if (inputAmount <= 0.0) {
            return
        }
        LoadingDialog.show(this)
        disableSwapButton()
        quoteJob?.cancel()
        // Every exit path stops and dismisses the loading dialog, except cancellation, which
        // rethrows below.
        quoteJob = lifecycleScope.launch {
            try {
                if (viewModel.fromToken == null || viewModel.toToken == null) {
                    return@launch
                }
                val inTokenAmount =
                    overrideAmount ?: toScaledBigInteger(inputAmount, viewModel.fromToken!!.decimals)
                // An amount that scales to zero shows the too-small error instead of asking for a
                // quote.
                if (inTokenAmount.compareTo(BigInteger.valueOf(0)) == 0) {
                    showAmountTooLess()
                    LoadingDialog.animation?.stop()
                    LoadingDialog.dialog?.dismiss()
                    return@launch
                }

                val quotes = viewModel.fetchSolanaQuote(
                    viewModel.fromToken!!.address,
                    viewModel.toToken!!.address,
                    inTokenAmount
                )
                // No route found: quote results are cleared and the swap button stays disabled.
                if (quotes.isEmpty()) {
                    resetAmounts()
                    LoadingDialog.animation?.stop()
                    LoadingDialog.dialog?.dismiss()
                    return@launch
                }

                // Only the first quote in the list is used.
                val quote = quotes[0]
                if (quote.outAmount.compareTo(BigInteger.valueOf(0)) == 0) {
                    showAmountTooLess()
                    LoadingDialog.animation?.stop()
                    LoadingDialog.dialog?.dismiss()
                    return@launch
                }

                val balance = ParticleNetwork.solana.getBalance(ParticleNetwork.getWalletAddress()).value.toBigInteger()
                val minimumSOLForTransaction = quote.fees.minimumSOLForTransaction
                val totalFeeAndDeposits = quote.fees.totalFeeAndDeposits
                // The quote is shown before the balance checks, so an insufficient balance still
                // leaves its amounts, rate and fee on screen.
                showOutAmount(quote.outAmount)
                updateRate(quote.inAmount, quote.outAmount)
                showFee(quote.fees.totalFeeAndDeposits)
                showPriceImpact(quote.priceImpactPct)

                // Minimum SOL plus half of it again, plus fees and deposits
                val serviceCharge = minimumSOLForTransaction
                    .add(minimumSOLForTransaction.divide(BigInteger.valueOf(2)))
                    .add(totalFeeAndDeposits)
                if (balance < serviceCharge) {
                    LoadingDialog.animation?.stop()
                    LoadingDialog.dialog?.dismiss()
                    showInsufficientBalance()
                    return@launch
                }

                // Swapping the native token: leave room for the service charge and quote again
                if (viewModel.fromToken!!.address == Constants.NATIVE) {
                    if (inTokenAmount + serviceCharge > balance) {
                        val reducedAmount = balance - serviceCharge
                        overrideInAmount = reducedAmount
                        // The new call cancels quoteJob, which is this coroutine, then launches
                        // its own; this one returns right after.
                        requestSolQuote(reducedAmount)
                        LogUtils.d("swaplog", "\u91cd\u65b0\u83b7\u53d6\u8def\u5f84 inTokenAmount:$reducedAmount")
                        return@launch
                    }
                }

                // The stored quote is what the confirm step uses; the swap button is enabled only
                // here on the non-EVM path.
                viewModel.solQuote = quote
                enableSwapButton()
                LoadingDialog.animation?.stop()
                LoadingDialog.dialog?.dismiss()
                startCountdown()
            } catch (e: Exception) {
                // Cancellation is rethrown so a replaced quote job ends quietly instead of being
                // treated as a failure.
                if (e is CancellationException) throw e
                e.printStackTrace()
                LoadingDialog.animation?.stop()
                LoadingDialog.dialog?.dismiss()
            }
        }
    }

    /**
     * Runs on every text change and price update: it restarts the countdown, writes the fiat
     * estimate and sets or clears the balance error, but never requests a quote.
     */
    fun onAmountChanged() {
        if (viewModel.fromToken == null) {
            return
        }

        try {
            resetCountdown()

            val amountText = binding.etAmount.getTextOrDefault("0")
            if (amountText.toDouble() > 0.0) {
                // Example: an amount of 2 at a price of 1800 gives 3600, formatted with the
                // currency name. A missing price value or a null fromBalance throws and is caught
                // below, leaving the rest undone.
                val amount = amountText.toDouble() * viewModel.price.value!!.toDouble()
                binding.tvFiatValue.text =
                    FormatUtils2.formatRate(amount, "\u2248", " ${ParticleNetwork.getCurrency().name}", 3)
            } else {
                // A zero or empty amount also disables the swap button and clears the out amount.
                binding.tvFiatValue.text = "\u2248" + "0 ${ParticleNetwork.getCurrency().name}"
                disableSwapButton()
                binding.tvBottomAmount.text = ""
            }

            val inputAmount = binding.etAmount.getTextOrDefault("0").toDouble()
            if (inputAmount <= 0.0) {
                return
            }

            val inTokenAmount =
                toScaledBigInteger(inputAmount, viewModel.fromToken!!.decimals)
            if (inTokenAmount > fromBalance!!) {
                showInsufficientBalance()
            } else {
                clearError()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun disableSwapButton() {
        binding.btSwapToken.isEnabled = false
    }

    fun enableSwapButton() {
        binding.btSwapToken.isEnabled = true
    }

    fun clearError() {
        binding.tvError.text = ""
    }

    fun showInsufficientBalance() {
        binding.tvError.text = getString(R.string.pn_not_enough_balance)
    }

    fun showAmountTooLess() {
        binding.tvError.text = getString(R.string.pn_swap_too_less)
    }

    /**
     * The fee is scaled by the native token's decimals and labelled with the chain symbol; without
     * nativeTokenInfo the fee text is left unchanged.
     */
    fun showFee(fee: BigInteger) {
        val nativeInfo = nativeTokenInfo ?: return
        binding.tvFee.text = keepDecimals(
            fromScaledBigInteger(fee, nativeInfo.tokenInfo.decimals),
            nativeInfo.tokenInfo.decimals
        ).toPlainString() + " " + ParticleNetwork.chainInfo.chainName.symbol
    }

    fun showOutAmount(outAmount: BigInteger) {
        if (viewModel.fromToken != null && viewModel.toToken != null) {
            binding.tvBottomAmount.text =
                fromScaledBigInteger(outAmount, viewModel.toToken!!.decimals).toPlainString()
        }
    }

    /**
     * The rate is quoted per unit of whichever side is smaller in display units. Example: 2 in and
     * 3000 out gives "1 <from> ≈ 1500 <to>", while 3000 in and 2 out gives "1 <to> ≈ 1500 <from>".
     * Division by zero throws an ArithmeticException, which the catch absorbs.
     */
    fun updateRate(inAmount: BigInteger, outAmount: BigInteger) {
        if (viewModel.fromToken == null || viewModel.toToken == null) {
            return
        }
        try {
            val inUIAmount = fromScaledBigInteger(inAmount, viewModel.fromToken!!.decimals).toDouble()
            val outUIAmount = fromScaledBigInteger(outAmount, viewModel.toToken!!.decimals).toDouble()
            val rate = if (inUIAmount < outUIAmount) {
                val ratio = BigDecimal.valueOf(outUIAmount)
                    .divide(BigDecimal.valueOf(inUIAmount), 9, BigDecimal.ROUND_HALF_UP)
                "1 " + viewModel.fromToken!!.name + " \u2248 " + keepDecimals(ratio, 4).toPlainString() +
                    " " + viewModel.toToken!!.name
            } else {
                val ratio = BigDecimal.valueOf(inUIAmount)
                    .divide(BigDecimal.valueOf(outUIAmount), 9, BigDecimal.ROUND_HALF_UP)
                " 1 " + viewModel.toToken!!.name + " \u2248 " + keepDecimals(ratio, 4).toPlainString() +
                    " " + viewModel.fromToken!!.name + " "
            }
            binding.tvRate.text = rate
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The fraction is turned into a percent. Example: 0.0005 becomes 0.05, below 0.1, so "<0.1%"
     * is shown.
     */
    fun showPriceImpact(priceImpactPct: Double) {
        val percent = keepDecimals(BigDecimal.valueOf(priceImpactPct * 100), 4)
        if (percent.toDouble() < 0.1) {
            binding.tvPriceImpact.text = "<0.1%"
        } else {
            binding.tvPriceImpact.text = "<" + keepDecimals(percent, 2) + "%"
        }
    }

    /**
     * requestQuote runs when the load job completes for any reason, including failure or
     * cancellation.
     */
    fun selectToken(tokenAddress: String, isFrom: Boolean) {
        lifecycleScope.launch {
            loadToken(isFrom, tokenAddress, this@SwapActivity)
        }.invokeOnCompletion {
            requestQuote()
        }
    }

    /**
     * Passes the current wallet address with the token, amount and spender to the EVM approval
     * check.
     */
    suspend fun checkApprove(tokenAddress: String, amount: BigInteger, spender: String): ApprovedInfo {
        return ParticleNetwork.evm.swapCheckApprove(
            ParticleNetwork.getWalletAddress(),
            tokenAddress,
            amount,
            spender
        )
    }

    /**
     * Needs both tokens set and a slippage text that toFloat can parse; the result is stored on
     * the view model as evmSwapResp.
     */
    suspend fun loadSwapInfo(amount: BigInteger, receiver: String) {
        val swapViewModel = viewModel
        swapViewModel.evmSwapResp = viewModel.fetchEvmSwap(
            viewModel.fromToken!!.address,
            viewModel.toToken!!.address,
            amount,
            binding.tvSlippage.text.toString().toFloat(),
            receiver
        )
    }

    /**
     * Looks up the row for this wallet address, chain name, chain id and token address; null when
     * no row exists.
     */
    suspend fun fetchTokenInfo(tokenAddress: String): TokenInfoJoinSplTokenRates? {
        return DBService.getTokenInfoDao().getTokenInfoJoinByAddress(
            ParticleNetwork.getWalletAddress(),
            ParticleNetwork.chainName,
            ParticleNetwork.chainId,
            tokenAddress,
        )
    }

    /**
     * Waits three seconds, then checks the transaction once; there is no retry here.
     */
    suspend fun waitForConfirmation(txHash: String): Boolean {
        delay(3000)
        return ParticleNetwork.evm.checkTransactionConfirmed(txHash)
    }

    /**
     * If the native row is missing, the token list is fetched and synced behind the loading
     * dialog, which the finally block always dismisses, and the row is read again. A failed sync
     * shows an error toast and carries on, leaving nativeTokenInfo possibly null.
     */
    suspend fun initTokens() {
        nativeTokenInfo = fetchTokenInfo(Constants.NATIVE)
        if (nativeTokenInfo == null) {
            LoadingDialog.show(this)

            try {
                TokenListFetcher.fetchTokenList()
                TokenSyncManager.syncTokens()
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtils.showError(R.string.pn_failed)
            } finally {
                LoadingDialog.animation?.stop()
                LoadingDialog.dialog?.dismiss()
            }
        }
        nativeTokenInfo = fetchTokenInfo(Constants.NATIVE)

        // Must follow the native row read, because without a SwapConfig the default from token
        // needs nativeTokenInfo.
        initFromIntent()

        updateTopToken()
        updateBottomToken()
        updateFiatValue()

        viewModel.fromToken?.let { fromToken ->
            viewModel.fetchPrice(fromToken.address)
        }
    }

    private suspend fun initFromIntent() {
        // Without a SwapConfig, the from token defaults to the native token when its row was
        // found; otherwise it stays unset.
        val param = intent.getParcelableExtra<SwapConfig>("KEY_TOKENADDRESS")
        // Each side is set only when its address is non-empty and a matching row exists; the
        // native token gets the chain icon resource id instead of a logo URI.
        if (param != null) {
            val fromTokenAddress = param.fromTokenAddress

            val fromToken = DBService.getSplTokenDao().getSplToken(
                ParticleNetwork.chainName,
                ParticleNetwork.chainId,
                fromTokenAddress
            )
            val toTokenAddress = param.toTokenAddress

            val toToken = DBService.getSplTokenDao().getSplToken(
                ParticleNetwork.chainName,
                ParticleNetwork.chainId,
                toTokenAddress
            )

            if (!TextUtils.isEmpty(param.fromTokenAddress) && fromToken != null) {
                viewModel.fromToken = SwapActivity.SwapTokenInfo(
                    fromToken.address ?: Constants.NATIVE,
                    fromToken.name ?: ParticleNetwork.chainInfo.chainName.symbol,
                    (if (fromToken.address == Constants.NATIVE) ChainWalletHelper.getChainIconId(null) else fromToken.logoURI),
                    fromToken.decimals
                )
            }
            if (!TextUtils.isEmpty(param.toTokenAddress) && toToken != null) {
                viewModel.toToken = SwapActivity.SwapTokenInfo(
                    toToken.address ?: Constants.NATIVE,
                    toToken.name ?: ParticleNetwork.chainInfo.chainName.symbol,
                    (if (toToken.address == Constants.NATIVE) ChainWalletHelper.getChainIconId(null) else toToken.logoURI),
                    toToken.decimals
                )
            }
        }

        if (null == param && nativeTokenInfo != null) {
            viewModel.fromToken = SwapActivity.SwapTokenInfo(
                Constants.NATIVE,
                ParticleNetwork.chainInfo.chainName.symbol,
                ChainWalletHelper.getChainIconId(null),
                nativeTokenInfo!!.tokenInfo.decimals,
            )
        }
        // Setting the text fires the watcher and onAmountChanged; a missing amount clears the
        // field.
        binding.etAmount.setText(param?.fromTokenUIAmount ?: "")

        updateFiatValue()

        // With both tokens and an amount present, both are reloaded through selectToken, and each
        // reload requests a quote when it finishes.
        if (viewModel.fromToken != null && viewModel.toToken != null && binding.etAmount.text.toString()
                .isNotEmpty()
        ) {
            selectToken(viewModel.fromToken!!.address, false)
            selectToken(viewModel.toToken!!.address, true)
        }
    }

    /**
     * logoURI is Any because it holds either a logo URI from the token table or a drawable
     * resource id, and Coil accepts either as request data.
     */
    data class SwapTokenInfo(
        val address: String,
        val name: String,
        val logoURI: Any,
        val decimals: Int,
    )

    companion object {
        /**
         * The amount check is there only to throw a NumberFormatException before an intent is
         * built; the parsed value is discarded.
         */
        fun createIntent(context: Context, param: SwapConfig?): Intent {
            // Throws early when the given amount is not a number
            if (param != null && !TextUtils.isEmpty(param.fromTokenUIAmount)) {
                param.fromTokenUIAmount!!.toDouble()
            }

            val intent = Intent(context, SwapActivity::class.java)
            param?.let {
                intent.putExtra("KEY_TOKENADDRESS", it)
            }
            return intent
        }

        // the form the Solana token detail screen calls
        val intentFactory get() = SwapIntentFactory
    }

    // the form the EVM token detail screen calls
    object SwapIntentFactory {
        /**
         * Delegates unchanged to the companion's createIntent.
         */
        fun createIntent(context: Context, param: SwapConfig?) = SwapActivity.createIntent(context, param)
    }
}
