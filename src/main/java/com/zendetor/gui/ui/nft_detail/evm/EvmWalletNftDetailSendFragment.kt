/*
 * Shows an NFT and sends it from an EVM wallet. The view model loads the NFT record, which drives
 * either a flat image or a 3D glTF model that Filament renders each vsync through Choreographer. A
 * typed, scanned or picked recipient address starts a gas estimate loop whose results feed the fee
 * display. Gas state arrives through the gas view model's LiveData and is cached in fields
 * (evmGasResult, evmGasParams, gasFeeMode, ethBalance, selectedGasIndex) that updateGasFeeDisplay
 * and the send button read. initView sets nftDetailParams, modelViewer and the gesture detector,
 * and setObserver registers launcherResult, which the scan and address-book clicks need. Sending
 * checks amount, fee and address and then launches sendNft; an unconnected wallet is asked to
 * connect first.
 */
package com.zendetor.gui.ui.nft_detail.evm

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.Choreographer
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.MarginLayoutParamsCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.google.android.filament.Fence
import com.google.android.filament.utils.AutomationEngine
import com.google.android.filament.utils.KTXLoader
import com.google.android.filament.utils.ModelViewer
import com.google.android.filament.utils.Utils
import com.google.android.material.appbar.AppBarLayout
import com.zendetor.api.infrastructure.db.table.NftInfo
import com.zendetor.api.infrastructure.db.table.WalletTypeChain
import com.zendetor.api.infrastructure.net.data.resp.EvmGasResult
import com.zendetor.api.service.DBService
import com.zendetor.base.ParticleNetwork
import com.zendetor.gui.AmountFormatter
import com.zendetor.gui.AmountFormatter.formatMaxFee
import com.zendetor.gui.AmountFormatter.formatPrimaryAmount
import com.zendetor.gui.BindingFragment
import com.zendetor.gui.BottomDialogFragment
import com.zendetor.gui.ChainWalletHelper
import com.zendetor.gui.EditTextUtils
import com.zendetor.gui.GasState
import com.zendetor.gui.EvmGasViewModel
import com.zendetor.gui.NewAddressDialog
import com.zendetor.gui.NftDetailSendBinding
import com.zendetor.gui.NftDetailViewModel
import com.zendetor.gui.GasRefreshLoop
import com.zendetor.gui.ParticleWallet
import com.zendetor.gui.R
import com.zendetor.gui.RecentAddress
import com.zendetor.gui.RoundedOutlineProvider
import com.zendetor.gui.TimeFormatter
import com.zendetor.gui.ToastUtils
import com.zendetor.gui.getTextOrEmpty
import com.zendetor.gui.getWalletAddress
import com.zendetor.gui.isValidEvmAddress
import com.zendetor.gui.moveCursorToEnd
import com.zendetor.gui.setOnSafeClick
import com.zendetor.gui.ui.nft_detail.NftDetailParams
import com.zendetor.gui.ui.qr.ScanQrActivity
import com.zendetor.gui.ui.send.viewmodel.GasFeeMode
import com.zendetor.gui.ui.setting.address_book.AddressBookActivity
import com.zendetor.gui.ui.setting.manage_wallet.dialog.WalletConnectQRFragment
import com.zendetor.gui.utils.WalletUtils
import com.zendetor.gui.viewmodel.EvmGasParams
import com.zendetor.gui.sendNft
import com.zendetor.gui.loadNftDetailCoroutine
import com.wallet.connect.adapter.WalletConnectAdapter
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.nio.ByteBuffer
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class EvmWalletNftDetailSendFragment :
    BindingFragment<NftDetailSendBinding>(R.layout.pn_fragment_wallet_nft_detail_send_evm) {

    /**
     * Activity-scoped, so the NFT params, the loaded record and the send state are shared with the
     * hosting activity and any other fragment that uses the same activity.
     */
    val sendViewModel by activityViewModels<NftDetailViewModel>()
    /**
     * Also activity-scoped; the fee dialog opened from clGasFee reads gasViewModel.params, which
     * this fragment sets just before showing it.
     */
    private val gasViewModel by activityViewModels<EvmGasViewModel>()

    /**
     * Copied from sendViewModel in initView, where tokenId is asserted non-null.
     */
    private lateinit var nftDetailParams: NftDetailParams
    /**
     * Lazy, so the width is read once, on first use in fitNftViewToScreen.
     */
    private val screenWidth by lazy { ScreenUtils.getAppScreenWidth() }
    /**
     * Created in initView around svGltf. The frame callback, model loading and IBL setup all use
     * it, so none of them may run before initView.
     */
    private lateinit var modelViewer: ModelViewer
    private lateinit var doubleTapDetector: GestureDetector
    private val gestureListener = DoubleTapListener()
    /**
     * Mirrors the viewer's view, light, light manager, scene and renderer (set in initView), and
     * the indirect light (set in loadIblEnvironment).
     */
    private val viewerContent = AutomationEngine.ViewerContent()
    /**
     * Only its viewerOptions.autoScaleEnabled is read here. That flag chooses between fitting the
     * model to a unit cube and clearing the root transform.
     */
    private val automationEngine = AutomationEngine()
    /**
     * Registered in setObserver; the scan and address-book clicks launch through it.
     */
    private lateinit var launcherResult: ActivityResultLauncher<Intent>
    /**
     * Kept so onSendFailed can cancel a send in progress.
     */
    private var sendJob: Job? = null

    /**
     * Each valid address edit cancels the previous lookup, so only the latest address decides
     * whether the "click to add" prompt shows.
     */
    private var addressCheckJob: Job? = null
    /**
     * Written only by updateSendButton; the send click reads it to choose between sending and
     * connecting.
     */
    private var walletConnected = false
    var walletConnectQRFragment: WalletConnectQRFragment? = null

    var recentAddress: RecentAddress? = null
    /**
     * Filled from GasState.rate in onGasResultLoaded and passed to AmountFormatter and
     * EvmGasParams as the balance argument.
     */
    private var ethBalance = 0.0
    /**
     * Starts at 0, and onGasResultLoaded overwrites it with GasState.gasLimit. While it is 0, the
     * send click shows the "network fee must set" error and stops. With no chosen mode it is also
     * the first argument to buildAmounts.
     */
    var selectedGasIndex = defaultIndex
    /**
     * Latest gas result. It is null until the first stateData emission, and the fee box click does
     * nothing while it is null.
     */
    private var evmGasResult: EvmGasResult? = null
    /**
     * none means no mode has been chosen; the labels and sends then use standard, and fees come
     * from the medium tier.
     */
    private var gasFeeMode: GasFeeMode = GasFeeMode.none

    /**
     * Kept so onDetach can cancel the fee fade.
     */
    private var valueAnimator: ValueAnimator? = null

    /**
     * Last params that came back from the fee dialog. When it is non-null, the dialog reopens with
     * it instead of with new defaults.
     */
    private var evmGasParams: EvmGasParams? = null

    /**
     * Overwritten by each updateGasFeeDisplay call with the per-gas fees of the tier or params in
     * use.
     */
    var maxPriorityFee = 0.0
    var maxFee = 0.0

    companion object {
        /**
         * Animation index played by the frame callback, and also the starting gas index.
         */
        const val defaultIndex = 0

        /**
         * Runs Filament's Utils.init once, when the class is loaded, so it happens before any
         * ModelViewer is built.
         */
        init {
            Utils.init()
        }
    }

    /**
     * A double tap falls through to the default handling; the detector is still fed every touch
     * from svGltf.
     */
    inner class DoubleTapListener : GestureDetector.SimpleOnGestureListener() {
        override fun onDoubleTap(e: MotionEvent): Boolean {
            return super.onDoubleTap(e)
        }
    }

    /**
     * Renders one Filament frame per vsync. It re-posts itself, so rendering continues until
     * onPause or onDestroy removes it.
     */
    inner class FrameRenderCallback : Choreographer.FrameCallback {
        /**
         * Set when the callback object is built as a field, so animation time counts from fragment
         * construction, not from the first frame.
         */
        val startTimeNanos = System.nanoTime()
        override fun doFrame(frameTimeNanos: Long) {
            // Posted before the frame's work, so the next vsync is already scheduled.
            choreographer?.postFrameCallback(this)

            // Release the fence once the GPU has signalled it.
            frameFence?.let {
                // A timeout of 0 polls without blocking; a fence that is not yet signalled is
                // checked again on the next frame.
                if (it.wait(Fence.Mode.FLUSH, 0) == Fence.FenceStatus.CONDITION_SATISFIED) {
                    modelViewer.engine.destroyFence(it)
                    frameFence = null
                }
            }

            // The value is still a nanosecond difference. It is divided by 1,000,000,000 below to
            // give seconds, so 2,500,000,000 ns becomes 2.5 s.
            val currentTimeSeconds = (frameTimeNanos - startTimeNanos).toDouble()

            // Plays the first animation of the model, if any.
            modelViewer.animator?.apply {
                val selection = defaultIndex
                if (animationCount > 0) {
                    applyAnimation(
                        selection,
                        (currentTimeSeconds / 1000000000).toFloat()
                    )
                }
                // Bone matrices are updated every frame, even when the model has no animation.
                updateBoneMatrices()
            }
            modelViewer.render(frameTimeNanos)
        }
    }

    private var choreographer: Choreographer? = null
    private val frameCallback = FrameRenderCallback()
    private var frameFence: Fence? = null

    /**
     * Sets the send button label and walletConnected from the current wallet. Only an ETH-chain
     * wallet whose connect adapter reports its address as not connected gets "connect". Every
     * other case counts as connected, including a missing adapter or a non-ETH chain. The current
     * wallet is asserted non-null.
     */
    fun updateSendButton() {
        val adapter = WalletUtils.getConnectAdapter(ParticleWallet.wallet!!)
        walletConnected = if (ParticleWallet.wallet!!.type.chainType == WalletTypeChain.ETH) {
            if (adapter != null) {
                if (adapter.connected(ParticleWallet.wallet!!.address)) {
                    binding.btSend.text = getString(R.string.pn_send)
                    true
                } else {
                    binding.btSend.text = getString(R.string.pn_connect)
                    false
                }
            } else {
                binding.btSend.text = getString(R.string.pn_send)
                true
            }
        } else {
            binding.btSend.text = getString(R.string.pn_send)
            true
        }
    }

    /**
     * Loads the NFT for the params' mint and token id, builds the Filament viewer on svGltf, and
     * sends touches to the orbit controls and the double-tap detector. The gas estimate started
     * here runs only if nftInfo is already set; otherwise onNftLoaded starts it.
     */
    override fun initView() {
        LogUtils.d("initView")
        nftDetailParams = sendViewModel.nftDetailParams
        sendViewModel.loadNftByMintTokenId(
            nftDetailParams.mint,
            nftDetailParams.tokenId!!
        )


        modelViewer = ModelViewer(binding.svGltf)

        viewerContent.view = modelViewer.view
        viewerContent.sunlight = modelViewer.light
        viewerContent.lightManager = modelViewer.engine.lightManager
        viewerContent.scene = modelViewer.scene
        viewerContent.renderer = modelViewer.renderer

        choreographer = Choreographer.getInstance()

        // The detector gets the application context, not the activity.
        doubleTapDetector = GestureDetector(requireContext().applicationContext, gestureListener)

        // Returning true consumes every touch on svGltf.
        binding.svGltf.setOnTouchListener { v, event ->
            modelViewer.onTouchEvent(event)
            doubleTapDetector.onTouchEvent(event)
            true
        }

        // A preset receiver turns loading on and fills the field. setText fires both address
        // watchers, which may look the address up and start a gas estimate.
        if (nftDetailParams.receiverAddress?.isNotEmpty() == true) {
            sendViewModel.setLoading(true)
            binding.etAddress.setText(nftDetailParams.receiverAddress)
        }
        binding.etAddress.hint = ChainWalletHelper.instance.getDisplayTitle()

        // Does nothing while nftInfo is null, which is expected here because the record loads
        // asynchronously.
        fetchGasEstimate()

        updateSendButton()
    }

    /**
     * Restarts the gas refresh loop for the current NFT and address. Any previous gasJob is
     * cancelled first, so at most one loop launched here runs at a time. The loop lives in the gas
     * view model's scope rather than this fragment's. Nothing happens without nftInfo. A null
     * isSemiFungible counts as false, and the address may be empty.
     */
    private fun fetchGasEstimate() {
        nftInfo?.apply {
            val viewModel = gasViewModel
            val semiFungible = this.isSemiFungible ?: false
            val mint = this.mint
            val toAddress = binding.etAddress.getTextOrEmpty()
            val tokenId = this.tokenId
            viewModel.gasJob?.cancel()
            viewModel.gasJob = viewModel.viewModelScope.launch {
                GasRefreshLoop(viewModel, semiFungible, mint, toAddress, tokenId).run()
            }
        }
    }

    /**
     * Builds the fee amounts and writes them to the four fee views and the mode label. With a
     * chosen mode it reads evmGasParams, its gasLimit and its fee info, whose baseFee is asserted
     * non-null. With no mode it uses evmGasResult's medium tier and selectedGasIndex. The source
     * of the taken branch is asserted non-null. It also stores maxPriorityFee and maxFee.
     */
    private fun updateGasFeeDisplay() {
        val networkFee = if (gasFeeMode != GasFeeMode.none) {
            evmGasParams!!.run {
                val evmGasINfo = evmGasInfo!!
                maxPriorityFee = evmGasINfo.maxPriorityFeePerGas.toDouble()
                maxFee = evmGasINfo.maxFeePerGas.toDouble()
                AmountFormatter.instance.buildAmounts(
                    this.gasLimit,
                    ethBalance,
                    evmGasINfo.baseFee!!.toDouble(),
                    evmGasINfo.maxPriorityFeePerGas.toDouble(),
                    evmGasINfo.maxFeePerGas.toDouble()
                )
            }
        } else {
            evmGasResult!!.run {
                maxPriorityFee = this.medium.maxPriorityFeePerGas.toDouble()
                maxFee = this.medium.maxFeePerGas.toDouble()
                AmountFormatter.instance.buildAmounts(
                    selectedGasIndex,
                    ethBalance,
                    baseFee.toDouble(),
                    this.medium.maxPriorityFeePerGas.toDouble(),
                    this.medium.maxFeePerGas.toDouble()
                )
            }
        }

        binding.tvNormalFee.text =
            networkFee.formatPrimaryAmount()
        binding.tvMaxFee.text =
            networkFee.formatMaxFee()
        binding.tvNormalFeeUsd.text =
            networkFee.normalFeeUSD
        binding.tvMaxFeeUsd.text =
            networkFee.maxFeeUSD
        // Shows standard when no mode is chosen, matching the mode that send uses.
        binding.tvGasMode.text =
            if (gasFeeMode == GasFeeMode.none) {
                GasFeeMode.standard.toString()
            } else {
                gasFeeMode.toString()
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Also removed here; removing a callback that is not posted has no effect.
        choreographer?.removeFrameCallback(frameCallback)
    }

    override fun onDetach() {
        super.onDetach()
        // Stops the fee fade, so its update listener no longer writes to the binding.
        valueAnimator?.cancel()
    }

    override fun onPause() {
        super.onPause()
        // Rendering stops while paused; onResume posts the callback again.
        choreographer?.removeFrameCallback(frameCallback)
    }

    override fun onResume() {
        super.onResume()
        // Paired with the removal in onPause, so one callback is queued while the fragment is
        // resumed.
        choreographer?.postFrameCallback(frameCallback)
        // The "click to add" prompt is hidden on every resume. The address watcher shows it again
        // after a valid edit that has no saved entry.
        binding.tvClickToAdd.visibility = View.INVISIBLE
        // The detail-loading coroutine runs only while the address field is blank after trimming.
        if (binding.etAddress.text.toString().trim().isEmpty()) {
            lifecycleScope.launch {
                loadNftDetailCoroutine(this@EvmWalletNftDetailSendFragment)
            }
        }
    }

    /**
     * Installs the click and text listeners. The scan and address-book clicks use launcherResult,
     * which setObserver registers.
     */
    override fun setListeners() {
        binding.ivScan.setOnSafeClick {
            launcherResult.launch(Intent(requireActivity(), ScanQrActivity::class.java))
        }

        // Back finishes the whole activity, not just this fragment.
        binding.ivBack.setOnClickListener(::onBackClick)

        // Checks stop at the first failure, which marks the field or shows a toast. A
        // semi-fungible amount must be a positive integer, a gas index must be set, and the
        // address must be non-empty, a valid EVM address and not the wallet's own address. Only
        // then is the label cleared, the spinner shown and sendNft launched in sendJob.
        binding.btSend.setOnSafeClick {
            if (walletConnected) {
                WalletUtils.getConnectAdapter(ParticleWallet.wallet!!)
                nftInfo?.let { nft ->
                    val amount = binding.etAmount.text.toString()
                    if (nft.isSemiFungible == true) {
                        // The || short-circuits, so toInt runs only on non-empty text; "0" is
                        // rejected and "3" passes.
                        if (amount.isEmpty() || amount.toInt() <= 0) {
                            binding.etAmount.error = getString(R.string.pn_amount_is_empty)
                            return@setOnSafeClick
                        }
                    }
                }

                // 0 is both the default and the value before any gas result. Sending is therefore
                // blocked until onGasResultLoaded stores a non-zero gasLimit.
                if (selectedGasIndex == 0) {
                    ToastUtils.showError(R.string.pn_network_fee_must_set)
                    return@setOnSafeClick
                }

                val address = EditTextUtils.getText(binding.etAddress)
                if (address.isEmpty()) {
                    binding.etAddress.requestFocus()
                    binding.etAddress.error = getString(R.string.pn_address_is_empty)
                    return@setOnSafeClick
                }

                if (!address.isValidEvmAddress()) {
                    binding.etAddress.requestFocus()
                    binding.etAddress.error = getString(R.string.pn_address_incorrect)
                    return@setOnSafeClick
                }

                // Sending to the wallet's own address is refused with the trade-failed message.
                if (address == ParticleNetwork.getWalletAddress()) {
                    binding.etAddress.requestFocus()
                    binding.etAddress.error = getString(R.string.pn_trade_failed)
                    return@setOnSafeClick
                }


                binding.btSend.text = ""
                binding.sendProgress.visibility = View.VISIBLE
                // none is sent as standard, matching the fee label.
                val mode =
                    if (gasFeeMode == GasFeeMode.none) GasFeeMode.standard else gasFeeMode
                sendJob = lifecycleScope.launch {
                    sendNft(mode)
                }
            } else {
                // Not connected: starts a connection with a callback bound to this fragment. For a
                // WalletConnect adapter, its QR URI is shown in a dialog kept in
                // walletConnectQRFragment. The adapter and the URI are both asserted non-null.
                val connectAdapter =
                    WalletUtils.getConnectAdapter(ParticleWallet.wallet!!)!!
                connectAdapter.connect(
                    null,
                    EvmNftSendConnectCallback(this@EvmWalletNftDetailSendFragment)
                )

                if (connectAdapter is WalletConnectAdapter) {
                    val qrUri = connectAdapter.qrCodeUri()
                    walletConnectQRFragment = WalletConnectQRFragment.show(
                        childFragmentManager,
                        qrUri!!
                    )
                }
            }
        }

        // Opens the fee dialog only once a gas result exists. It reuses the last chosen params, or
        // else builds defaults from the result, the current gas index, the balance and the mode,
        // with none sent as standard.
        binding.clGasFee.setOnSafeClick {
            evmGasResult?.let {
                if (evmGasParams != null) {
                    gasViewModel.params = evmGasParams
                } else {
                    val mode =
                        if (gasFeeMode == GasFeeMode.none) GasFeeMode.standard else gasFeeMode
                    gasViewModel.params = EvmGasParams(it, selectedGasIndex, ethBalance, mode, null, 3)
                }
                BottomDialogFragment().show(childFragmentManager, "")
            }
        }

        binding.ivAddressBook.setOnSafeClick {
            launcherResult.launch(
                AddressBookActivity.intentFactory.createIntent(requireActivity(), true)
            )
        }

        // Fills the field with the remembered recent address (a null one clears it), moves the
        // cursor to the end and hides the suggestion.
        binding.tvRecent.setOnSafeClick {
            binding.etAddress.setText(recentAddress?.address)
            binding.etAddress.moveCursorToEnd()
            hideRecentList()
        }

        // Offers to save the typed address; the dialog's callback is an EvmNftDetailHider bound to
        // this fragment.
        binding.tvClickToAdd.setOnSafeClick {
            val address = binding.etAddress.getTextOrEmpty()
            val newAddressDialog = NewAddressDialog.newInstance(address)
            newAddressDialog.setDialogCallBack(EvmNftDetailHider(this@EvmWalletNftDetailSendFragment))
            newAddressDialog.show(childFragmentManager, "")
        }

        binding.etAddress.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Every edit hides the recent suggestion. For a valid address, it queries the address
            // book for this wallet, chain and address, and shows "click to add" only when no entry
            // exists. An invalid address leaves the prompt as it was.
            override fun afterTextChanged(s: Editable?) {
                val address = EditTextUtils.getText(binding.etAddress)

                hideRecentList()


                if (address.isValidEvmAddress()) {
                    addressCheckJob?.cancel()
                    addressCheckJob = lifecycleScope.launch {
                        val addressInfo = DBService.addressInfoDao.getAddressInfoByAddress(
                            ParticleNetwork.getWalletAddress(),
                            ParticleNetwork.chainInfo.chain,
                            address
                        )

                        if (addressInfo == null) {
                            binding.tvClickToAdd.visibility = View.VISIBLE
                        } else {
                            binding.tvClickToAdd.visibility = View.INVISIBLE
                        }
                    }
                }
            }

        })

        // A second watcher on the same field restarts the gas loop whenever an edit leaves a valid
        // EVM address. Both watchers run on every edit, in the order they were added.
        binding.etAddress.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val address = binding.etAddress.text.toString().trim()
                if (address.isValidEvmAddress()) {
                    fetchGasEstimate()
                }
            }

        })

        // Collapsing the app bar scales and shifts the NFT frame through onAppBarOffsetChanged.
        binding.appBar.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                onAppBarOffsetChanged(appBarLayout, verticalOffset)
            }
        )
    }

    /**
     * Besides the LiveData observers, it installs the amount watcher and registers launcherResult.
     * registerForActivityResult must be called before the fragment is started.
     */
    override fun setObserver() {
        binding.etAmount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Clamps a typed amount to the NFT's tokenBalance. With a balance of 5, typing 12
            // resets the text to "5" and puts the cursor at the end. The reset re-enters this
            // watcher, which finds 5 not above 5 and stops.
            override fun afterTextChanged(s: Editable?) {
                nftInfo?.let {
                    val amount = EditTextUtils.getText(binding.etAmount)
                    if (amount.isNotEmpty()) {
                        val amountNumber = amount.toInt()
                        val balance =
                            nftInfo!!.tokenBalance!!
                        if (amountNumber > balance) {
                            binding.etAmount.setText(
                                (balance).toString()
                            )
                            binding.etAmount.setSelection(binding.etAmount.text.toString().length)

                        }
                    }
                }
            }
        })

        // A mode chosen in the dialog replaces the mode and the params, then the fees are redrawn.
        gasViewModel.paramsData.observe(this) {
            gasFeeMode = it.mode
            evmGasParams = it
            updateGasFeeDisplay()
        }

        sendViewModel.nftInfo.observe(this) {
            onNftLoaded(it)
        }

        sendViewModel.downloadedFile.observe(this) {
            loadModelFile(it)
        }

        sendViewModel.downloadProgress.observe(this) {
            showLoadProgress(it)
        }



        launcherResult =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                onActivityResult(it)
            }

        sendViewModel.loading.observe(this) {
            onSendLabelReset(it)
        }
        sendViewModel.error.observe(this) {
            onSendSuccess(it)
        }

        // A second observer on paramsData; each emission runs both observers, and this one also
        // sets the wait time.
        gasViewModel.paramsData.observe(this) {
            showGasWaitTime(it)
        }


        // Each new gas state restarts the countdown and redraws the fees.
        gasViewModel.stateData.observe(this) {
            onGasResultLoaded(it)
        }
        gasViewModel.countdownData.observe(this) {
            onRefreshCountdown(it)
        }
    }

    /**
     * Hides the countdown in customize mode. Otherwise it shows "refresh in N", and at 0 it
     * cancels the countdown job and shows "refreshing".
     */
    private fun onRefreshCountdown(it: Int?) {
        if (gasFeeMode == GasFeeMode.customize) {
            binding.tvRefreshCountdown.visibility =
                View.INVISIBLE
        } else {
            binding.tvRefreshCountdown.text =
                getString(R.string.pn_refresh_in, it.toString())
            if (it != null && it == 0) {
                gasViewModel.countdownJob?.cancel()
                binding.tvRefreshCountdown.text =
                    getString(R.string.pn_refreshing)
            }
        }
    }

    /**
     * Stores rate as ethBalance, the gas result, and gasLimit as selectedGasIndex. With no chosen
     * mode, the wait time comes from the medium tier. Outside customize mode, the fee box fades in
     * again on each emission.
     */
    private fun onGasResultLoaded(it: GasState) {
        gasViewModel.startCountdown()
        ethBalance = it.rate
        evmGasResult = it.evmGasResult
        selectedGasIndex = it.gasLimit

        if (gasFeeMode == GasFeeMode.none) {
            val maxWaitTime = TimeFormatter.formatDuration(evmGasResult!!.medium.maxWaitTime.toInt())
            binding.tvWaitTime.setTextColor(Color.parseColor("#53A351"))
            binding.tvWaitTime.text = maxWaitTime
        }

        if (gasFeeMode != GasFeeMode.customize) {
            startFadeAnimation()
        }
        updateGasFeeDisplay()
    }

    /**
     * Applies params from the fee dialog, redraws the fees, then shows the chosen tier's max wait
     * time. Slow uses low; standard uses medium; fastest and customize use high. Slow gets a
     * different text colour from the rest. A null wait time leaves the old text in place.
     */
    private fun showGasWaitTime(it: EvmGasParams) {
        gasFeeMode = it.mode
        evmGasParams = it
        updateGasFeeDisplay()
        val waitTime = when (gasFeeMode) {
            GasFeeMode.standard -> {
                binding.tvWaitTime.setTextColor(Color.parseColor("#53A351"))
                evmGasParams?.gasResult?.medium?.maxWaitTime
            }

            GasFeeMode.slow -> {
                binding.tvWaitTime.setTextColor(Color.parseColor("#F55F0D"))
                evmGasParams?.gasResult?.low?.maxWaitTime
            }

            GasFeeMode.fastest -> {
                binding.tvWaitTime.setTextColor(Color.parseColor("#53A351"))
                evmGasParams?.gasResult?.high?.maxWaitTime
            }

            GasFeeMode.customize -> {
                binding.tvWaitTime.setTextColor(Color.parseColor("#53A351"))
                evmGasParams?.gasResult?.high?.maxWaitTime
            }

            else -> null
        }

        waitTime?.let {
            val maxWaitTime = TimeFormatter.formatDuration(it.toInt())
            binding.tvWaitTime.text = maxWaitTime
        }
    }

    /**
     * An OK from the scanner carries the text under QR_SCAN_RESULT. Result code 201 from the
     * address book carries ADDRESS_BOOK_ITEM_RESULT, and a missing value becomes empty. Either
     * case fills the address, moves the cursor to the end and clears the error, which also fires
     * both address watchers. Other results are ignored.
     */
    private fun onActivityResult(it: ActivityResult) {
        if (it.resultCode == Activity.RESULT_OK) {
            val content = it.data?.getStringExtra("QR_SCAN_RESULT")
            binding.etAddress.setText(content)
            binding.etAddress.setSelection(binding.etAddress.text.length)
            binding.etAddress.error = null
        } else if (it.resultCode == 201) {
            val result =
                it.data?.getStringExtra("ADDRESS_BOOK_ITEM_RESULT")
                    ?: ""
            binding.etAddress.setText(result)
            binding.etAddress.setSelection(result.length)
            binding.etAddress.error = null
        }
    }

    /**
     * Only a true loading value changes the label, setting it back to send.
     */
    private fun onSendLabelReset(loading: Boolean) {
        if (loading) {
            binding.btSend.text = getString(R.string.pn_send)
        }
    }

    /**
     * Shows the bar while progress arrives and hides it once the value is above 99, e.g. at 100.
     */
    private fun showLoadProgress(progress: Int) {
        if (binding.loadProgress.visibility != View.VISIBLE) {
            binding.loadProgress.visibility = View.VISIBLE
        }
        binding.loadProgress.progress = progress

        if (progress > 99) {
            binding.loadProgress.visibility = View.INVISIBLE
        }
    }

    /**
     * Null until sendViewModel.nftInfo emits. fetchGasEstimate, the amount watcher and the send
     * checks skip their NFT-dependent work while it is null.
     */
    var nftInfo: NftInfo? = null

    private fun onBackClick(view: View) {
        requireActivity().finish()
    }

    /**
     * Turns the collapse offset, which is 0 or negative, into a scale. An offset of -100 dp gives
     * a percentage of 1, a scale of 0.75 and a translationY of 50 dp, so the frame moves half the
     * scroll distance.
     */
    private fun onAppBarOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        var percentage = (0 - verticalOffset).toFloat()
        try {
            percentage /= ConvertUtils.dp2px(100f)
            val scale = 1 - percentage / 4f
            val translationY = -verticalOffset / 2f
            binding.flNFT.apply {
                this.scaleX = scale
                this.scaleY = scale
                this.translationY = translationY
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stores the record, then sets up either the 3D viewer or the plain image, and binds the view
     * model and the record to the layout. The 3D path sizes square views, clips to a rounded
     * outline, loads IBL and downloads animationUrl.
     */
    private fun onNftLoaded(nftInfo: NftInfo?) {
        this.nftInfo = nftInfo

        // nftInfo is stored before this check; with no record nothing is shown.
        if (nftInfo == null) {
            return
        }

        if (nftInfo.is3d()) {
            binding.svGltf.visibility = View.VISIBLE
            binding.ivThreeD.visibility = View.VISIBLE
            fitNftViewToScreen(binding.svGltf)
            fitNftViewToScreen(binding.ivNFT)
            binding.svGltf.outlineProvider = RoundedOutlineProvider()
            binding.svGltf.clipToOutline = true
            loadIblEnvironment()
            var animationUrl = nftInfo.animationUrl
            animationUrl?.let {
                // The downloaded file comes back through downloadedFile, which setObserver sends
                // to loadModelFile.
                sendViewModel.downloadImage(animationUrl)
            }
        } else {
            binding.svGltf.visibility = View.GONE
            binding.ivNFT.visibility = View.VISIBLE
            binding.ivThreeD.visibility = View.GONE
            fitNftViewToScreen(binding.ivNFT)
        }

        binding.viewModel = sendViewModel
        binding.nftInfo = this.nftInfo
        // A recipient typed or preset before the NFT had loaded got no estimate (it waits for nftInfo): it starts now.
        if (binding.etAddress.text.toString().trim().isValidEvmAddress()) fetchGasEstimate()
    }

    /**
     * Any emission of sendViewModel.error finishes the activity; the Boolean is not read.
     */
    private fun onSendSuccess(it: Boolean) {
        requireActivity().finish()
    }

    /**
     * Cancels the running send, restores the button label and hides the spinner.
     */
    fun onSendFailed() {
        sendJob?.cancel()
        binding.btSend.text = getString(R.string.pn_send)
        binding.sendProgress.visibility = View.INVISIBLE
    }

    /**
     * Reads the whole file into a ByteBuffer and hands it to the viewer, with resources the model
     * refers to resolved through readAsset. The model is fitted to a unit cube only when
     * auto-scale is on. Failures show a toast, and the flat image is hidden either way.
     */
    private fun loadModelFile(modelFile: File) {
        var buffer: ByteBuffer
        try {
            buffer = FileInputStream(modelFile).use { it.readBytes() }.run { ByteBuffer.wrap(this) }
            modelViewer.loadModelGltf(buffer) { uri -> readAsset("$uri") }

            if (automationEngine.viewerOptions.autoScaleEnabled) {
                modelViewer.transformToUnitCube()
            } else {
                modelViewer.clearRootTransform()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.showError(getString(R.string.pn_model_load_failed))
        }

        binding.ivNFT.visibility = View.GONE
    }

    /**
     * Makes the view a square as wide as the screen minus the frame's start margin on both sides.
     * A 1080 px screen with a 16 px margin gives 1048 by 1048.
     */
    private fun fitNftViewToScreen(view: View) {
        val lpView = view.layoutParams
        val lpNft = binding.flNFT.layoutParams
        val marginStart = if (lpNft is ViewGroup.MarginLayoutParams) {
            MarginLayoutParamsCompat.getMarginStart(lpNft)
        } else {
            0
        }
        lpView.width = screenWidth - marginStart * 2
        lpView.height = lpView.width
    }

    /**
     * Returns an asset's bytes. URIs under models/data and any exception give an empty buffer, so
     * the call returns something instead of throwing.
     */
    private fun readAsset(assetName: String): ByteBuffer {
        val input: InputStream
        try {
            if (assetName.startsWith("models/data")) {
                return ByteBuffer.wrap(ByteArray(0))
            }
            input = requireContext().assets.open(assetName)
            input.use {
                val bytes = ByteArray(input.available())
                input.read(bytes)
                return ByteBuffer.wrap(bytes)
            }
        } catch (e: Exception) {
            return ByteBuffer.wrap(ByteArray(0))
        }
    }

    /**
     * Loads the default environment's IBL and skybox KTX files from assets. The indirect light's
     * intensity is set to 30,000, and the light is also recorded in viewerContent.
     */
    private fun loadIblEnvironment() {
        val engine = modelViewer.engine
        val scene = modelViewer.scene
        var envBuffer = readAsset("envs/" + "default_env" + "/default_env" + "_ibl.ktx")
        scene.indirectLight = KTXLoader.createIndirectLight(engine, envBuffer).apply {
            intensity = 30_000.0f
        }
        viewerContent.indirectLight = modelViewer.scene.indirectLight
        envBuffer = readAsset("envs/" + "default_env" + "/default_env" + "_skybox.ktx")
        scene.skybox = KTXLoader.createSkybox(engine, envBuffer)
    }

    /**
     * Builds a new 2.5 s ease-in-out animator from 0.05 to 1 on every call. Only the latest one is
     * kept for onDetach to cancel.
     */
    private fun startFadeAnimation() {
        valueAnimator = ValueAnimator.ofFloat(
            0.05f,
            1f
        )
        valueAnimator?.addUpdateListener { onFadeUpdate(it) }
        valueAnimator?.interpolator = AccelerateDecelerateInterpolator()
        valueAnimator?.duration = 2500
        valueAnimator?.start()
    }

    private fun onFadeUpdate(animator: ValueAnimator) {
        val alpha = animator.animatedValue as Float
        binding.clGasFee.alpha = alpha
    }

    /**
     * Called on every address edit and after a recent address is picked.
     */
    fun hideRecentList() {
        binding.tvRecent.visibility = View.INVISIBLE
    }
}
