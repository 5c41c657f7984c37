/*
 * Collects a recipient address and an amount, checks them and starts a send of either the chain's
 * native coin or a chosen token. initView picks the token from the activity-scoped view model's
 * sendParams, falling back to Constants.NATIVE, and asks the view model to load it. The tokenRates
 * observer then stores the loaded rates, refreshes the icon, symbol and Max label, and fills in
 * any preset amount once. launcherResult is lateinit and is assigned only in setObserver, so the
 * click handlers that launch it rely on setObserver having run before any click. Address edits
 * start AddressLookupCoroutine, which toggles the add-to-address-book hint; the send button stays
 * locked until resetSendButton runs.
 */
package com.zendetor.gui.ui.send.fragment

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.zendetor.api.infrastructure.db.result.TokenInfoJoinSplTokenRates
import com.zendetor.base.ParticleNetwork
import com.zendetor.gui.BindingFragment
import com.zendetor.gui.FormatUtils
import com.zendetor.gui.NativeTokenRateUpdater
import com.zendetor.gui.NewAddressDialog
import com.zendetor.gui.R
import com.zendetor.gui.RecentAddress
import com.zendetor.gui.SendTransactionCoroutine
import com.zendetor.gui.TokenDisplay
import com.zendetor.gui.TokenInfoViewModel
import com.zendetor.gui.WalletSolSendBinding
import com.zendetor.gui.loadSolRates
import com.zendetor.gui.getWalletAddress
import com.zendetor.gui.getTextOrEmpty
import com.zendetor.gui.moveCursorToEnd
import com.zendetor.gui.isValidBase58Address
import com.zendetor.gui.setOnSafeClick
import com.zendetor.gui.textString
import com.zendetor.gui.ui.qr.ScanQrActivity
import com.zendetor.gui.ui.send.WalletSendParams
import com.zendetor.gui.ui.setting.address_book.AddressBookActivity
import com.zendetor.gui.ui.token_choice.WalletChoiceTokensActivity
import com.zendetor.gui.utils.Constants
import java.math.BigDecimal
import java.math.BigInteger
import kotlin.math.pow
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class WalletSolSendFragment :
    BindingFragment<WalletSolSendBinding>(R.layout.pn_fragment_wallet_sol_send) {

    /**
     * Address of the selected token, or Constants.NATIVE for the chain's own coin; set in initView
     * and replaced when the token chooser returns a result.
     */
    internal lateinit var token: String
    /**
     * Scoped to the host activity, so sendParams and the token-rate LiveData are shared with it
     * rather than owned by this fragment.
     */
    internal val viewModel by activityViewModels<TokenInfoViewModel>()
    private lateinit var launcherResult: ActivityResultLauncher<Intent>

    private var sendParams: WalletSendParams? = null
    internal var recentItem: RecentAddress? = null
    /**
     * Preset amount in the token's smallest unit, taken from sendParams; the tokenRates observer
     * uses it once and then resets it to zero, so later token changes do not refill the field.
     */
    private var amount = BigInteger.valueOf(0)
    /**
     * Lookup for the address currently typed; it is cancelled before a new one starts, so a slow
     * lookup for an older address cannot toggle the hint afterwards.
     */
    private var addressJob: Job? = null
    /**
     * Latest value from viewModel.tokenRates; while it is null the balance check, the Max button
     * and the fiat preview are all skipped.
     */
    private var tokenRates: TokenInfoJoinSplTokenRates? = null

    override fun initView() {
        sendParams = viewModel.sendParams
        if (sendParams != null) {
            if (!TextUtils.isEmpty(sendParams!!.toAddress)) {
                binding.etAddressView.setText(sendParams!!.toAddress)
            }

            // A null or empty token address means the native coin.
            if (!TextUtils.isEmpty(sendParams!!.tokenAddress)) {
                token = sendParams!!.tokenAddress!!
            } else {
                token = Constants.NATIVE
            }

            viewModel.loadTokenInfo(token)

            // Only a positive preset amount is kept; zero or less leaves the field to be filled by
            // the user.
            if (sendParams!!.toAmount > 0.toBigInteger()) {
                amount = sendParams!!.toAmount
            }
        }

        if (sendParams == null) {
            token = Constants.NATIVE
            viewModel.loadTokenInfo(token)
        }

        // Runs in the view model's scope rather than the fragment's, so the native rate update
        // continues even if this fragment's lifecycle ends.
        viewModel.viewModelScope.launch {
            NativeTokenRateUpdater(viewModel).update()
        }

        // Placeholder fiat value until an amount is typed and rates are known.
        binding.sendCoinUsd.text = "≈${ParticleNetwork.getCurrency().symbol}0 "
    }

    override fun onResume() {
        super.onResume()

        // Only when no address has been entered: the add hint is hidden and rates are reloaded on
        // every resume.
        if (TextUtils.isEmpty(binding.etAddressView.text.toString().trim())) {
            binding.tvClickToAdd.visibility = View.INVISIBLE

            lifecycleScope.launch {
                loadSolRates()
            }
        }
    }

    override fun setListeners() {
        binding.toolbar.setNavigationOnClickListener { onBackClicked() }

        binding.ivScan.setOnSafeClick {
            launcherResult.launch(Intent(requireActivity(), ScanQrActivity::class.java))
        }

        binding.btSend.setOnSafeClick {
            // Checks run in order and only the first failure is reported, by focusing that field
            // and setting its error text.
            var hasError = false
            val amount = binding.etSendAmount.textString()
            val address = binding.etAddressView.text.toString().trim()
            if (address.isEmpty()) {
                binding.etAddressView.requestFocus()
                binding.etAddressView.error = getString(R.string.pn_address_is_empty)
                hasError = true
            } else if (!address.isValidBase58Address()) {
                binding.etAddressView.requestFocus()
                binding.etAddressView.error = getString(R.string.pn_address_incorrect)
                hasError = true
            } else if (address.uppercase() == ParticleNetwork.getWalletAddress().uppercase()) {
                binding.etAddressView.requestFocus()
                binding.etAddressView.error = getString(R.string.pn_trade_failed)
                hasError = true
            } else if (amount.isEmpty()) {
                binding.etSendAmount.requestFocus()
                binding.etSendAmount.error = getString(R.string.pn_amount_empty)
                hasError = true
            } else if ((amount.toDoubleOrNull() ?: 0.0) <= 0) {
                binding.etSendAmount.requestFocus()
                binding.etSendAmount.error = getString(R.string.pn_amount_empty)
                hasError = true
            } else {
                // Without loaded rates the balance check is skipped and the send goes ahead.
                val rs = tokenRates
                if (rs != null) {
                    // Entered amount in the token's smallest unit, checked against the balance
                    val a = amount.toDouble() * 10.0.pow(rs.tokenInfo.decimals)
                    // For example "1.5" with 9 decimals gives 1.5e9, so 1500000000 units are
                    // compared with the stored balance.
                    val inputAmount = BigDecimal.valueOf(a).toBigInteger()
                    if (inputAmount > rs.tokenInfo.amount) {
                        binding.etSendAmount.requestFocus()
                        binding.etSendAmount.error = getString(R.string.pn_amount_insufficient)
                        hasError = true
                    }
                }
            }
            if (!hasError) {
                // The spinner shows, textScaleX 0 hides the label and isClickable false blocks
                // repeat taps until resetSendButton undoes all three.
                binding.skLoading.visibility = View.VISIBLE
                binding.btSend.textScaleX = 0f
                binding.btSend.isClickable = false
                lifecycleScope.launch {
                    // The amount is passed as the typed decimal value, not in smallest units.
                    SendTransactionCoroutine(this@WalletSolSendFragment, address, amount.toDouble()).run()
                }
            }
        }

        binding.rlToken.setOnSafeClick {
            launcherResult.launch(
                WalletChoiceTokensActivity.createIntent(
                    ParticleNetwork.context,
                    true
                )
            )
        }

        binding.tvSendCoinMax.setOnSafeClick {
            val rs = tokenRates
            if (rs != null) {
                try {
                    // A zero balance leaves the field unchanged; any exception while formatting is
                    // printed and ignored.
                    if (rs.tokenInfo.amount.toLong() != 0L) {
                        // Formatted with empty prefix and suffix and grouping commas removed, so
                        // the text parses as a number in the send check.
                        val text = FormatUtils.formatAmount(
                            rs.tokenInfo.amount,
                            rs.tokenInfo.decimals,
                            "",
                            "",
                            9
                        ).replace(",", "")

                        binding.etSendAmount.setText(text)
                        binding.etSendAmount.setSelection(binding.etSendAmount.text.length)
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }

        binding.etSendAmount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun afterTextChanged(p0: Editable?) {
                val rs = tokenRates
                if (rs != null) {
                    val text = binding.etSendAmount.textString()
                    if (TextUtils.isEmpty(text)) {
                        binding.sendCoinUsd.text = ""
                    } else {
                        // Empty, unparseable or zero input clears the fiat preview.
                        val amount = text.toDoubleOrNull() ?: 0.0
                        if (amount == 0.0) {
                            binding.sendCoinUsd.text = ""
                        } else {
                            // Converts to smallest units for formatFiat, for example "2" with 6
                            // decimals becomes 2000000.
                            val a = 10.0.pow(rs.tokenInfo.decimals)
                            val tonicsDouble =
                                BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(amount)).toDouble()
                            binding.sendCoinUsd.text = formatFiat(rs, tonicsDouble)
                        }
                    }
                }
            }
        })

        binding.etAddressView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun afterTextChanged(p0: Editable?) {
                val address = binding.etAddressView.text.toString().trim()
                // Any edit hides the recent-address shortcut.
                hideRecent()
                // Only a valid base58 address triggers a lookup; anything else hides the add hint
                // at once.
                if (address.isValidBase58Address()) {
                    addressJob?.cancel()
                    addressJob = lifecycleScope.launch {
                        AddressLookupCoroutine(address, this@WalletSolSendFragment)
                    }
                } else {
                    hideAddHint()
                }
            }
        })

        binding.ivAddressBook.setOnSafeClick {
            launcherResult.launch(AddressBookActivity.intentFactory.createIntent(requireActivity(), true))
        }

        binding.tvRecent.setOnSafeClick {
            binding.etAddressView.setText(recentItem?.address)
            binding.etAddressView.moveCursorToEnd()
            hideRecent()
        }

        binding.tvClickToAdd.setOnSafeClick {
            // The dialog receives the current address text and reports back through a
            // SolSendFragmentCallback wrapping this fragment.
            val dialog = NewAddressDialog.newInstance(binding.etAddressView.getTextOrEmpty())
            dialog.setDialogCallBack(SolSendFragmentCallback(this))
            dialog.show(childFragmentManager, "")
        }
    }

    override fun setObserver() {
        // One launcher serves the QR scanner, the token chooser and the address book; the result
        // code tells which one answered.
        launcherResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                val value = it?.data?.getStringExtra("QR_SCAN_RESULT")
                binding.etAddressView.setText(value ?: "")
                binding.etAddressView.setSelection(value?.length ?: 0)
                // Clears any earlier validation error, since the address was just replaced.
                binding.etAddressView.error = null
                return@registerForActivityResult
            }

            // Code 200 comes with a token address; reloading it makes the view model emit new
            // rates, which runs the tokenRates observer below.
            if (it.resultCode == 200) {
                val it = it.data?.getStringExtra("SEARCH_ITEM_RESULT")
                if (it != null) {
                    token = it
                    viewModel.loadTokenInfo(it)
                }
                return@registerForActivityResult
            }

            // Code 201 carries an address picked from the address book and is handled like a QR
            // scan.
            if (it.resultCode == 201) {
                val value =
                    it?.data?.getStringExtra("ADDRESS_BOOK_ITEM_RESULT")
                binding.etAddressView.setText(value ?: "")
                binding.etAddressView.setSelection(value?.length ?: 0)
                binding.etAddressView.error = null
                return@registerForActivityResult
            }
        }

        viewModel.tokenRates.observe(this) {
            // Cleared on every token change so an amount typed for the previous token is not sent
            // as the new one.
            binding.etSendAmount.setText("")

            tokenRates = it
            TokenDisplay.apply {
                loadTokenIcon(it, binding.ivToken)
                binding.setTokenSymbol(getTokenSymbol(it))
            }

            binding.tvSendCoinMax.text = formatMaxLabel(token, it)

            // Turns the preset smallest-unit amount into a display value, for example 2500000 with
            // 6 decimals becomes 2.5.
            val displayAmount =
                BigDecimal.valueOf(amount.toDouble()).divide((BigDecimal(10.0.pow(it.tokenInfo.decimals))))
            if (displayAmount > 0.toBigDecimal()) {
                binding.etSendAmount.setText(displayAmount.toDouble().toString())
                // Reset so the preset amount is applied only on the first token load.
                amount = BigInteger.valueOf(0)
            }
        }

        // Whatever text the view model publishes is shown as is.
        viewModel.addressData.observe(this) {
            binding.tvFreeCoin.text = it
        }
    }

    private fun onBackClicked() {
        requireActivity().finish()
    }

    /**
     * Undoes the loading state set by the send button so the user can try again.
     */
    internal fun resetSendButton() {
        binding.skLoading.visibility = View.INVISIBLE
        binding.btSend.textScaleX = 1.0f
        binding.btSend.isClickable = true
    }

    internal fun hideRecent() {
        binding.tvRecent.visibility = View.INVISIBLE
    }

    fun hideAddHint() {
        binding.tvClickToAdd.visibility = View.INVISIBLE
    }

    /**
     * amount is in smallest units; any fraction is dropped when it becomes a BigInteger, and a
     * missing rate counts as 0.0.
     */
    private fun formatFiat(rs: TokenInfoJoinSplTokenRates, amount: Double): String {
        val rate = rs.rate?.toDouble() ?: 0.0
        return FormatUtils.formatRateAmount(
            rate,
            BigDecimal.valueOf(amount).toBigInteger(),
            rs.tokenInfo.decimals,
            "≈",
            " ${ParticleNetwork.getCurrency().symbol}"
        )
    }

    /**
     * Builds a label such as "Max(1.5 SOL)": the native coin uses the chain's symbol, other tokens
     * use rs.symbol, and a null symbol leaves the code empty.
     */
    private fun formatMaxLabel(address: String, rs: TokenInfoJoinSplTokenRates): String {
        var code: String?
        if (address == Constants.NATIVE) {
            code = ParticleNetwork.chainInfo.chainName.symbol
        } else {
            code = rs.symbol
        }
        return FormatUtils.formatAmount(
            rs.tokenInfo.amount,
            rs.tokenInfo.decimals,
            "${ParticleNetwork.context.getString(R.string.pn_send_max)}(",
            " ${code ?: ""})",
            9
        )
    }
}
