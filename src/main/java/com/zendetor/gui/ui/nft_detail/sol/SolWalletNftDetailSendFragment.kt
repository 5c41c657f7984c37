/*
 * Shows a Solana NFT and lets the user send it to another address. initView builds a Filament
 * ModelViewer on the surface view, and setObserver ties the shared view model's LiveData to
 * handlers: NFT info picks a 3D or flat display and, for 3D, loads the environment and asks the
 * view model to download the animation file, whose arrival feeds loadModelFile. A Choreographer
 * frame callback, posted in onResume and removed in onPause and onDestroy, renders each frame. The
 * address field is checked as base58 and looked up in the address database, and onSendClick checks
 * the native balance, builds an SPL transfer of amount 1 and signs it through the wallet's connect
 * adapter.
 */
package com.zendetor.gui.ui.nft_detail.sol

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Choreographer
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.MarginLayoutParamsCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.alvalix.common.TransactionCallback
import com.alvalix.common.model.ConnectError
import com.google.android.filament.Fence
import com.google.android.filament.utils.AutomationEngine
import com.google.android.filament.utils.KTXLoader
import com.google.android.filament.utils.ModelViewer
import com.google.android.filament.utils.Utils
import com.google.android.material.appbar.AppBarLayout
import com.zendetor.api.infrastructure.db.table.NftInfo
import com.zendetor.api.logic.SolanaTransactionManager
import com.zendetor.api.service.DBService
import com.zendetor.base.ParticleNetwork
import com.zendetor.connect.ParticleConnectAdapter
import com.zendetor.gui.BindingFragment
import com.zendetor.gui.ClipOutlineProvider
import com.zendetor.gui.EmptyHolder
import com.zendetor.gui.InputTextUtils
import com.zendetor.gui.ModelUriLoader
import com.zendetor.gui.NewAddressDialog
import com.zendetor.gui.NftSendBinding
import com.zendetor.gui.NftDetailViewModel
import com.zendetor.gui.ParticleWallet
import com.zendetor.gui.R
import com.zendetor.gui.RecentAddress
import com.zendetor.gui.SolNftDetailSendLoader
import com.zendetor.gui.ToastHelper
import com.zendetor.gui.getTextOrEmpty
import com.zendetor.gui.getWalletAddress
import com.zendetor.gui.isValidBase58Address
import com.zendetor.gui.moveCursorToEnd
import com.zendetor.gui.setOnSafeClick
import com.zendetor.gui.ui.nft_detail.NftDetailParams
import com.zendetor.gui.ui.qr.ScanQrActivity
import com.zendetor.gui.ui.setting.address_book.AddressBookActivity
import com.zendetor.gui.utils.Constants
import com.zendetor.gui.utils.WalletUtils
import com.solana.adapter.SolanaConnectAdapter
import java.io.File
import java.io.FileInputStream
import java.math.BigInteger
import java.nio.ByteBuffer
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class SolWalletNftDetailSendFragment :
    BindingFragment<NftSendBinding>(R.layout.pn_fragment_wallet_nft_detail_send_sol) {

    /**
     * Scoped to the host activity, so this fragment reads the params and state that the activity's
     * view model already holds.
     */
    private val viewModel: NftDetailViewModel by activityViewModels()

    /**
     * Screen width is read once, on first use, and reused by every resizeToScreenWidth call.
     */
    private val screenWidthLazy = lazy { ScreenUtils.getAppScreenWidth() }

    private lateinit var nftDetailParams: NftDetailParams
    private lateinit var modelViewer: ModelViewer
    private lateinit var doubleTapDetector: GestureDetector
    /**
     * Shared by the QR scanner and the address book; onScanResult tells them apart by result code.
     * It must be assigned in setObserver before either click fires, or the lateinit access throws.
     */
    private lateinit var launcherResult: ActivityResultLauncher<Intent>

    /**
     * Holds the latest address lookup; each valid edit cancels the previous one, so only the
     * newest result sets the add-contact label.
     */
    private var searchJob: Job? = null
    private var nftInfo: NftInfo? = null
    /**
     * Not assigned in this class; tapping the recent label copies its address into the field,
     * which becomes empty when this is null.
     */
    var pendingContact: RecentAddress? = null

    private val gestureListener = GestureListener()

    private var choreographer: Choreographer? = null
    private val frameCallback = FrameRenderer()
    /**
     * Polled by the frame renderer, which destroys it and clears this field once it is signalled.
     */
    private var renderFence: Fence? = null

    /**
     * Filled in initView from the viewer; the engine's viewer options decide in loadModelFile
     * whether the model is scaled to a unit cube.
     */
    private val viewerContent = AutomationEngine.ViewerContent()
    private val automationEngine = AutomationEngine()

    override fun initView() {

        LogUtils.d("initView")

        // Params must be read before the mint is used for loading and before the receiver address
        // check below.
        nftDetailParams = viewModel.nftDetailParams
        viewModel.loadNftByMint(nftDetailParams.mint)

        val surfaceView = binding.svGltf

        // The view, light, scene and renderer below all come from this viewer, so it must be
        // created first.
        modelViewer = ModelViewer(surfaceView)

        viewerContent.view = modelViewer.view
        viewerContent.sunlight = modelViewer.light
        viewerContent.lightManager = modelViewer.engine.lightManager
        viewerContent.scene = modelViewer.scene
        viewerContent.renderer = modelViewer.renderer

        choreographer = Choreographer.getInstance()

        doubleTapDetector = GestureDetector(requireContext().applicationContext, gestureListener)

        // Touches go to handleTouch, which drives camera control and double-tap detection.
        binding.svGltf.setOnTouchListener { view, event ->
            handleTouch(view, event)
        }

        // 外部地址转入
        val receiverAddress = nftDetailParams.receiverAddress
        if (!receiverAddress.isNullOrEmpty()) {
            // When a receiver address is passed in, loading is flagged and the field is prefilled;
            // setText fires the text watcher if it is already attached.
            viewModel.setLoading(true)
            binding.etAddress.setText(nftDetailParams.receiverAddress)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The callback reposts itself every frame, so it has to be removed here to stop the loop.
        choreographer?.removeFrameCallback(frameCallback)
    }

    override fun onPause() {
        super.onPause()
        // Rendering stops while the fragment is paused; onResume posts the callback again.
        choreographer?.removeFrameCallback(frameCallback)
    }

    override fun onResume() {
        super.onResume()
        // Starts the render loop; doFrame keeps it going by reposting itself.
        choreographer?.postFrameCallback(frameCallback)

        // The add-contact label stays hidden until a lookup shows the address is new, and the
        // loader is launched only when the address field is empty.
        binding.tvClickToAdd.visibility = View.INVISIBLE
        if (TextUtils.isEmpty(
                binding.etAddress.text.toString().trim()
            )
        ) {
            lifecycleScope.launch { SolNftDetailSendLoader(this@SolWalletNftDetailSendFragment).load() }
        }
    }

    override fun setListeners() {
        binding.ivScan.setOnSafeClick {
            launcherResult.launch(
                Intent(
                    requireActivity(),
                    ScanQrActivity::class.java
                )
            )
        }
        binding.ivBackground.setOnClickListener(this::onBackClick)

        binding.etAddress.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                // Every edit hides the recent label. Only a valid base58 address starts a lookup
                // keyed by wallet address, chain and typed address; invalid input leaves the add
                // label as it was.
                val address =
                    InputTextUtils.getText(binding.etAddress)
                hideRecentLabel()

                if (address.isValidBase58Address()) {
                    // Cancelling the older lookup stops a slow earlier result from overwriting the
                    // label for the current text.
                    searchJob?.cancel()

                    searchJob = lifecycleScope.launch {
                        val recentAddress =
                            DBService.addressInfoDao.getAddressInfoByAddress(
                                ParticleNetwork.getWalletAddress(),
                                ParticleNetwork.chainInfo.chain,
                                address
                            )

                        // An address not yet stored for this wallet and chain shows the
                        // add-contact label.
                        if (recentAddress == null) {
                            binding.tvClickToAdd.visibility = View.VISIBLE
                        } else {
                            binding.tvClickToAdd.visibility = View.INVISIBLE
                        }
                    }
                }
            }
        })

        binding.sendButton.setOnClickListener(this::onSendClick)

        binding.ivAddressBook.setOnSafeClick {
            launcherResult.launch(
                AddressBookActivity.intentFactory.createIntent(
                    requireActivity(), true
                )
            )
        }

        binding.tvRecent.setOnSafeClick {
            // setText triggers the text watcher, which may run a lookup and show the add label for
            // this address.
            binding.etAddress.setText(pendingContact?.address)
            binding.etAddress.moveCursorToEnd()
            hideRecentLabel()
        }

        binding.tvClickToAdd.setOnSafeClick {
            val address =
                binding.etAddress.getTextOrEmpty()
            // The dialog is shown with an empty tag, and SolNftDetailHider receives its callbacks.
            NewAddressDialog.newInstance(address)
                .apply {
                    setDialogCallBack(SolNftDetailHider(this@SolWalletNftDetailSendFragment))
                }
                .show(childFragmentManager, "")
        }

        binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, offset ->
            val top = (0 - offset).toFloat()
            try {
                val scale = 1f - (top / ConvertUtils.dp2px(100f)) / 4f
                binding.flNFT.scaleX = scale
                binding.flNFT.scaleY = scale
                binding.flNFT.translationY = -offset / 2f
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    override fun setObserver() {

        viewModel.nftInfo.observe(this) {
            this.onNftInfoChanged(it)
        }

        viewModel.downloadedFile.observe(this) {
            this.loadModelFile(it)
        }

        viewModel.downloadProgress.observe(this) {
            this.onProgressChanged(it)
        }

        // This launcher is used by both the scan and the address-book clicks.
        launcherResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), this::onScanResult)

        viewModel.loading.observe(this) {
            this.onSendEnabledChanged(it)
        }

        // Any error emission finishes the activity; the emitted value itself is not read.
        viewModel.error.observe(this) {
            this.onLogoutDone(it)
        }

    }

    /**
     * Validation runs in order: empty, not base58, then equal to the own wallet address. The first
     * failure focuses the field, shows an error and stops.
     */
    private fun onSendClick(view: View) {

        val addressStr = InputTextUtils.getText(binding.etAddress)
        if (addressStr.isEmpty()) {
            binding.etAddress.requestFocus()
            binding.etAddress.setError(
                getString(R.string.pn_address_is_empty)
            )
            return
        }
        if (!addressStr.isValidBase58Address()) {
            binding.etAddress.requestFocus()
            binding.etAddress.setError(
                getString(R.string.pn_address_incorrect)
            )
            return
        }
        if (addressStr == ParticleNetwork.getWalletAddress()) {
            binding.etAddress.requestFocus()
            binding.etAddress.setError(
                getString(R.string.pn_trade_failed)
            )
            return
        }

        // The button text is cleared while the skeleton spinner shows; resetSendButton restores
        // both on the outcome paths below.
        binding.sendButton.text = ""
        binding.skeletonLoading.visibility = View.VISIBLE

        lifecycleScope.launch {

            val tokenInfo = DBService.tokenInfoDao.getTokenInfoJoinByAddress(
                ParticleNetwork.getWalletAddress(),
                ParticleNetwork.chainName,
                ParticleNetwork.chainId,
                Constants.NATIVE
            )
            // Needs a native balance row with an amount of at least Constants.solFreeAmount; a
            // missing row counts as insufficient.
            if (tokenInfo == null || tokenInfo.tokenInfo.amount < Constants.solFreeAmount.toBigInteger()) {
                ToastHelper.showError(R.string.pn_amount_insufficient)
                binding.tvRefreshIn.setTextColor(Color.RED)
                resetSendButton()
                return@launch
            }

            try {

                val connectAdapter =
                    WalletUtils.getConnectAdapter(ParticleWallet.wallet!!)
                if (connectAdapter !is ParticleConnectAdapter && connectAdapter !is SolanaConnectAdapter) {
                    resetSendButton()
                }

                // Transfers exactly one unit of the mint from the current wallet to the typed
                // address.
                val transaction = SolanaTransactionManager.transferSplToken(
                    ParticleNetwork.getWalletAddress(),
                    addressStr,
                    nftDetailParams.mint,
                    BigInteger.valueOf(1)
                )

                connectAdapter?.signAndSendTransaction(
                    ParticleNetwork.getWalletAddress(),
                    transaction,
                    object : TransactionCallback {
                        override fun onTransaction(transactionHash: String?) {
                            resetSendButton()
                            if (!TextUtils.isEmpty(transactionHash)) {
                                // A non-empty hash counts as success: the address cache is
                                // cleared, and an EmptyHolder event is posted on the default
                                // EventBus.
                                viewModel.clearAddressCache(binding.etAddress.getTextOrEmpty())
                                val message = getString(R.string.pn_send_success)
                                ToastHelper.showSuccess(message)
                                EventBus.getDefault().post(EmptyHolder())
                            } else {
                                val message = getString(R.string.pn_send_failed)
                                ToastHelper.showError(message)
                            }
                        }

                        override fun onError(error: ConnectError) {
                            resetSendButton()
                            ToastHelper.showError("${error.message} ${error.code}")

                            // For these two error codes, the wallet is logged out in a new
                            // coroutine after the error toast.
                            if (error.code == 10005 || error.code == 8005) {
                                lifecycleScope.launch {
                                    WalletUtils.logout(ParticleWallet.wallet!!)
                                }
                            }
                        }
                    })

            } catch (e: Exception) {
                // Exceptions thrown while getting the adapter or building the transaction,
                // including a null wallet, end in the generic failure toast.
                resetSendButton()
                val message = getString(R.string.pn_send_failed)
                ToastHelper.showError(message)
            }
        }

    }

    private fun onBackClick(view: View) {
        requireActivity().finish()
    }

    private fun onNftInfoChanged(nftInfo: NftInfo?) {

        this.nftInfo = nftInfo

        // The field is stored even when null, but nothing in the view is updated then.
        if (nftInfo == null) {
            return
        }

        // 3D NFTs show the surface view squared and clipped to its outline, with environment
        // lighting and a download of animationUrl; all other NFTs show only the image.
        if (nftInfo.is3d()) {

            binding.svGltf.visibility = View.VISIBLE
            binding.ivBackgroundOut.visibility = View.VISIBLE

            resizeToScreenWidth(binding.svGltf)
            resizeToScreenWidth(binding.ivNFT)
            binding.svGltf.outlineProvider = ClipOutlineProvider()
            binding.svGltf.clipToOutline = true

            loadEnvironment()

            val animationUrl = this.nftInfo!!.animationUrl
            if (animationUrl != null) {
                viewModel.downloadImage(animationUrl)
            }

        } else {
            binding.svGltf.visibility = View.GONE
            binding.ivNFT.visibility = View.VISIBLE
            binding.ivBackgroundOut.visibility = View.GONE
            resizeToScreenWidth(binding.ivNFT)
        }

        // bind viewModel
        binding.viewModel = viewModel

        // set nft info
        binding.nftInfo = this.nftInfo
    }

    /**
     * Only true restores the label; false leaves the button as it is.
     */
    private fun onSendEnabledChanged(enabled: Boolean) {
        if (enabled) {
            binding.sendButton.text = getString(R.string.pn_send)
        }
    }

    private fun resetSendButton() {
        binding.sendButton.text = getString(R.string.pn_send)
        binding.skeletonLoading.visibility = View.INVISIBLE
    }

    /**
     * The donut appears on the first update and hides once progress passes 99, so a value of 100
     * hides it.
     */
    private fun onProgressChanged(progress: Int) {
        if (binding.progressDonut.visibility != View.VISIBLE) {
            binding.progressDonut.visibility = View.VISIBLE
        }
        binding.progressDonut.progress = progress
        if (progress > 99) {
            binding.progressDonut.visibility = View.INVISIBLE
        }
    }

    private fun onScanResult(result: ActivityResult) {
        // RESULT_OK carries a QR scan and result code 201 an address-book pick; any other code
        // leaves the field untouched. Both branches clear the error and put the cursor at the end.
        if (result.resultCode == Activity.RESULT_OK) {
            val address = result.data?.getStringExtra("QR_SCAN_RESULT")
            binding.etAddress.setText(address)
            binding.etAddress.setSelection(binding.etAddress.text.length)
            binding.etAddress.error = null
        } else if (result.resultCode == 201) {
            val address = result.data?.getStringExtra("ADDRESS_BOOK_ITEM_RESULT") ?: ""
            binding.etAddress.setText(address)
            binding.etAddress.setSelection(address.length)
            binding.etAddress.error = null
        }
    }

    private fun onLogoutDone(done: Boolean) {
        requireActivity().finish()
    }

    private fun resizeToScreenWidth(view: View) {
        val layoutParams = view.layoutParams
        // Example: a screen width of 1080 and a start margin of 40 give a 1000 by 1000 square. The
        // margin counts as 0 when the container's params are not margin params.
        val size = screenWidthLazy.value - ((binding.flNFT.layoutParams as? ViewGroup.MarginLayoutParams)
            ?.let { MarginLayoutParamsCompat.getMarginStart(it) } ?: 0) * 2
        layoutParams.height = size
        layoutParams.width = size
    }

    private fun loadModelFile(file: File) {
        try {
            // Reads the whole file into memory. ModelUriLoader, given this fragment, is handed to
            // the viewer to supply buffers for resources that the glTF refers to.
            val buffer = ByteBuffer.wrap(FileInputStream(file).use { it.readBytes() })
            modelViewer.loadModelGltf(buffer, ModelUriLoader(this))
            if (automationEngine.viewerOptions.autoScaleEnabled) {
                modelViewer.transformToUnitCube()
            } else {
                modelViewer.clearRootTransform()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            val message = getString(R.string.pn_model_load_failed)
            ToastHelper.showError(message)
        }
        // The flat image is hidden whether or not the model loaded.
        binding.ivNFT.visibility = View.GONE
    }

    /**
     * Paths under models/data, and any read error, give an empty buffer instead of throwing. The
     * array is sized by available(), and one read fills it.
     */
    fun loadAssetBuffer(assetName: String): ByteBuffer {
        try {
            if (assetName.startsWith("models/data")) {
                return ByteBuffer.wrap(ByteArray(0))
            }
            return requireContext().assets.open(assetName).use { inputStream ->
                val byteArray = ByteArray(inputStream.available())
                inputStream.read(byteArray)
                ByteBuffer.wrap(byteArray)
            }
        } catch (e: Exception) {
            return ByteBuffer.wrap(ByteArray(0))
        }
    }

    private fun loadEnvironment() {
        val engine = modelViewer.engine
        val scene = modelViewer.scene

        // Both textures come from assets under envs/default_env, named default_env_ibl.ktx and
        // default_env_skybox.ktx.
        val assetName = "default_env"
        val rootPath = "envs/$assetName"
        val ibl = "${assetName}_ibl.ktx"
        val iblPath = "$rootPath/$ibl"
        val indirectLight =
            KTXLoader.createIndirectLight(engine, loadAssetBuffer(iblPath))
        scene.indirectLight = indirectLight
        val indirectLight1 = scene.indirectLight
        // The intensity is set after the light is assigned to the scene, and the scene's light is
        // then copied into viewerContent.
        indirectLight1!!.intensity = 30_000.0f
        viewerContent.indirectLight = modelViewer.scene.indirectLight

        val skybox = "${assetName}_skybox.ktx"
        val skyboxPath = "$rootPath/$skybox"
        val skyBox = KTXLoader.createSkybox(engine, loadAssetBuffer(skyboxPath))
        scene.skybox = skyBox
    }

    companion object {
        const val NO_FLAG = 0

        /**
         * Runs when the class is loaded, so Filament's native libraries are ready before initView
         * builds the ModelViewer.
         */
        init {
            Utils.init()
        }
    }

    fun hideRecentLabel() {
        binding.tvRecent.visibility = View.INVISIBLE
    }

    inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onDoubleTap(e: MotionEvent): Boolean {
            return super.onDoubleTap(e)
        }
    }

    private fun handleTouch(view: View, event: MotionEvent): Boolean {
        // Stops parent views from intercepting the gesture, then feeds the event to the viewer's
        // camera and to the double-tap detector; returning true consumes every event.
        binding.svGltf.parent.requestDisallowInterceptTouchEvent(true)
        modelViewer.onTouchEvent(event)
        doubleTapDetector.onTouchEvent(event)
        return true
    }

    inner class FrameRenderer : Choreographer.FrameCallback {
        private val startNanos = System.nanoTime()
        override fun doFrame(frameTimeNanos: Long) {
            // Reposting first keeps the loop running each vsync until the callback is removed.
            choreographer?.postFrameCallback(this)
            val fence = renderFence
            if (fence != null) {
                // A zero timeout polls the fence without blocking the frame.
                val status = fence.wait(Fence.Mode.FLUSH, 0)
                if (status == Fence.FenceStatus.CONDITION_SATISFIED) {
                    modelViewer.engine.destroyFence(fence)
                    renderFence = null
                }
            }
            modelViewer.animator?.apply {
                if (animationCount > 0) {
                    // Time is measured from when this renderer was created, and only animation 0
                    // is applied. Example: 1.5e9 ns elapsed gives 1.5 seconds.
                    val elapsedTimeSeconds = (frameTimeNanos - startNanos).toDouble() / 1_000_000_000
                    applyAnimation(0, elapsedTimeSeconds.toFloat())
                }
                // Bone matrices are updated every frame, whether or not there is an animation.
                updateBoneMatrices()
            }
            modelViewer.render(frameTimeNanos)
        }
    }

}
