/*
 * Lets the user type a token contract address, checks it against the current chain's address
 * format, looks the token up and shows its ticker, decimals and balance, then saves it locally
 * when confirmed. Each edit cancels the previous lookup coroutine and starts a new one. That
 * coroutine first checks the local SplToken table for duplicates, then queries the EVM or Solana
 * service. A non-empty result fills customToken and enables the add button. Confirming takes two
 * taps gated by viewModel.isEmpty, and back clears that state before closing.
 */
package com.zendetor.gui.ui.add_custom_token

import android.app.Activity
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.KeyboardUtils
import com.zendetor.api.getEvm
import com.zendetor.api.getSolana
import com.zendetor.api.infrastructure.db.table.SplToken
import com.zendetor.api.infrastructure.db.table.TokenInfo
import com.zendetor.api.infrastructure.net.data.RpcOutput
import com.zendetor.api.infrastructure.net.data.resp.CustomTokenResult
import com.zendetor.api.service.DBService
import com.zendetor.base.ParticleNetwork
import com.zendetor.gui.AddCustomTokenBinding
import com.zendetor.gui.BaseBindingActivity
import com.zendetor.gui.EmptyStateViewModel
import com.zendetor.gui.FormatUtils2
import com.zendetor.gui.R
import com.zendetor.gui.getTextOrDefault
import com.zendetor.gui.getWalletAddress
import com.zendetor.gui.isValidBase58Address
import com.zendetor.gui.isValidEvmAddress
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.math.pow

class AddCustomTokenActivity : BaseBindingActivity<AddCustomTokenBinding>(R.layout.pn_activity_add_custom_token) {
    private val viewModel: EmptyStateViewModel by viewModels()
    /**
     * Set only by showTokenInfo to the first lookup result, and read when the add button confirms;
     * it stays null until a lookup succeeds.
     */
    private var customToken: CustomTokenResult? = null
    /**
     * Cancelled on every text change, so only the lookup for the newest text can update the
     * screen.
     */
    private var searchJob: Job? = null

    /**
     * Becomes true the first time the keyboard reports a nonzero height, so hiding the keyboard
     * does not flag an untouched empty field.
     */
    private var addressTouched = false
    override fun initView() {
        binding.emptyState = viewModel
        // Only showTokenInfo enables the button, so nothing can be saved before a successful
        // lookup.
        binding.tokenAdd.isEnabled = false;
    }

    /**
     * Back goes through handleBack so it first leaves the confirmation state instead of closing at
     * once.
     */
    override fun onBackPressed() {
        handleBack()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the window listener registered in setListeners.
        KeyboardUtils.unregisterSoftInputChangedListener(window)
    }

    override fun setListeners() {
        KeyboardUtils.registerSoftInputChangedListener(this) { height ->
            if (height == 0) {
                if (!addressTouched) {
                    return@registerSoftInputChangedListener
                }
                val address = binding.etAddress.getTextOrDefault("")
                if (TextUtils.isEmpty(address)) {
                    binding.addressError.visibility = View.VISIBLE
                    binding.addressError.text = getString(R.string.pn_token_address_empty_error)
                    binding.tickerText.setText("")
                    binding.decimalsText.setText("")
                    return@registerSoftInputChangedListener
                }

                // A valid address gets no feedback here, because the lookup itself is started by
                // the text watcher.
                if (ParticleNetwork.isEvmChain()) {
                    if (!address.isValidEvmAddress()) {
                        showAddressInvalid()
                        return@registerSoftInputChangedListener
                    }
                } else {
                    if (!address.isValidBase58Address()) {
                        showAddressInvalid()
                        return@registerSoftInputChangedListener
                    }
                }
            } else {
                addressTouched = true
            }
        }
        binding.toolbar.setNavigationOnClickListener {
            handleBack()
        }
        binding.etAddress.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val address = binding.etAddress.getTextOrDefault("")
                // Disabling first means the button reflects only a lookup for the current text.
                disableConfirm()
                searchJob?.cancel()
                binding.addressError.visibility = View.INVISIBLE

                if (ParticleNetwork.isEvmChain()) {
                    if (!address.isValidEvmAddress()) {
                        // Shorter invalid input is treated as still being typed, so no error
                        // shows; for example, 10 characters stay silent while a 40-character
                        // malformed address shows the error.
                        if (address.length > 32) {// 最长32 否则视为非法地址
                            showAddressInvalid()
                        }
                        return
                    }
                } else {
                    if (!address.isValidBase58Address()) {
                        if (address.length > 32) {// 最长32 否则视为非法地址
                            showAddressInvalid()
                        }
                        return
                    }
                }

                searchJob = lifecycleScope.launch {
                    try {
                        // A row with the same chain name, chain id and address means the token was
                        // already added, so no network call is made.
                        val splToken = DBService.getSplTokenDao().getSplToken(ParticleNetwork.chainName, ParticleNetwork.chainId, address)
                        if (splToken != null) {
                            showAddressExists()
                            return@launch
                        }
                        val customTokens: RpcOutput<List<CustomTokenResult>>
                        if (ParticleNetwork.isEvmChain()) {
                            val evm = ParticleNetwork.getEvm()
                            // Both services receive the wallet address and a one-element list;
                            // only the first returned token is used later.
                            customTokens = evm.getTokensByTokenAddresses(ParticleNetwork.getWalletAddress(), listOf(address))
                        } else {
                            val solana = ParticleNetwork.getSolana()
                            customTokens = solana.getTokensByTokenAddresses(ParticleNetwork.getWalletAddress(), listOf(address))
                        }
                        // A null result throws here, is caught below and only printed, leaving the
                        // screen and the disabled button unchanged.
                        val tokens = customTokens.result!!
                        if (tokens.isNotEmpty()) {
                            showTokenInfo(tokens)
                        } else {
                            showAddressInvalid()
                            disableConfirm()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // The first tap sets isEmpty to true, and only a tap made while it is true saves the
        // token.
        binding.tokenAdd.setOnClickListener { if (viewModel.isEmpty.get() == true) {
            lifecycleScope.launch {
                // With no looked-up token, the screen closes with RESULT_OK and nothing is stored.
                if (customToken == null) {
                    setResult(Activity.RESULT_OK)
                    finish()
                    return@launch
                }
                val chainInfo = ParticleNetwork.chainName
                val tm = customToken!!
                val splToken = SplToken(
                    chainName = chainInfo,
                    chainId = ParticleNetwork.chainId,
                    address = tm.address,
                    symbol = tm.symbol,
                    decimals = tm.decimals,
                    name = tm.name,
                    logoURI = tm.image
                )
                // This row is what the duplicate check in the text watcher finds for the same
                // address next time.
                DBService.getSplTokenDao().insert(splToken)
                // unit is stored as 10 to the power of decimals. For example, 6 decimals gives
                // 1000000.
                val tokenInfo = TokenInfo(
                    publicKey = ParticleNetwork.getWalletAddress(),
                    chainName = ParticleNetwork.chainName,
                    chainId = ParticleNetwork.chainId,
                    address = tm.address,
                    tokenSymbol = tm.symbol,
                    amount = tm.amount.toBigInteger(),
                    decimals = tm.decimals,
                    state = 1,
                    updateTime = System.currentTimeMillis(),
                    unit = 10.0.pow(tm.decimals).toBigDecimal().toBigInteger()
                )
                // Both rows are inserted before the result is set, so the caller sees RESULT_OK
                // only after storage has finished.
                DBService.getTokenInfoDao().insert(tokenInfo)
                setResult(Activity.RESULT_OK)
                finish()
            }
        } else {
            viewModel.isEmpty.set(true)
        } }
    }

    private fun showAddressInvalid() {
        binding.addressError.visibility = View.VISIBLE
        binding.addressError.text = getString(R.string.pn_token_address_invalid_error)
        binding.tickerText.setText("")
        binding.decimalsText.setText("")
    }

    private fun showAddressExists() {
        binding.addressError.visibility = View.VISIBLE
        binding.addressError.text = getString(R.string.pn_token_address_exists_error)
        binding.tickerText.setText("")
        binding.decimalsText.setText("")
    }

    private fun handleBack() {
        // If the confirmation state is active, back only clears it; a second back closes the
        // screen.
        if (viewModel.isEmpty.get() == true) {
            viewModel.isEmpty.set(false)
        } else {
            finish()
        }
    }

    private fun showTokenInfo(tokens: List<CustomTokenResult>) {
        // Only the first returned token is kept, and it replaces any earlier one.
        customToken = tokens.first()
        binding.tickerText.setText(getDisplaySymbol(customToken!!))
        binding.decimalsText.setText(customToken!!.decimals.toString())
        binding.iconUrl = customToken!!.image
        binding.tokenName.text = customToken!!.name
        // The raw amount is formatted using the token's decimals, with the symbol appended after a
        // space.
        binding.tokenBalance.text = FormatUtils2.formatAmount(customToken!!.amount.toBigInteger(), customToken!!.decimals, "", " " + customToken!!.symbol)
        binding.tokenAdd.isEnabled = true
    }

    private fun getDisplaySymbol(tm: CustomTokenResult): String {
        return if (TextUtils.isEmpty(tm.symbol)) {
            // A token without a symbol shows the first five characters of its address, so
            // "So11111…" becomes "So111...".
            tm.address.substring(0, 5) + "..."
        } else {
            tm.symbol
        }
    }

    /**
     * Used on every edit and on an empty lookup result, so a stale token cannot be confirmed from
     * the button state.
     */
    private fun disableConfirm() {
        binding.tokenAdd.isEnabled = false
    }
}
