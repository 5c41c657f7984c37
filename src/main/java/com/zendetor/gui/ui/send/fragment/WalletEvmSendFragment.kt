/*
 * Runs the screen for sending the native coin or a token to an address, on an EVM chain or on
 * Tron. Two activity-scoped view models drive it: the token view model emits the selected token's
 * balance and rate, and the gas view model emits gas estimates, user fee choices and a refresh
 * countdown. Each observer stores its values in fields and calls recalculateFee, which rebuilds
 * feeInfo and redraws the fee panel. The send button reads feeInfo to check balances before it
 * hands off to SendTransactionLambda, and resetSendButton undoes the loading state it sets.
 * launcherResult must be registered in setObserver before any scan, token-pick or address-book
 * click can launch it.
 */
package com.zendetor.gui.ui.send.fragment

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.zendetor.api.infrastructure.db.result.TokenInfoJoinSplTokenRates
import com.zendetor.api.infrastructure.net.data.resp.EvmGasResult
import com.zendetor.api.service.DBService
import com.zendetor.base.ParticleNetwork
import com.zendetor.base.TronChain
import com.zendetor.gui.AmountFormatter
import com.zendetor.gui.BottomDialogFragment
import com.zendetor.gui.BindingFragment
import com.zendetor.gui.ChainWalletHelper
import com.zendetor.gui.EditTextHelper
import com.zendetor.gui.Eip1559Checker
import com.zendetor.gui.EvmGasViewModel
import com.zendetor.gui.FormatUtils2
import com.zendetor.gui.GasPollingCoroutine
import com.zendetor.gui.GasPriceUpdater
import com.zendetor.gui.loadEvmRates
import com.zendetor.gui.NetworkFee
import com.zendetor.gui.NewAddressDialog
import com.zendetor.gui.RecentAddress
import com.zendetor.gui.SendInitData
import com.zendetor.gui.SendTransactionLambda
import com.zendetor.gui.TimeFormatter
import com.zendetor.gui.ToastHelper
import com.zendetor.gui.TokenInfoViewModel
import com.zendetor.gui.WalletEvmSendBinding
import com.zendetor.gui.getDisplayAddress
import com.zendetor.gui.getTextOrDefault
import com.zendetor.gui.getWalletAddress
import com.zendetor.gui.isValidBase58Address
import com.zendetor.gui.isValidEvmAddress
import com.zendetor.gui.moveCursorToEnd
import com.zendetor.gui.setOnSafeClick
import com.zendetor.gui.toTokenUnits
import com.zendetor.gui.ui.qr.ScanQrActivity
import com.zendetor.gui.ui.send.viewmodel.GasFeeMode
import com.zendetor.gui.ui.setting.address_book.AddressBookActivity
import com.zendetor.gui.ui.token_choice.WalletChoiceTokensActivity
import com.zendetor.gui.utils.Constants
import com.zendetor.gui.viewmodel.EvmGasParams
import com.zendetor.gui.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.math.BigDecimal
import java.math.BigInteger
import java.util.Locale
import kotlin.math.pow

/**
 * The fragment exposes several internal fields so that EvmSendFragmentCallback and
 * SendTransactionLambda can read or change its state.
 */
class WalletEvmSendFragment :
    BindingFragment<WalletEvmSendBinding>(R.layout.pn_fragment_wallet_evm_send) {
    /**
     * Holds the selected token's address, or Constants.NATIVE for the chain's own coin. It is
     * assigned in initView and replaced when another token is picked.
     */
    lateinit var token: String
    internal val sendViewModel: TokenInfoViewModel by activityViewModels()
    private val gasViewModel: EvmGasViewModel by activityViewModels()

    /**
     * Holds a preset amount in the token's smallest units, taken from sendParams. The tokenRates
     * observer turns it back into display units, and it is reset to 0 when a different token is
     * picked.
     */
    private var toAmount = BigInteger.valueOf(0)
    private var selectedTokenRates: TokenInfoJoinSplTokenRates? = null
    private var nativePrice: Double = 0.0
    private var tokenRate: Double = 0.0
    /**
     * Holds the gas limit from the last stateData emission. It stays 0 until the first estimate
     * arrives, and the send button treats 0 as "fee not set" on non-Tron chains.
     */
    internal var gasLevel: Int = 0
    private var gasResult: EvmGasResult? = null
    /**
     * Holds the last fee choice from paramsData. When it is non-null, recalculateFee uses it
     * instead of gasResult's medium tier, and the fee dialog is reopened with it.
     */
    internal var gasParams: EvmGasParams? = null
    internal var maxPriorityFee: Double = 0.0
    internal var maxFee: Double = 0.0
    /**
     * Holds the computed network fee, in whole native units as the max-button arithmetic treats
     * it. It stays null until recalculateFee has a gas estimate or a fee choice to work from.
     */
    private var feeInfo: NetworkFee? = null
    private var loadingAnimator: ValueAnimator? = null

    // Native token balance, used to check the network fee of token transfers
    private lateinit var nativeInfo: TokenInfoJoinSplTokenRates
    lateinit var launcherResult: ActivityResultLauncher<Intent>

    init {
        // Loads the wallet's native-coin row in the background once the fragment is created. The
        // !! throws if the database has no such row. The send button reads nativeInfo only for
        // non-native tokens, to check that the gas can be paid.
        lifecycleScope.launchWhenCreated {
            nativeInfo = DBService.tokenInfoDao.getTokenInfoJoinByAddress(
                getWalletAddress(ParticleNetwork),
                ParticleNetwork.chainName,
                ParticleNetwork.chainId,
                Constants.NATIVE
            )!!
        }
    }

    var recentAddress: RecentAddress? = null


    override fun initView() {
        // When send parameters were passed in, they prefill the address, choose the token (native
        // if none is named) and keep a positive preset amount. A zero or negative preset leaves
        // toAmount at 0, so no amount is prefilled.
        sendViewModel.sendParams?.let { sendParams ->
            if (!TextUtils.isEmpty(sendViewModel.sendParams?.toAddress)) {
                binding.etAddress.setText(sendViewModel.sendParams?.toAddress)
            }

            token = if (!TextUtils.isEmpty(sendViewModel.sendParams?.tokenAddress)) {
                sendViewModel.sendParams?.tokenAddress!!
            } else {
                Constants.NATIVE
            }

            sendViewModel.loadTokenInfo(token)
            if (sendViewModel.sendParams?.toAmount!! > BigInteger.valueOf(0)) {
                toAmount = sendViewModel.sendParams?.toAmount!!
            }
        }
        // Without send parameters, the native coin is loaded, and no address or amount is
        // prefilled.
        if (sendViewModel.sendParams == null) {

            // No specified token, it is native token
            token = Constants.NATIVE
            sendViewModel.loadTokenInfo(token)
        }

        binding.etAddress.hint =
            ChainWalletHelper.getDisplayTitle()
        refreshBalance()
        // Tron has no EVM gas model, so the whole fee section is hidden there. refreshBalance and
        // the send button also skip their fee logic on Tron.
        if (ParticleNetwork.getChainInfo() is TronChain) {
            binding.llNetworkFee.visibility = View.GONE
        } else {
            binding.llNetworkFee.visibility = View.VISIBLE
        }
    }

    private fun isNativeToken(): Boolean {
        return token == Constants.NATIVE
    }

    internal var gasFeeMode = GasFeeMode.none

    override fun onDetach() {
        super.onDetach()
        // Stops the fade animation so that its update listener no longer touches views after the
        // fragment leaves its activity.
        loadingAnimator?.cancel()
    }

    override fun onResume() {
        super.onResume()
        // The "add to address book" hint is hidden on each resume. The address watcher shows it
        // again only after a fresh lookup.
        hideAddressHint()
        // Native rates are loaded only while the address field is empty. Once an address is
        // present, refreshBalance's gas jobs take over loading fee data.
        if (TextUtils.isEmpty(binding.etAddress.text.toString().trim())) {
            lifecycleScope.launch {
                loadEvmRates()

            }

        }
    }

    override fun setListeners() {
        super.setListeners()
        binding.toolbar.setNavigationOnClickListener { view ->
            finishActivity(
                view
            )
        }
        setOnSafeClick(binding.ivScan) {
            launcherResult.launch(Intent(requireActivity(), ScanQrActivity::class.java))
        }
        setOnSafeClick(binding.rlToken) {
            launcherResult.launch(
                WalletChoiceTokensActivity.createIntent(requireContext(), true)
            )
        }

        // checkAllValue returns true when a check fails and has already marked the field, so the
        // balance checks below run only for a valid address and a positive amount.
        setOnSafeClick(binding.btSend) {
            val toAddress = EditTextHelper.getTrimmedText(binding.etAddress)
            val amount = EditTextHelper.getTrimmedText(binding.etSendAmount)
            val checkResult = checkAllValue(toAddress, amount)
            if (!checkResult) {
                // A gas limit of 0 means stateData has not arrived yet, so no fee is known and the
                // send is refused.
                if (gasLevel == 0 && ParticleNetwork.getChainInfo() !is TronChain) {
                    //NetworkFee must be set!
                    ToastHelper.show(getString(R.string.pn_network_fee_must_set))
                    return@setOnSafeClick
                }
                if (selectedTokenRates == null) {
                    return@setOnSafeClick
                }
                val currentBalance = selectedTokenRates!!.tokenInfo.amount
                // Converts the typed amount to smallest units as a Double. For example, 2.5 with 6
                // decimals gives 2,500,000.
                val sendAmount = getTextOrDefault(binding.etSendAmount)
                    .toDouble() * 10.0.pow(selectedTokenRates!!.tokenInfo.decimals)

                // For a token transfer, the fee must be covered by the native balance and the
                // amount by the token balance, so the two are checked separately. EIP-1559 chains
                // use the normal fee estimate, and other chains use the max fee.
                if (!isNativeToken()) {
                    var feeInfoNavAmount = 0.0
                    if (feeInfo != null) {
                        feeInfoNavAmount = if (Eip1559Checker.isSupported(ParticleNetwork)) {
                            feeInfo!!.normalFee.toTokenUnits()
                                .toDouble()
                        } else {
                            feeInfo!!.maxFee.toTokenUnits()
                                .toDouble()
                        }
                    }

                    // then check if native token has enough balance
                    if (feeInfoNavAmount > nativeInfo.tokenInfo.amount.toDouble()) {
                        //Insufficient funds.
                        ToastHelper.show(getString(R.string.pn_amount_insufficient))
                        return@setOnSafeClick
                    }
                    // then check if the erc20 token has enough balance
                    if (sendAmount > currentBalance.toDouble()) {
                        //Insufficient funds.
                        ToastHelper.show(getString(R.string.pn_amount_insufficient))
                        return@setOnSafeClick
                    }
                } else {
                    // For a native transfer, the amount and the fee come from the same balance, so
                    // their sum is compared with it.
                    var feeInfoNavAmount = 0.0
                    if (feeInfo != null) {
                        feeInfoNavAmount = if (Eip1559Checker.isSupported(ParticleNetwork)) {
                            feeInfo!!.normalFee.toTokenUnits()
                                .toDouble()
                        } else {
                            feeInfo!!.maxFee.toTokenUnits()
                                .toDouble()
                        }
                    }
                    if (sendAmount + feeInfoNavAmount > currentBalance.toDouble()) {
                        //Insufficient funds.
                        ToastHelper.show(getString(R.string.pn_amount_insufficient))
                        return@setOnSafeClick
                    }
                }

                // Shows the spinner and hides the label by scaling its text width to 0. Clicks are
                // disabled until resetSendButton restores both.
                binding.pbSending.visibility = View.VISIBLE
                binding.btSend.textScaleX = 0f
                binding.btSend.isClickable = false
                lifecycleScope.launch {
                    SendTransactionLambda(
                        this@WalletEvmSendFragment
                    )()
                }
            }
        }
        // Fills the amount field with the largest sendable amount, formatted to at most 9 decimals
        // with the grouping commas removed. Setting the text fires the amount watcher, which then
        // recalculates the fee.
        setOnSafeClick(binding.rlSendCoinMax) {
            if (selectedTokenRates == null) {
                return@setOnSafeClick
            }
            try {
                val currentBalance = selectedTokenRates!!.tokenInfo.amount

                if (currentBalance.toDouble() == 0.0) {
                    return@setOnSafeClick
                }
                var value: BigInteger
                // A token's fee is paid in the native coin, so the full token balance can be sent.
                if (!selectedTokenRates!!.tokenInfo.isNative) {
                    value = currentBalance
                    val formatAmount =
                        FormatUtils2.formatAmount(
                            value, selectedTokenRates!!.tokenInfo.decimals,
                            "", "", 9
                        )
                    binding.etSendAmount.setText(
                        formatAmount.replace(",", "")
                    )
                    binding.etSendAmount.setSelection(binding.etSendAmount.text.length)
                } else {
                    // If the network fee can be calculated,
                    // we need to subtract the network fee from the current token balance.
                    value = currentBalance
                    // For the native coin, the fee is scaled by 10^18 and subtracted from the
                    // balance. For example, a balance of 1×10^18 minus a fee of 0.002 leaves
                    // 9.98×10^17, which shows as 0.998.
                    if (feeInfo != null) {
                        if (ParticleNetwork.getChainInfo().chainName.evm1559support) {
                            value = currentBalance.subtract(
                                BigDecimal.valueOf(
                                    feeInfo!!.normalFee * 10.0.pow(18.0)
                                )
                                    .toBigInteger()
                            )
                        } else {
                            value = currentBalance.subtract(
                                BigDecimal.valueOf(
                                    feeInfo!!.maxFee * 10.0.pow(18.0)
                                )
                                    .toBigInteger()
                            )
                        }
                    }

                    // A fee larger than the balance would give a negative amount, so the result is
                    // clamped to 0.
                    if (value <= BigInteger.ZERO) {
                        value = BigInteger.valueOf(0)
                    }

                    val formatAmount =
                        FormatUtils2.formatAmount(
                            value, selectedTokenRates!!.tokenInfo.decimals,
                            "", "", 9
                        )
                    binding.etSendAmount.setText(
                        formatAmount.replace(",", "")
                    )
                    binding.etSendAmount.setSelection(binding.etSendAmount.text.length)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Opens the fee dialog only once an estimate exists. It reuses the last choice if there is
        // one, or else seeds a standard-mode entry from the current estimate. The dialog reports
        // back through gasViewModel.paramsData.
        setOnSafeClick(binding.clGasFee) {

            if (gasResult == null) {
                return@setOnSafeClick
            }
            if (gasParams != null) {
                gasViewModel.params = gasParams
            } else {
                gasViewModel.params = EvmGasParams(
                    gasResult!!,
                    gasLevel,
                    nativePrice,
                    if (gasFeeMode == GasFeeMode.none) GasFeeMode.standard else gasFeeMode,
                    null, 0
                )
            }
            BottomDialogFragment().show(
                childFragmentManager, ""
            )
        }
        binding.etSendAmount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                val amount = EditTextHelper.getTrimmedText(binding.etSendAmount)

                // A lone "." is turned into "0.". Setting the text fires this watcher again with
                // "0.", which parses as 0.0.
                if (amount == ".") {
                    binding.etSendAmount.setText("0.")
                    binding.etSendAmount.setSelection(binding.etSendAmount.text.length)
                } else {
                    if (amount.isNotEmpty()) {
                        // Shows the fiat value as amount × tokenRate. For example, 2 tokens at a
                        // rate of 1.5 show about 3.
                        val amountD = amount.toDouble()
                        val total = amountD * tokenRate
                        binding.tvAmountValue.text =
                            FormatUtils2.formatRate(
                                total, "≈" + ParticleNetwork.getCurrency().symbol,
                                "", 3
                            )

                        // A new amount can change a token transfer's gas estimate, so the gas job
                        // is restarted. Recalculating the fee then keeps the totals in step with
                        // the amount.
                        refreshBalance()
                    } else {
                        binding.tvAmountValue.text =
                            "≈" + ParticleNetwork.getCurrency().symbol + "0 "
                    }
                    recalculateFee()
                }
            }
        })
        setOnSafeClick(binding.ivAddressBook) {
            launcherResult.launch(
                AddressBookActivity.intentFactory.createIntent(
                    requireActivity(),
                    true
                )
            )
        }
        // Copies the recent address into the field and hides the suggestion. Setting the text also
        // runs the address watcher.
        setOnSafeClick(binding.tvRecent) {
            binding.etAddress.setText(recentAddress?.address)
            moveCursorToEnd(binding.etAddress)
            hideRecent()
        }
        setOnSafeClick(binding.tvClickToAdd) {
            val walletAddress = getTextOrDefault(binding.etAddress)
            val dialog = NewAddressDialog.newInstance(walletAddress)
            // The dialog offers to save the typed address. EvmSendFragmentCallback receives its
            // result with a reference to this fragment.
            dialog.setDialogCallBack(EvmSendFragmentCallback(this))
            dialog.show(childFragmentManager, "")
        }
        setupAddressListeners()
    }

    /**
     * Undoes the loading state set by the send button, so that the button can be pressed again.
     */
    internal fun resetSendButton() {
        binding.pbSending.visibility = View.INVISIBLE
        binding.btSend.textScaleX = 1.0f
        binding.btSend.isClickable = true
    }

    internal fun hideRecent() {
        binding.tvRecent.visibility = View.INVISIBLE
    }

    private fun finishActivity(view: View) {
        requireActivity().finish()
    }

    /**
     * Builds the closing part of the "send max" label, for example " ETH)" for the native coin,
     * where the chain's symbol is used. A token without a symbol gets just ")".
     */
    private fun getTokenSuffix(rDb: TokenInfoJoinSplTokenRates): String {
        var tokenSuffix = ")"
        if (rDb.tokenInfo.address == Constants.NATIVE) {
            tokenSuffix = " " + ParticleNetwork.getChainInfo().chainName.symbol + tokenSuffix
        } else if (!TextUtils.isEmpty(rDb.symbol)) {
            tokenSuffix = " " + rDb.symbol + tokenSuffix
        }
        return tokenSuffix
    }


    /**
     * Handles three outcomes from the one launcher. RESULT_OK carries a scanned address, 200 a
     * picked token, and 201 an address-book entry. Any other result code is ignored.
     */
    private fun handleLauncherResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val qrResult = result.data?.getStringExtra(
                "QR_SCAN_RESULT"
            )
            binding.etAddress.setText(qrResult ?: "")
            binding.etAddress.setSelection(qrResult?.length ?: 0)
            binding.etAddress.error = null
        } else if (result.resultCode == 200) {
            val searchResult =
                result.data?.getStringExtra("SEARCH_ITEM_RESULT")
            if (searchResult != null) {
                // A preset amount belongs to the token it came with, so picking a different token
                // clears it. Re-picking the same token keeps it.
                if (searchResult != token) {
                    toAmount = BigInteger.valueOf(0)
                }
                token = searchResult
                sendViewModel.loadTokenInfo(searchResult)
            }
        } else if (result.resultCode == 201) {
            val qrResult =
                result.data?.getStringExtra("ADDRESS_BOOK_ITEM_RESULT")
            binding.etAddress.setText(qrResult ?: "")
            binding.etAddress.setSelection(qrResult?.length ?: 0)
            binding.etAddress.error = null
        }
    }

    /**
     * Starts a fresh gas job for the current inputs, cancelling the previous one so that only one
     * job writes to the gas view model. A native transfer needs only a valid address. A token
     * transfer also needs an amount other than "0", since its estimate depends on the amount; a
     * value such as "0.0" still passes this string check.
     */
    private fun refreshBalance() {
        if (ParticleNetwork.getChainInfo() is TronChain) {
            return
        }

        val toAddress = EditTextHelper.getTrimmedText(binding.etAddress)
        val toAmount = getTextOrDefault(binding.etSendAmount, "0")
        val isNative = token == Constants.NATIVE
        if (toAddress.isValidEvmAddress() && isNative) {
            gasViewModel.gasJob?.cancel()
            gasViewModel.gasJob = gasViewModel.viewModelScope.launch {
                GasPollingCoroutine(gasViewModel, toAddress).poll()
            }
        } else if (toAddress.isValidEvmAddress() && !isNative && toAmount != "0") {
            gasViewModel.gasJob?.cancel()
            gasViewModel.gasJob = gasViewModel.viewModelScope.launch {
                GasPriceUpdater(gasViewModel, token, toAddress, toAmount).run()
            }
        }
    }


    /**
     * When the user has chosen a fee mode, that choice's gas limit and fee caps are used.
     * Otherwise the medium tier of the latest estimate is used with gasLevel as the limit. If
     * neither is available, feeInfo keeps its previous value. The !! calls assume that any mode
     * other than none came with gasParams and its gas info.
     */
    private fun recalculateFee() {
        if (gasFeeMode != GasFeeMode.none) {
            maxPriorityFee = gasParams!!.evmGasInfo!!.maxPriorityFeePerGas.toDouble()
            maxFee = gasParams!!.evmGasInfo!!.maxFeePerGas.toDouble()
            feeInfo = AmountFormatter.buildAmounts(
                gasParams!!.gasLimit,
                nativePrice,
                gasParams!!.evmGasInfo!!.baseFee!!.toDouble(),
                maxPriorityFee, maxFee,
            )

        } else {
            if (gasResult != null) {

                maxPriorityFee = gasResult!!.medium.maxPriorityFeePerGas.toDouble()
                maxFee = gasResult!!.medium.maxFeePerGas.toDouble()
                feeInfo = AmountFormatter.buildAmounts(
                    gasLevel,
                    nativePrice, gasResult!!.baseFee.toDouble(),
                    gasResult!!.medium.maxPriorityFeePerGas.toDouble(),
                    gasResult!!.medium.maxFeePerGas.toDouble()
                )
            }
        }

        updateFeeDisplay()
    }

    /**
     * Returns true on the first failed check, after focusing the offending field and setting its
     * error, and returns false when everything passes. Checks run in this order: empty address,
     * address format for the chain, sending to one's own address, then an empty or non-positive
     * amount, then the balance.
     */
    private fun checkAllValue(toAddress: String, amount: String): Boolean {
        return if (toAddress.isEmpty()) {
            binding.etAddress.requestFocus()
            binding.etAddress.error =
                getString(R.string.pn_address_is_empty)
            true
        } else if ((ParticleNetwork.getChainInfo() is TronChain) &&
            !toAddress.isValidBase58Address()
        ) {
            binding.etAddress.requestFocus()
            binding.etAddress.error =
                getString(R.string.pn_address_incorrect)
            true
        } else if (ParticleNetwork.getChainInfo() !is TronChain &&
            !toAddress.isValidEvmAddress()
        ) {
            binding.etAddress.requestFocus()
            binding.etAddress.error =
                getString(R.string.pn_address_incorrect)
            true
        } else if ((ParticleNetwork.getChainInfo() is TronChain) &&
            toAddress.uppercase(Locale.ROOT) ==
            getDisplayAddress(ParticleNetwork).uppercase(Locale.ROOT)
        ) {
            binding.etAddress.requestFocus()
            binding.etAddress.error =
                getString(R.string.pn_trade_failed)
            true
        } else if (ParticleNetwork.getChainInfo() !is TronChain &&
            toAddress.uppercase(Locale.ROOT) ==
            getWalletAddress(ParticleNetwork).uppercase(Locale.ROOT)
        ) {
            binding.etAddress.requestFocus()
            binding.etAddress.error =
                getString(R.string.pn_trade_failed)
            true
        } else if (TextUtils.isEmpty(amount)) {
            binding.etSendAmount.requestFocus()
            binding.etSendAmount.error =
                getString(R.string.pn_amount_empty)
            true
        } else if (amount.toDouble() <= 0) {
            binding.etSendAmount.requestFocus()
            binding.etSendAmount.error =
                getString(R.string.pn_amount_empty)
            true
        } else if (selectedTokenRates == null) {
            false
        } else {
            // check is balance is enough
            val safeAmount = BigDecimal.valueOf(amount.toDouble())
            val tokenDecimal = selectedTokenRates!!.tokenInfo.decimals
            val bigAmount =
                safeAmount.multiply(BigDecimal.valueOf(10.0.pow(tokenDecimal)))
            val amountEntity = BigDecimal(selectedTokenRates!!.tokenInfo.amount)
            if (bigAmount
                    .compareTo(amountEntity) > 0
            ) {
                binding.etSendAmount.requestFocus()
                binding.etSendAmount.error =
                    getString(R.string.pn_amount_insufficient)
                return true
            }
            false
        }
    }


    /**
     * Fades the fee panels in from 5% to full opacity over 2.5 seconds each time new gas data
     * arrives. Only the latest animator is kept for onDetach to cancel.
     */
    private fun startLoadingAnimation() {
        loadingAnimator = ValueAnimator.ofFloat(0.05f, 1.0f)
        loadingAnimator?.addUpdateListener { animator ->
            try {
                val value = animator.animatedValue as Float
                binding.clGasFee.alpha = value
                binding.clGasFeeDetail.alpha = value
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        loadingAnimator?.interpolator = AccelerateDecelerateInterpolator()
        loadingAnimator?.duration = 2500
        loadingAnimator?.start()
    }

    // Validates the address field and looks it up in the address book.
    private fun setupAddressListeners() {
        binding.etAddress.setOnFocusChangeListener { v, hasFocus ->
            onAddressFocusChanged(v, hasFocus)
        }
        // On every edit, the recent-address suggestion is hidden. A valid address for the current
        // chain restarts the gas job and looks the address up in the address book.
        binding.etAddress.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                val address = EditTextHelper.getTrimmedText(binding.etAddress)
                hideRecent()
                // check address
                val isValidAddress =
                    (ParticleNetwork.getChainInfo() !is TronChain) && address.isValidEvmAddress()
                            || (ParticleNetwork.getChainInfo() is TronChain) && address.isValidBase58Address()
                if (isValidAddress) {
                    refreshBalance()
                    // Each new lookup cancels the previous one, so a slow lookup for an older
                    // address cannot set the hint for the current text.
                    addressCheckJob?.cancel()
                    addressCheckJob = lifecycleScope.launch {
                        val addressInfo = DBService.addressInfoDao.getAddressInfoByAddress(
                            getDisplayAddress(ParticleNetwork),
                            ParticleNetwork.getChainInfo().chain,
                            address
                        )
                        if (addressInfo == null) {
                            // not in the address book yet, offer to add it
                            binding.tvClickToAdd.visibility =
                                View.VISIBLE
                        } else {
                            hideAddressHint()
                        }
                    }
                } else {
                    hideAddressHint()
                }
            }
        })
    }

    fun hideAddressHint() {
        binding.tvClickToAdd.visibility = View.INVISIBLE
    }

    /**
     * Marks the address as incorrect when the field loses focus while holding a non-empty, invalid
     * address. While the field has focus, no error is shown.
     */
    private fun onAddressFocusChanged(view: View, hasFocus: Boolean) {
        val address = EditTextHelper.getTrimmedText(binding.etAddress)


        if (address.isNotEmpty() && !hasFocus && !address.isValidEvmAddress()) {
            if (ParticleNetwork.getChainInfo() !is TronChain) {
                binding.etAddress.error =
                    getString(R.string.pn_address_incorrect)
            } else {
                if (!address.isValidBase58Address()) {
                    binding.etAddress.error =
                        getString(R.string.pn_address_incorrect)
                }
            }
        }
    }

    private var addressCheckJob: Job? = null

    /**
     * Redraws the fee panel from feeInfo. The normal-fee rows and the total are shown only on
     * EIP-1559 chains, while the max-fee rows are always filled.
     */
    private fun updateFeeDisplay() {
        if (feeInfo == null) {
            return
        }
        if (Eip1559Checker.isSupported(ParticleNetwork)) {
            binding.tvNormalFee.visibility = View.VISIBLE
            binding.tvNormalFeeValue.visibility = View.VISIBLE
            binding.tvTotalAmount.visibility = View.VISIBLE
        } else {
            binding.tvNormalFee.visibility = View.GONE
            binding.tvNormalFeeValue.visibility = View.GONE
            binding.tvTotalAmount.visibility = View.GONE
        }
        binding.tvNormalFee.text =
            AmountFormatter.formatPrimaryAmount(feeInfo!!)
        binding.tvNormalFeeValue.text = feeInfo!!.normalFeeUSD
        binding.tvMaxFee.text =
            AmountFormatter.formatMaxFee(feeInfo!!)
        binding.tvMaxFeeValue.text = feeInfo!!.maxFeeUSD

        val toValue = getTextOrDefault(binding.etSendAmount, "0")
        val sendAmount = if (toValue.isEmpty()) {
            0.0
        } else {
            toValue.toDouble()
        }
        // First calculate the total
        val nf = if (isNativeToken()) {
            feeInfo!!.normalFee + sendAmount
        } else {
            feeInfo!!.normalFee
        }

        var amount = ""
        if (!isNativeToken() && sendAmount > 0) {
            amount =
                "$toValue ${selectedTokenRates?.tokenInfo?.tokenSymbol} + "
        }
        val mf = if (isNativeToken()) {
            feeInfo!!.maxFee + sendAmount
        } else {
            feeInfo!!.maxFee
        }

        binding.tvTotalAmount.text =
            FormatUtils2.formatRate(
                nf,
                amount,
                " " + ParticleNetwork.getChainInfo().chainName.symbol,
                6
            )
        binding.tvMaxAmount.text =
            FormatUtils2.formatRate(
                mf,
                "Max Amount: $amount",
                " " + ParticleNetwork.getChainInfo().chainName.symbol,
                6
            )
        // Shows the fiat value of the maximum total using the native coin's price. For tokens,
        // this covers only the fee.
        binding.tvMaxAmountValue.text =
            FormatUtils2.formatRate(
                mf * nativePrice,
                ParticleNetwork.getCurrency().symbol,
                "",
                3
            )
        binding.tvGasMode.text =
            (if (gasFeeMode == GasFeeMode.none) GasFeeMode.standard else gasFeeMode).toString()
    }

    override fun setObserver() {
        super.setObserver()
        // Registers the one launcher shared by the scan, token-choice and address-book buttons.
        // Results are routed by result code in handleLauncherResult.
        launcherResult =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                handleLauncherResult(it)
            }
        // Receives the user's fee choice from the dialog. It stores the mode and parameters,
        // recomputes the fee, then shows the chosen tier's wait time. Slow uses one text color,
        // and standard, fastest and customize use another.
        gasViewModel.paramsData.observe(
            this@WalletEvmSendFragment
        ) { newValue: EvmGasParams ->
            gasFeeMode = newValue.mode
            gasParams = newValue
            recalculateFee()
            // update the wait time
            var waitTime: Long? = null
            when (gasFeeMode) {
                GasFeeMode.standard -> {
                    waitTime = gasParams?.gasResult?.medium?.maxWaitTime
                    binding.tvWaitTime.setTextColor(Color.parseColor("#53A351"))
                }

                GasFeeMode.slow -> {
                    waitTime = gasParams?.gasResult?.low?.maxWaitTime
                    binding.tvWaitTime.setTextColor(Color.parseColor("#F55F0D"))
                }

                GasFeeMode.fastest -> {
                    waitTime = gasParams?.gasResult?.high?.maxWaitTime
                    binding.tvWaitTime.setTextColor(Color.parseColor("#53A351"))
                }

                GasFeeMode.customize -> {
                    // Customize has no tier of its own, so it shows the high tier's wait time.
                    waitTime = gasParams?.gasResult?.high?.maxWaitTime
                    binding.tvWaitTime.setTextColor(Color.parseColor("#53A351"))
                }

                else -> {}
            }
            if (waitTime != null) {
                val text = TimeFormatter.formatDuration(waitTime.toInt())
                binding.tvWaitTime.text = text
            }
        }
        // Each token load clears the amount first. When a preset amount exists, it is then
        // refilled in display units: a toAmount of 1,500,000 with 6 decimals shows 1.5. Choosing
        // another token resets toAmount to 0, so the preset is not reapplied to that token.
        sendViewModel.tokenRates.observe(
            this@WalletEvmSendFragment
        ) { rs ->
            binding.etSendAmount.setText("")
            selectedTokenRates = rs
            binding.bindRate(selectedTokenRates)
            binding.bindLogo(selectedTokenRates!!.logoURI)
            // Picks the label in this order: the token's own symbol, then the joined symbol, then
            // the first five characters of the address, then the whole address if it is shorter.
            val tokenSymbol = if (!TextUtils.isEmpty(selectedTokenRates!!.tokenInfo.tokenSymbol)) {
                selectedTokenRates!!.tokenInfo.tokenSymbol
            } else if (!TextUtils.isEmpty(selectedTokenRates!!.symbol)) {
                selectedTokenRates!!.symbol
            } else if (selectedTokenRates!!.tokenInfo.address.length > 5) {
                selectedTokenRates!!.tokenInfo.address.substring(0, 5)
            } else {
                selectedTokenRates!!.tokenInfo.address
            }!!
            binding.bindSymbol(tokenSymbol)
            binding.tvSendMax.text = buildSendMaxLabel(rs)
            binding.tvTokenSuffix.text =
                getTokenSuffix(rs)
            val amountBigDecimal = BigDecimal.valueOf(toAmount.toDouble())
                .divide(BigDecimal(10.0.pow(rs.tokenInfo.decimals)))
            if (amountBigDecimal.compareTo(BigDecimal.valueOf(0)) > 0) {
                // reset amount
                binding.etSendAmount.setText("${amountBigDecimal.toDouble()}")
            }
            tokenRate = selectedTokenRates!!.rate ?: 0.0
            refreshBalance()
        }

        // Each new estimate restarts the countdown and replaces the native price, the estimate and
        // the gas limit. The default wait time is shown only while no mode has been chosen.
        // Customize is excluded from the fade, since its values do not come from the estimate.
        gasViewModel.stateData.observe(
            this@WalletEvmSendFragment
        ) { initData: SendInitData ->
            gasViewModel.startCountdown()
            nativePrice = initData.rate
            gasResult = initData.evmGasResult
            gasLevel = initData.gasLimit

            if (gasFeeMode == GasFeeMode.none) {
                val waitTime =
                    gasResult!!.medium.maxWaitTime
                val text = TimeFormatter.formatDuration(
                    waitTime.toInt()
                )
                binding.tvWaitTime.setTextColor(Color.parseColor("#53A351"))
                binding.tvWaitTime.text = text
            }
            if (gasFeeMode != GasFeeMode.customize) {
                startLoadingAnimation()
            }
            recalculateFee()
        }
        // A customized fee is not refreshed from new estimates, so the countdown is hidden in that
        // mode. When it reaches 0, the countdown job is stopped and "refreshing" is shown until
        // the next stateData emission restarts it.
        gasViewModel.countdownData.observe(
            this@WalletEvmSendFragment
        ) { countdown: Int? ->
            if (gasFeeMode == GasFeeMode.customize) {
                binding.tvRefreshCountdown.visibility = View.INVISIBLE
                return@observe
            }
            binding.tvRefreshCountdown.visibility = View.VISIBLE
            binding.tvRefreshCountdown.text =
                getString(R.string.pn_refresh_in, countdown.toString())
            if (countdown == 0) {
                gasViewModel.countdownJob?.cancel()
                binding.tvRefreshCountdown.text =
                    getString(R.string.pn_refreshing)
            }
        }


    }

    /**
     * Builds the "send max(" part of the label with the balance formatted to at most 9 decimals.
     * getTokenSuffix supplies the symbol and the closing bracket in a separate view.
     */
    private fun buildSendMaxLabel(item: TokenInfoJoinSplTokenRates): String {
        return FormatUtils2.formatAmount(
            item.tokenInfo.amount,
            item.tokenInfo.decimals, getString(R.string.pn_send_max) + "(", "", 9
        )
    }

}
