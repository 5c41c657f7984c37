/*
 * Lets the user pick a preset gas speed, or hand-edit the gas limit, priority tip and max fee for
 * an EVM transaction, in a bottom dialog, then hands the result back to the send view model.
 * onCreate reads the current EvmGasParams, seeds the preset values, wires the inputs and
 * subscribes to three LiveData streams. A mode from GasFeeViewModel flows into applyGasFeeMode,
 * which recomputes the fee summary and rewrites the fields. Fresh estimates re-seed the presets
 * with a fade-in unless a transaction is being edited or the user is customizing.
 */
package com.zendetor.gui

import android.animation.ValueAnimator
import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.KeyboardUtils
import com.zendetor.api.infrastructure.net.data.resp.EvmGasInfo
import com.zendetor.base.ParticleNetwork
import com.zendetor.gui.ui.send.viewmodel.GasFeeMode
import com.zendetor.gui.viewmodel.EvmGasParams
import java.math.BigDecimal

/**
 * Show this only after evmSendViewModel.params is set, since onCreate dereferences it with !! and
 * every later step reads evmGasParams.
 */
class GasSettingDialog(
    private val ctx: Activity,
    private val evmSendViewModel: EvmGasViewModel,
    private val gasSettingVm: GasFeeViewModel,
    private val lifecycleOwner: LifecycleOwner,
    themeRes: Int
) : Dialog(ctx, themeRes) {
    lateinit var binding: GasSettingBinding
    lateinit var evmGasParams: EvmGasParams
    /**
     * Preset values. The tip and max-fee ones are shown with the gwei label, and gasLimit is also
     * the floor that resetGasLimit snaps the limit field up to.
     */
    var gasLimit: Double = 0.0
    var lowTip: Double = 0.0
    var mediumTip: Double = 0.0
    var highTip: Double = 0.0
    var lowMaxFee: Double = 0.0
    var mediumMaxFee: Double = 0.0
    var highMaxFee: Double = 0.0
    /**
     * Read by updateConfirmEnabled: while any of these three flags is true, the confirm button
     * stays disabled.
     */
    var isAnimatingTip: Boolean = false
    var isAnimatingMaxTip: Boolean =
        false
    var isAnimatingLimit: Boolean =
        false

    private var animator: ValueAnimator? = null

    /**
     * Starts as none, and onGasResultChanged ignores new estimates while this is none or
     * customize, so presets refresh only after a preset mode has been applied.
     */
    private var gasFeeMode: GasFeeMode = GasFeeMode.none

    /**
     * Replaced in onCreate by the chain check. It decides whether the tip and max-fee groups show
     * and which fee text format applyGasFeeMode uses.
     */
    var supportsEip1559: Boolean = true;

    /**
     * Order matters. The binding must exist and evmGasParams must be read before initGasValues
     * uses them. Observers come last because LiveData delivers its current value on observe, which
     * may run applyGasFeeMode at once.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.inflate(
            layoutInflater,
            R.layout.pn_activity_set_gas,
            null,
            false
        )
        setContentView(binding.root)
        window!!.let {
            it.setGravity(Gravity.BOTTOM)
            it.setWindowAnimations(R.style.show_dialog_animStyle)
            it.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        }
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        evmGasParams = evmSendViewModel.params!!

        supportsEip1559 = Eip1559Utils.isEip1559Supported(ParticleNetwork)

        initGasValues()
        setupInputListeners()
        observeViewModels()
    }

    private fun setupInputListeners() {
        binding.etLimit.addTextChangedListener(GasLimitWatcher(binding.etLimit, this))
        binding.etTipGwei.addTextChangedListener(GasTipTextWatcher(this))
        binding.etMaxTipGwei.addTextChangedListener(MaxTipGweiWatcher(this))

        bindActionButtons()
        bindFocusListeners()

        ClickUtils.setOnSafeClick(binding.tvOpt, ExpandToggleListener(this))
        ClickUtils.setOnSafeClick(binding.close) { dismiss() }
        binding.btnConfirm.setOnClickListener {
            confirm(it)
        }
    }

    /**
     * Mode changes drive the fee display, paramsData keeps evmGasParams current, and stateData
     * carries refreshed estimates.
     */
    private fun observeViewModels() {
        gasSettingVm.gasFeeLiveData.observe(lifecycleOwner, Observer {
            applyGasFeeMode(it)
        })

        evmSendViewModel.paramsData.observe(lifecycleOwner, Observer {
            onParamsChanged(it)
        })

        evmSendViewModel.stateData.observe(lifecycleOwner, Observer {
            onGasResultChanged(it)
        })
    }

    /**
     * editMode 1 and 2 get their own titles and anything else gets the priority title. Because
     * initGasValues calls this before its edit-mode overrides, the estimate labels show the
     * fetched medium values.
     */
    private fun updateHeader() {
        when (evmGasParams.editMode) {
            1 -> {
                binding.tvTitle.text = ctx.getString(R.string.pn_speed_up_trans)
            }
            2 -> {
                binding.tvTitle.text = ctx.getString(R.string.pn_cancel_trans)
            }
            else -> {
                binding.tvTitle.text = ctx.getString(R.string.pn_edit_priority)
            }
        }
        binding.tvTipEstimate.text = "${context.getString(R.string.pn_estimate)}：${mediumTip} ${context.getString(R.string.pn_gwei)}"
        binding.tvMaxTipEstimate.text = "${context.getString(R.string.pn_estimate)}：${mediumMaxFee} ${context.getString(R.string.pn_gwei)}"

        if (supportsEip1559) {
            binding.tipGroup.visibility = View.VISIBLE
            binding.maxTipGroup.visibility = View.VISIBLE
            binding.eip1559Group.visibility = View.VISIBLE
        } else {
            binding.tipGroup.visibility = View.GONE
            binding.maxTipGroup.visibility = View.GONE
            binding.eip1559Group.visibility = View.GONE
        }
    }

    /**
     * Fades the fee views from 0.05 to full alpha over 2.5 seconds with easing, and each frame
     * goes through updateAnimationAlpha.
     */
    private fun startAnimation() {
        animator = ValueAnimator.ofFloat(0.05f, 1f).apply {
            addUpdateListener { updateAnimationAlpha(it) }
            interpolator = AccelerateDecelerateInterpolator()
            duration = 2500
            start()
        }
    }

    /**
     * The high tier is not read from gasResult.high but set to twice the medium value, so a medium
     * tip of 1.5 gives a highTip of 3.0.
     */
    private fun initGasValues() {
        gasLimit = evmGasParams.gasLimit.toDouble()
        lowTip = evmGasParams.gasResult.low.maxPriorityFeePerGas.toDouble()
        mediumTip = evmGasParams.gasResult.medium.maxPriorityFeePerGas.toDouble()
        highTip = (evmGasParams.gasResult.medium.maxPriorityFeePerGas.toDouble() * 2)
        lowMaxFee = evmGasParams.gasResult.low.maxFeePerGas.toDouble()
        mediumMaxFee = evmGasParams.gasResult.medium.maxFeePerGas.toDouble()
        highMaxFee = (evmGasParams.gasResult.medium.maxFeePerGas.toDouble() * 2)

        updateHeader()
        // Editing an existing transaction: the presets start from its own fees
        if (evmGasParams.editMode != 0 && evmGasParams.editMode != 3) {
            // In edit modes the advanced section opens expanded, low and medium both take the
            // transaction's own fee, and high doubles it. evmGasInfo and its gasLimit must be
            // present or the !! throws.
            binding.advancedLayout.visibility = View.VISIBLE
            binding.tvOpt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.pn_ic_arrow_up, 0)
            gasLimit = evmGasParams.evmGasInfo!!.gasLimit!!.toDouble()
            lowTip = evmGasParams.evmGasInfo!!.maxPriorityFeePerGas.toDouble()
            mediumTip = evmGasParams.evmGasInfo!!.maxPriorityFeePerGas.toDouble()
            highTip = (evmGasParams.evmGasInfo!!.maxPriorityFeePerGas.toDouble() * 2)
            lowMaxFee = evmGasParams.evmGasInfo!!.maxFeePerGas.toDouble()
            mediumMaxFee = evmGasParams.evmGasInfo!!.maxFeePerGas.toDouble()
            highMaxFee = (evmGasParams.evmGasInfo!!.maxFeePerGas.toDouble() * 2)
        }

        binding.setViewModel(gasSettingVm)
        gasSettingVm.selectGasFeeMode(evmGasParams.mode)
    }

    /**
     * Also receives the params that confirm posts, since that write goes to this same LiveData.
     */
    private fun onParamsChanged(it: EvmGasParams) {
        evmGasParams = it
    }

    /**
     * Edit modes keep the transaction's own fees, and none or customize keep what is on screen.
     * Otherwise the fresh estimate, limit and rate replace evmGasParams while the mode, evmGasInfo
     * and editMode carry over.
     */
    private fun onGasResultChanged(it: GasState) {
        if (evmGasParams.editMode != 0 && evmGasParams.editMode != 3) {
            return
        }
        if (gasFeeMode == GasFeeMode.customize || gasFeeMode == GasFeeMode.none) {
            return
        }

        evmGasParams = EvmGasParams(
            it.evmGasResult,
            it.gasLimit,
            it.rate,
            gasFeeMode,
            evmGasParams.evmGasInfo,
            evmGasParams.editMode
        )
        startAnimation()
        initGasValues()
    }

    /**
     * slow, standard and fastest map to the low, medium and high estimates. customize, none or
     * null fall back to evmGasInfo, which must then be non-null.
     */
    private fun getGasInfoForMode(mode: GasFeeMode?) = when (mode) {
        GasFeeMode.slow -> evmGasParams.gasResult.low
        GasFeeMode.standard -> evmGasParams.gasResult.medium
        GasFeeMode.fastest -> evmGasParams.gasResult.high
        else -> evmGasParams.evmGasInfo!!
    }

    /**
     * Once feePending is true, a later customize emission returns early and leaves the typed
     * fields alone; see enterCustomizeMode.
     */
    private fun applyGasFeeMode(gasFeeMode: GasFeeMode) {
        if (gasSettingVm.feePending && gasFeeMode == GasFeeMode.customize) {
            return
        }
        this.gasFeeMode = gasFeeMode
        val limit = evmGasParams.gasLimit
        var rate = evmGasParams.rate

        var baseFee = evmGasParams.gasResult.baseFee
        val curMinPriorityFeePerGas: Double
        val curMaxFee: Double
        val gasInfo = getGasInfoForMode(gasFeeMode)
        // customize prices from evmGasInfo, including its own baseFee in place of the estimate's,
        // and gasInfo above already needs evmGasInfo in that case.
        if (gasFeeMode == GasFeeMode.customize) {
            curMinPriorityFeePerGas = evmGasParams.evmGasInfo!!.maxPriorityFeePerGas.toDouble()
            curMaxFee = evmGasParams.evmGasInfo!!.maxFeePerGas.toDouble()
            baseFee = evmGasParams.evmGasInfo!!.baseFee!!
        } else {
            curMinPriorityFeePerGas = gasInfo.maxPriorityFeePerGas.toDouble()
            curMaxFee = gasInfo.maxFeePerGas.toDouble()
        }
        val amount = AmountFormatter.buildAmounts(
            limit,
            rate,
            baseFee.toDouble(),
            curMinPriorityFeePerGas,
            curMaxFee
        )
        // On EIP-1559 chains the max fee line appends the USD value in parentheses; otherwise it
        // shows only the USD max fee.
        if (supportsEip1559) {
            binding.tvFee.text = AmountFormatter.formatPrimaryAmount(amount)
            binding.tvMaxFee.text = AmountFormatter.formatMaxFee(amount) + "(${amount.maxFeeUSD})"
        } else {
            binding.tvFee.text = AmountFormatter.formatSecondaryAmount(amount)
            binding.tvMaxFee.text = amount.maxFeeUSD.toString()
        }

        val curGasInfo = getGasInfoForMode(gasFeeMode)
        // ms holds seconds, and 0 leaves the label unchanged. For example, 45000 gives "<45s" in
        // green, 180000 gives ">3 min" in orange, and 90000 gives ">1 min" through integer
        // division.
        if (curGasInfo.maxWaitTime != 0L) {
            val ms = curGasInfo.maxWaitTime / 1000
            if (ms < 60) {
                binding.tvWaitTime.setTextColor(Color.parseColor("#53A351"))
                binding.tvWaitTime.text = "<${ms}s"
            } else {
                binding.tvWaitTime.setTextColor(Color.parseColor("#F55F0D"))
                binding.tvWaitTime.text = ">${ms / 60} min"
            }
        }

        val curGasLimit = evmGasParams.gasLimit
        val tipGwei = curGasInfo.maxPriorityFeePerGas.toDouble()
        val maxTipGwei = curGasInfo.maxFeePerGas.toDouble()
        // Each setText fires the field's text watchers, and feePending is set only after all three
        // fields are written.
        binding.etLimit.setText(curGasLimit.toString())
        binding.etTipGwei.setText(tipGwei.toString())
        binding.etMaxTipGwei.setText(maxTipGwei.toString())
        gasSettingVm.feePending = true
    }


    fun updateConfirmEnabled() {
        binding.btnConfirm.isEnabled = !isAnimatingTip && !isAnimatingMaxTip && !isAnimatingLimit
    }

    /**
     * Multiplies the max fee field by the limit field and truncates the product to a whole number
     * before formatting, so 30 × 21000 gives 630000. An unparsable fee counts as 0, but the limit
     * text must parse as a number.
     */
    fun updateEstimatedMaxFee() {
        val text = getTextOrDefault(binding.etMaxTipGwei, "0")
        val limitValue = getTextOrDefault(binding.etLimit, "0").toDouble()
        binding.tvMaxTipTotal.text = FormatUtils2.formatAmount(
            BigDecimal.valueOf((text.toDoubleOrNull() ?: 0.0) * limitValue).toBigInteger(),
            9,
            "",
            " ${ParticleNetwork.chainInfo.chainName.symbol}",
            10
        )
    }

    /**
     * Same computation as updateEstimatedMaxFee, applied to the tip field.
     */
    fun updateEstimatedTipFee() {
        val text = getTextOrDefault(binding.etTipGwei, "0")
        val limitValue = getTextOrDefault(binding.etLimit, "0").toDouble()
        binding.tvTipTotal.text = FormatUtils2.formatAmount(
            BigDecimal.valueOf((text.toDoubleOrNull() ?: 0.0) * limitValue).toBigInteger(),
            9,
            "",
            " ${ParticleNetwork.chainInfo.chainName.symbol}",
            10
        )
    }

    /**
     * Only the summary, the max-fee group and the detail layout fade; the tip group keeps its
     * alpha.
     */
    private fun updateAnimationAlpha(valueAnimator: ValueAnimator) {
        val value = valueAnimator.animatedValue as Float
        binding.feeSummaryLayout.alpha = value
        binding.maxTipGroup.alpha = value
        binding.feeDetailLayout.alpha = value
    }

    private fun bindActionButtons() {
        binding.limitMinus.setOnClickListener {
            decrementGasLimit(it)
        }
        binding.limitAdd.setOnClickListener {
            resetGasLimit(it)
        }
        binding.tipMinus.setOnClickListener {
            selectAllTipGwei(it)
        }
        binding.tipAdd.setOnClickListener {
            clearTipGwei(it)
        }
        binding.maxTipMinus.setOnClickListener {
            selectAllMaxTipGwei(it)
        }
        binding.maxTipAdd.setOnClickListener {
            clearMaxTipGwei(it)
        }
    }

    private fun bindFocusListeners() {
        binding.tipLayout.setOnClickListener {
            focusTipGwei(it)
        }
        binding.maxTipLayout.setOnClickListener {
            focusMaxTipGwei(it)
        }
    }

    private fun selectAllTipGwei(view: View) {
        binding.etTipGwei.decrementValue()
    }

    private fun clearTipGwei(view: View) {
        binding.etTipGwei.incrementValue()
    }

    private fun selectAllMaxTipGwei(view: View) {
        binding.etMaxTipGwei.decrementValue()
    }

    private fun clearMaxTipGwei(view: View) {
        binding.etMaxTipGwei.incrementValue()
    }

    /**
     * Rounds the field up before subtracting one, so 21000.5 becomes 21000 and 21000 becomes
     * 20999.
     */
    private fun decrementGasLimit(v: View) {
        val limit = Math.ceil(
            getTextOrDefault(binding.etLimit, "0").toDouble()
        ).minus(1).toInt()
        binding.etLimit.setText(limit.toString())
    }

    /**
     * A limit below the preset snaps up to it and otherwise steps up. With a preset of 21000,
     * 20000 becomes 21000, while 21000 increments. The field must parse as an Int.
     */
    private fun resetGasLimit(v: View) {
        if (getTextOrDefault(binding.etLimit, "0").toInt().toDouble() < gasLimit) {
            binding.etLimit.setText(gasLimit.toInt().toString())
        } else {
            binding.etLimit.incrementValue()
        }
    }

    /**
     * Acts only when the tip field is not already focused. The caret moves to the end unless the
     * text is "0".
     */
    private fun focusTipGwei(view: View) {
        if (!binding.etTipGwei.isFocused) {
            KeyboardUtils.showSoftInput(view)
            binding.etTipGwei.requestFocus()
            if (getTextOrDefault(binding.etTipGwei, "0") != "0") {
                binding.etTipGwei.setSelection(binding.etTipGwei.text.length)
            }
        }
    }

    /**
     * Unlike the tip field, this one refocuses and shows the keyboard even when it is already
     * focused.
     */
    private fun focusMaxTipGwei(view: View) {
        KeyboardUtils.showSoftInput(view)
        binding.etMaxTipGwei.requestFocus()
        if (getTextOrDefault(binding.etMaxTipGwei, "0") != "0") {
            binding.etMaxTipGwei.setSelection(getTextOrEmpty(binding.etMaxTipGwei).length)
        }
    }

    /**
     * Has effect only after applyGasFeeMode has set feePending.
     */
    fun enterCustomizeMode() {
        if (gasSettingVm.feePending) {
            gasFeeMode = GasFeeMode.customize
            gasSettingVm.gasFeeMode.set(gasFeeMode)
        }
    }

    /**
     * On EIP-1559 chains both fields must parse and the max fee must strictly exceed the tip. A
     * tip of 2 with a max of 30 passes, while a tip of 2 with a max of 2, or any unparsable value,
     * shows the error toast.
     */
    private fun confirm(view: View) {
        val limit = getTextOrDefault(binding.etLimit, "0").toInt()
        val tip = getTextOrEmpty(binding.etTipGwei)
        val maxTip = getTextOrEmpty(binding.etMaxTipGwei)
        if (!Eip1559Utils.isEip1559Supported(ParticleNetwork) ||
            tip.toDoubleOrNull()?.let { t -> maxTip.toDoubleOrNull()?.let { it > t } } == true) {
            // Wait times come from the high estimate whatever mode is chosen.
            val gasCb =
                EvmGasInfo(
                    maxTip,
                    tip,
                    evmGasParams.gasResult.high.minWaitTime,
                    evmGasParams.gasResult.high.maxWaitTime,
                    limit,
                    evmGasParams.gasResult.baseFee
                )
            val params =
                EvmGasParams(
                    evmGasParams.gasResult,
                    limit,
                    evmGasParams.rate,
                    gasFeeMode,
                    gasCb,
                    evmGasParams.editMode
                )
            // Setting value dispatches at once to active observers, including this dialog's
            // onParamsChanged, before dismiss.
            evmSendViewModel.paramsData.value = params
            dismiss()
        } else ToastUtils.showError(R.string.pn_tip_max_error)
    }
}
