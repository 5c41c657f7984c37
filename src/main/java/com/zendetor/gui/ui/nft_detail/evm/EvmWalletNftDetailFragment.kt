/*
 * Shows one EVM NFT's details and, for 3D items, renders its glTF model with Filament. initView
 * builds the ModelViewer on the surface view and asks the shared activity view model to load the
 * NFT by mint and token id. setObserver routes the view model's LiveData: NFT info fills the
 * layout and, for 3D items, loads the lighting and downloads the model; the downloaded file goes
 * to loadModelFile; progress drives the loading bar; a true loading flag opens the send screen. A
 * Choreographer frame callback drives rendering; it is posted in onResume and removed in onPause
 * and onDestroy.
 */
package com.zendetor.gui.ui.nft_detail.evm

import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.text.TextUtils
import android.view.Choreographer
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MarginLayoutParamsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ClipboardUtils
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
import com.zendetor.base.ParticleNetwork
import com.zendetor.gui.AmountFormatter
import com.zendetor.gui.BindingFragment
import com.zendetor.gui.EvmGasViewModel
import com.zendetor.gui.ExplorerUrls
import com.zendetor.gui.GltfOutlineProvider
import com.zendetor.gui.ModelBufferLoader2
import com.zendetor.gui.NftAttrAdapter
import com.zendetor.gui.NftDetailBaseBinding
import com.zendetor.gui.NftDetailViewModel
import com.zendetor.gui.R
import com.zendetor.gui.ToastUtils
import com.zendetor.gui.router.RouterPath
import com.zendetor.gui.setOnSafeClick
import com.zendetor.gui.ui.nft_detail.NftDetailParams
import com.zendetor.gui.ui.send.viewmodel.GasFeeMode
import com.zendetor.gui.viewmodel.EvmGasParams
import com.zendetor.network.ParticleNetworkAuth.loadURI
import java.io.File
import java.io.FileInputStream
import java.nio.ByteBuffer
import me.gujun.android.taggroup.TagKV

class EvmWalletNftDetailFragment :
    BindingFragment<NftDetailBaseBinding>(R.layout.pn_fragment_wallet_nft_detail_evm) {

    /**
     * Filled in initView from the view model; the query button handler reads it too, so initView
     * must run first.
     */
    private lateinit var nftDetailParams: NftDetailParams
    private val nftDetailViewModel: NftDetailViewModel by activityViewModels()
    private val walletViewModel: EvmGasViewModel by activityViewModels()

    private var nftInfo: NftInfo? = null
    private var gasFeeMode = GasFeeMode.none
    private var evmGasParams: EvmGasParams? = null
    /**
     * Overwritten from the gas info on every gas update whose mode is not none.
     */
    var maxPriorityFee = 0.0
    var maxFee = 0.0

    /**
     * Lazy, so the screen width is read once, on the first fitSizeToScreen call, and then reused.
     */
    private val screenWidthLazy = lazy {
        ScreenUtils.getAppScreenWidth()
    }

    companion object {
        const val ZERO = 0

        /**
         * Runs once, when the class is first used, so Filament's utilities are initialised before
         * any instance creates a ModelViewer.
         */
        init {
            Utils.init()
        }
    }

    lateinit var modelViewer: ModelViewer
    lateinit var doubleTapDetector: GestureDetector
    private val gestureListener = DoubleTapListener()
    /**
     * Gathers handles from the model viewer in initView; loadEnvironment adds the indirect light
     * later.
     */
    private val viewerContent = AutomationEngine.ViewerContent()
    private val automationEngine = AutomationEngine()

    private var choreographer: Choreographer? = null
    private val frameCallback = FrameRenderCallback()
    /**
     * Polled by the frame callback, which destroys the fence and clears this field once it has
     * signalled.
     */
    private var fence: Fence? = null

    override fun initView() {
        LogUtils.d("initView")

        nftDetailParams = nftDetailViewModel.nftDetailParams

        val mint = nftDetailParams.mint
        // Throws if the params carry no token id.
        val tokenId = nftDetailParams.tokenId!!

        // The result comes back asynchronously through the nftInfo LiveData observed in
        // setObserver.
        nftDetailViewModel.loadNftByMintTokenId(mint, tokenId)

        val surfaceView = binding.svGltf
        modelViewer = ModelViewer(surfaceView)
        viewerContent.apply {
            view = modelViewer.view
            sunlight = modelViewer.light
            lightManager = modelViewer.engine.lightManager
            scene = modelViewer.scene
            renderer = modelViewer.renderer
        }

        choreographer = Choreographer.getInstance()

        doubleTapDetector = GestureDetector(requireContext().applicationContext, gestureListener)

        binding.tvUnderline.apply {
            paint.apply {
                flags = Paint.UNDERLINE_TEXT_FLAG
                isAntiAlias = true
            }
        }
        // Each event goes to the ModelViewer for camera gestures and then to the double-tap
        // detector. Returning true consumes it, so the surface gets the whole gesture sequence.
        binding.svGltf.setOnTouchListener { _, event ->
            modelViewer.onTouchEvent(event)
            doubleTapDetector.onTouchEvent(event)
            return@setOnTouchListener true
        }

        val receiverAddress = nftDetailParams.receiverAddress
        // A non-empty receiver address sets loading to true, and the loading observer turns that
        // into opening the send screen.
        if (receiverAddress.isNullOrEmpty().not()) {
            nftDetailViewModel.setLoading(true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // doFrame reposts itself, so the callback must be removed here or frames keep coming after
        // destruction.
        choreographer?.removeFrameCallback(frameCallback)
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onPause() {
        super.onPause()
        // Stops rendering while paused; onResume posts the callback again.
        choreographer?.removeFrameCallback(frameCallback)
    }

    override fun onResume() {
        super.onResume()
        choreographer?.postFrameCallback(frameCallback)
    }

    override fun setListeners() {
        binding.btBack.setOnClickListener {
            onBackClick(it)
        }

        binding.btQuery.setOnSafeClick {
            val mint = nftDetailParams.mint
            val tokenId = nftDetailParams.tokenId!!

            // Opens the explorer page built from the same mint and token id that were used to load
            // the NFT.
            ParticleNetwork.loadURI(
                requireActivity(),
                Uri.parse(ExplorerUrls.getNftUrl(mint, tokenId))
            )
        }
        binding.btExternalUrl.setOnClickListener {
            onExternalLinkClick(it)
        }
        binding.appBarLayout.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                onOffsetChanged(appBarLayout, verticalOffset)
            }
        )

        binding.tvCopyName.setOnClickListener {
            onCopyNameClick(it)
        }

        binding.tvCopyDesc.setOnClickListener {
            onCopyDescClick(it)
        }
    }

    override fun setObserver() {
        // Bound to the fragment's lifecycle, so updates only arrive while it is started.
        walletViewModel.paramsData.observe(this) {
            onGasParamsChanged(it)
        }
        nftDetailViewModel.nftInfo.observe(this) {
            onNftInfoChanged(it)
        }
        nftDetailViewModel.downloadedFile.observe(this) {
            loadModelFile(it)
        }
        nftDetailViewModel.downloadProgress.observe(this) {
            onLoadProgress(it)
        }
        nftDetailViewModel.loading.observe(this) {
            openSendScreen(it)
        }

    }

    private fun onCopyNameClick(view: View) {
        ClipboardUtils.copyText(binding.tvCopyName.text.toString().trim())
        ToastUtils.showSuccess(R.string.pn_copied_to_clipboard)
    }

    private fun onCopyDescClick(view: View) {
        ClipboardUtils.copyText(binding.tvCopyDesc.text.toString().trim())
        ToastUtils.showSuccess(R.string.pn_copied_to_clipboard)
    }

    private fun onExternalLinkClick(view: View) {
        // Does nothing until the NFT info has arrived.
        nftInfo?.apply {
            ParticleNetwork.loadURI(requireActivity(), Uri.parse(externalUrl))
        }

    }

    private fun onBackClick(view: View) {
        requireActivity().finish()

    }

    private fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        try {
            // verticalOffset is zero when the bar is expanded and goes negative as it collapses.
            // Example: at -100dp, offset is 100dp and scale is 1, so the image shrinks to 0.75 and
            // moves down by 50dp.
            val offset = 0 - verticalOffset
            val scale = offset.toFloat() / ConvertUtils.dp2px(100F)
            binding.flNFT.scaleX = 1.0F - scale / 4F
            binding.flNFT.scaleY = 1.0F - scale / 4F
            binding.flNFT.translationY = -verticalOffset / 2F
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onGasParamsChanged(it: EvmGasParams) {
        // The mode and params are stored before the early return, so a none update still replaces
        // the previous params.
        gasFeeMode = it.mode
        evmGasParams = it
        if (gasFeeMode == GasFeeMode.none) {
            // no gas result exists yet for this mode
            return
        }
        // For any mode other than none, the gas info and its base fee must not be null; otherwise
        // the !! below throws.
        val evmGasInfo = evmGasParams!!.evmGasInfo

        val gasLimit = evmGasParams!!.gasLimit
        this@EvmWalletNftDetailFragment.maxPriorityFee =
            evmGasInfo!!.maxPriorityFeePerGas.toDouble()
        this@EvmWalletNftDetailFragment.maxFee = evmGasInfo.maxFeePerGas.toDouble()
        val baseFee: Double = evmGasInfo.baseFee!!.toDouble()

        AmountFormatter.buildAmounts(
            gasLimit,
            0.0,
            baseFee,
            this@EvmWalletNftDetailFragment.maxPriorityFee,
            this@EvmWalletNftDetailFragment.maxFee
        )
    }

    private fun onNftInfoChanged(it: NftInfo?) {
        nftInfo = it
        if (it == null) {
            return
        }
        binding.tvNftName.text = it.name
        // 3D branch: both the surface and the image are sized square, the surface is clipped to
        // its outline and the lighting is loaded, then animationUrl is downloaded. The image stays
        // visible until loadModelFile hides it.
        if (it.is3d()) {
            binding.svGltf.isVisible = true

            binding.gltfHint.isVisible = true
            fitSizeToScreen(binding.svGltf)
            fitSizeToScreen(binding.ivNFT)
            binding.svGltf.outlineProvider = GltfOutlineProvider()
            binding.svGltf.clipToOutline = true
            loadEnvironment()
            val animationUrl = it.animationUrl
            animationUrl?.let { url ->
                nftDetailViewModel.downloadImage(url)
            }

        } else {
            // Non-3D branch: only the static image is shown, and no download starts.
            binding.svGltf.isVisible = false

            binding.ivNFT.isVisible = true
            binding.gltfHint.isVisible = false
            fitSizeToScreen(binding.ivNFT)
        }
        binding.viewModel = nftDetailViewModel
        binding.nftInfo = it
        binding.chainName = ParticleNetwork.getChainInfo().chainName.name

        val evmData = it.getEvmData()
        // Also true when the EVM data or its description is null, so either case shows the
        // placeholder.
        if (TextUtils.isEmpty(evmData?.description)) {
            binding.tvNoDescription.isVisible = true
            binding.etvDescription.isVisible = false
        } else {
            binding.tvNoDescription.isVisible = false
            binding.etvDescription.isVisible = true
            binding.etvDescription.text = evmData?.description
        }
        // Each attribute becomes a trait-type/value pair. With none, only the placeholder is shown
        // and the list gets no adapter.
        val list = ArrayList<TagKV>()
        it.getEvmData()?.attributes?.forEach { attribute ->
            list.add(TagKV(attribute.trait_type, attribute.value))
        }
        if (list.isEmpty()) {
            binding.tvNoAttributes.isVisible = true
        } else {
            binding.rvAttributes.layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            binding.rvAttributes.adapter = NftAttrAdapter(list)
        }
    }

    fun loadModelFile(file: File) {
        try {
            val inputStream = FileInputStream(file)
            // Reads the whole file into memory; use closes the stream even if reading fails.
            val buffer = ByteBuffer.wrap(inputStream.use { stream -> stream.readBytes() })
            modelViewer.loadModelGltf(
                buffer,
                ModelBufferLoader2(this@EvmWalletNftDetailFragment)
            )
            // Auto-scale fits the model into a unit cube; otherwise any root transform is cleared.
            if (automationEngine.viewerOptions.autoScaleEnabled) {
                modelViewer.transformToUnitCube()
            } else {
                modelViewer.clearRootTransform()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any read or parse failure only shows a toast, and the image is hidden below either
            // way.
            ToastUtils.showError(getString(R.string.pn_model_load_failed))
        }
        binding.ivNFT.isVisible = false
    }

    fun onLoadProgress(it: Int) {
        // Progress runs up to 100. Example: 50 shows the bar half full, and 100 hides it again.
        if (binding.pbModelLoading.visibility != View.VISIBLE) {
            binding.pbModelLoading.visibility = View.VISIBLE
        }
        binding.pbModelLoading.progress = it
        if (it > 99) {
            binding.pbModelLoading.visibility = View.INVISIBLE
        }
    }

    private fun openSendScreen(it: Boolean) {
        // Only a true value acts; false does nothing.
        if (!it) return
        val mActivity = requireActivity()
        val intent = Intent(
            requireActivity(),
            EvmWalletNftDetailSendActivity::class.java
        ).apply {
            // The params are passed under the RouterPath.NftDetails name so the send activity can
            // read the same NFT.
            putExtra(
                RouterPath.NftDetails.toString(),
                nftDetailViewModel.nftDetailParams,
            )
        }
        mActivity.startActivity(
            intent
        )
    }

    inner class DoubleTapListener : GestureDetector.SimpleOnGestureListener() {
        override fun onDoubleTap(event: MotionEvent): Boolean {
            return super.onDoubleTap(event)
        }

    }

    inner class FrameRenderCallback() : Choreographer.FrameCallback {
        /**
         * Captured when the fragment's fields are initialised, so animation time is counted from
         * fragment creation, not from resume.
         */
        private val startNanos = System.nanoTime()
        override fun doFrame(frameTimeNanosLong: Long) {
            // Posted first, so a frame is requested on every vsync for as long as the callback
            // stays registered.
            choreographer?.postFrameCallback(this)
            fence?.let {
                // A zero timeout polls the fence without blocking the frame.
                if (it.wait(Fence.Mode.FLUSH, ZERO.toLong()) == Fence.FenceStatus.CONDITION_SATISFIED) {
                    modelViewer.engine.destroyFence(it)
                    fence = null
                }
            }
            modelViewer.animator?.apply {
                if (animationCount > 0) {
                    // Example: a frame 1.5e9 ns after start gives 1.5 s. Only animation index 0 is
                    // ever applied.
                    val elapsedTimeSeconds = (frameTimeNanosLong - startNanos).toDouble() / 1_000_000_000
                    applyAnimation(0, elapsedTimeSeconds.toFloat())
                }
                // Runs even when the model has no animations.
                updateBoneMatrices()
            }
            modelViewer.render(frameTimeNanosLong)
        }
    }

    /**
     * Makes the view a square as wide as the screen minus twice the start margin of the NFT
     * container. Example: a 1080 px screen with a 24 px margin gives 1032 × 1032. The existing
     * layout params are changed in place.
     */
    private fun fitSizeToScreen(view: View) {
        val layoutParams = view.layoutParams
        val screenWidth = screenWidthLazy.value
        val containerWidth = binding.flNFT.layoutParams.let {
            if (it is ViewGroup.MarginLayoutParams) {
                MarginLayoutParamsCompat.getMarginStart(it)
            } else {
                0
            }
        }
        val width = screenWidth - containerWidth * 2
        layoutParams.height = width
        layoutParams.width = width
    }

    fun readAssetBuffer(assetName: String): ByteBuffer {
        try {
            // Paths under models/data return an empty buffer without touching the assets.
            val inputStream = if (assetName.startsWith("models/data")) {
                return ByteBuffer.wrap(byteArrayOf())
            } else {
                requireContext().assets.open(assetName)
            }
            // available() sets the buffer size, and a single read fills it.
            val bytes = ByteArray(inputStream.available())
            inputStream.use { stream -> stream.read(bytes) }
            return ByteBuffer.wrap(bytes)

        } catch (e: Exception) {
            // Any failure, such as a missing asset, yields an empty buffer and no exception.
            return ByteBuffer.wrap(byteArrayOf())
        }

    }

    fun loadEnvironment() {
        // create indirect light
        val engine = modelViewer.engine
        val scene = modelViewer.scene
        val ibl = "default_env"

        // Both textures come from assets under envs/default_env/, read through readAssetBuffer.
        val iblBytes = readAssetBuffer("envs/$ibl/${ibl}_ibl.ktx")
        scene.indirectLight = KTXLoader.createIndirectLight(engine, iblBytes)
        scene.indirectLight!!.intensity = 30000.0f
        // Stored so viewerContent holds the same light the scene uses.
        viewerContent.indirectLight = modelViewer.scene.indirectLight

        val skyboxBytes = readAssetBuffer("envs/$ibl/${ibl}_skybox.ktx")
        scene.skybox = KTXLoader.createSkybox(engine, skyboxBytes)
    }
}
