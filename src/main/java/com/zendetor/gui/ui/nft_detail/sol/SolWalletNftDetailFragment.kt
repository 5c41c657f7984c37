/*
 * Shows one NFT looked up by its mint through the view model shared with the host activity,
 * rendering it either as a 3D glTF model in a Filament viewer or as a flat image. The nftInfo
 * observer picks the branch: for 3D it sizes and rounds the surface, loads lighting from assets
 * and asks the view model to download the animation file, which the downloadedFile observer then
 * parses into the viewer. A Choreographer frame loop, posted on resume and removed on pause,
 * advances animation and renders each frame. A true value from the loading stream opens the send
 * screen, and app bar scrolling shrinks and shifts the image frame.
 */
package com.zendetor.gui.ui.nft_detail.sol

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
import com.zendetor.gui.BindingFragment
import com.zendetor.gui.ModelBufferLoader
import com.zendetor.gui.NftAttrAdapter
import com.zendetor.gui.NftDetailBinding2
import com.zendetor.gui.NftDetailViewModel
import com.zendetor.gui.R
import com.zendetor.gui.RoundOutlineProvider
import com.zendetor.gui.ToastUtils
import com.zendetor.gui.UrlUtils
import com.zendetor.gui.router.RouterPath
import com.zendetor.gui.setOnSafeClick
import com.zendetor.gui.ui.nft_detail.NftDetailParams
import com.zendetor.gui.utils.QueryType
import com.zendetor.network.ParticleNetworkAuth.loadURI
import me.gujun.android.taggroup.TagKV
import java.io.InputStream
import java.nio.ByteBuffer

class SolWalletNftDetailFragment :
    BindingFragment<NftDetailBinding2>(R.layout.pn_fragment_wallet_nft_detail_sol) {

    /**
     * Shared with the host activity, so nftDetailParams read in initView must already be set
     * there.
     */
    val viewModel: NftDetailViewModel by activityViewModels()
    private val screenWidth by lazy { ScreenUtils.getAppScreenWidth() }

    /**
     * Built in initView from binding.svGltf; the frame loop, loadEnvironment and the
     * downloadedFile observer all use it, so they depend on initView having run first.
     */
    private lateinit var modelViewer: ModelViewer
    private lateinit var doubleTapDetector: GestureDetector
    private var choreographer: Choreographer? = null
    private var fence: Fence? = null

    private lateinit var nftDetailParams: NftDetailParams
    /**
     * Latest value from viewModel.nftInfo; stays null until the first emission, which is why the
     * gltfLayout click checks it.
     */
    private var nftInfo: NftInfo? = null

    private val gestureListener = GestureListener()
    /**
     * Holds the viewer's view, light, light manager, scene and renderer, filled in initView;
     * loadEnvironment adds the indirect light.
     */
    private val viewerContent = AutomationEngine.ViewerContent()
    /**
     * Only viewerOptions.autoScaleEnabled is read, to choose how the loaded model is positioned.
     */
    private val automationEngine = AutomationEngine()

    private val frameCallback = FrameLoop()

    /**
     * Receives events from doubleTapDetector; double taps fall through to the default handling.
     */
    inner class GestureListener : GestureDetector.SimpleOnGestureListener() {

        override fun onDoubleTap(event: MotionEvent): Boolean {
            return super.onDoubleTap(event)
        }
    }

    override fun initView() {
        LogUtils.d("initView")
        nftDetailParams = viewModel.nftDetailParams
        // The result arrives later through the nftInfo observer in setObserver.
        viewModel.loadNftByMint(nftDetailParams.mint)

        modelViewer = ModelViewer(binding.svGltf)
        viewerContent.apply {
            view = modelViewer.view
            sunlight = modelViewer.light
            lightManager = modelViewer.engine.lightManager
            scene = modelViewer.scene
            renderer = modelViewer.renderer
        }

        choreographer = Choreographer.getInstance()
        doubleTapDetector =
            GestureDetector(requireContext().applicationContext, gestureListener)
        // Stops parent views from intercepting the gesture so drags reach the model viewer;
        // returning true consumes every touch.
        binding.svGltf.setOnTouchListener { _, event ->
            binding.svGltf.parent.requestDisallowInterceptTouchEvent(true)
            modelViewer.onTouchEvent(event)
            doubleTapDetector.onTouchEvent(event)
            true
        }
        binding.feeText.paint.apply {
            // Assigning flags replaces all existing paint flags with underline alone, so
            // anti-aliasing has to be turned back on.
            flags = Paint.UNDERLINE_TEXT_FLAG
            isAntiAlias = true
        }

        // A true loading value makes the loading observer open the send screen, so a receiver
        // address leads straight there.
        if (nftDetailParams.receiverAddress.isNullOrEmpty().not()) {
            viewModel.setLoading(true)
        }

        binding.tvAddress.setOnSafeClick {
            ClipboardUtils.copyText(binding.tvAddress.text.trim().toString())
            ToastUtils.showSuccess(R.string.pn_copied_to_clipboard)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing here too ends the render loop even if onPause did not run first.
        choreographer?.removeFrameCallback(frameCallback)
    }

    override fun onPause() {
        super.onPause()
        choreographer?.removeFrameCallback(frameCallback)
    }

    override fun onResume() {
        super.onResume()
        // Each resume restarts the loop; FrameLoop reposts itself every frame until onPause
        // removes it.
        choreographer?.postFrameCallback(frameCallback)
    }

    override fun setListeners() {
        binding.nftImage.setOnClickListener {
            // Tapping the image closes the whole activity, not just this fragment.
            requireActivity().finish()
        }
        binding.btQuery.setOnSafeClick {
            ParticleNetwork.loadURI(
                requireActivity(),
                Uri.parse(
                    UrlUtils.getQueryUrl(
                        QueryType.Account,
                        nftDetailParams.mint
                    )
                )
            )
        }
        binding.gltfLayout.setOnClickListener {
            // Taps before the info arrives do nothing.
            if (nftInfo != null) {
                ParticleNetwork.loadURI(
                    requireActivity(),
                    Uri.parse(nftInfo!!.externalUrl)
                )
            }
        }
        binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val max = 0
            // verticalOffset is 0 when expanded and grows negative as the bar collapses, so slideY
            // counts up from 0.
            val slideY = (max - verticalOffset).toFloat()

            try {
                val maxOffset = ConvertUtils.dp2px(100f)
                // Example at density 3: offset -200 gives slideY 200, maxOffset 300, percentReal
                // 0.667, scale 1 - 0.167 = 0.833 and translationY 100.
                val percentReal = slideY / maxOffset
                binding.flNFT.apply {
                    scaleX = 1 - (percentReal / 4)
                    scaleY = 1 - (percentReal / 4)
                }
                binding.flNFT.translationY = -verticalOffset / 2f
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    override fun setObserver() {
        // Bound to the fragment's lifecycle rather than the view's.
        viewModel.nftInfo.observe(this) {
            nftInfo = it
            // A null emission shows nothing.
            if (nftInfo == null) {
                return@observe
            }

            // The 3D branch sizes the frame, surface and fallback image as squares and clips the
            // surface to a rounded outline.
            if (nftInfo!!.is3d()) {
                binding.svGltf.visibility = View.VISIBLE
                binding.nftOutImage.visibility = View.VISIBLE
                binding.flGltf.adjustNftSize()
                binding.svGltf.adjustNftSize()
                binding.ivNFT.adjustNftSize()
                binding.svGltf.outlineProvider = RoundOutlineProvider()
                binding.svGltf.clipToOutline = true
                // Lighting and skybox are set before the model arrives; the download result comes
                // back through downloadedFile.
                loadEnvironment()
                nftInfo?.animationUrl?.let {
                    viewModel.downloadImage(it)
                }
            } else {
                binding.svGltf.visibility = View.GONE
                binding.ivNFT.visibility = View.VISIBLE
                binding.nftOutImage.visibility = View.GONE
                binding.ivNFT.adjustNftSize()
            }

            binding.viewModel = viewModel
            binding.nftInfo = nftInfo

            binding.feeText.text = nftInfo?.externalUrl
            // Null or empty descriptions show the prompt text instead.
            if (TextUtils.isEmpty(nftInfo!!.description)) {
                binding.clickToAddText.visibility = View.VISIBLE
                binding.descriptionText.visibility = View.GONE
            } else {
                binding.descriptionText.visibility = View.VISIBLE
                binding.descriptionText.setText(nftInfo!!.description)
            }

            val tags = ArrayList<TagKV>()
            // Each attribute becomes one trait_type/value tag; any null link in the chain yields
            // no tags.
            it?.solData?.data?.uriData?.attributes?.forEach { attribute ->
                tags.add(TagKV(attribute.trait_type, attribute.value))
            }

            // With no tags only recentText is shown and the list is left unset.
            if (tags.isEmpty()) {
                binding.recentText.visibility = View.VISIBLE
            } else {
                binding.recyclerView.apply {
                    layoutManager = LinearLayoutManager(
                        requireContext(), LinearLayoutManager.HORIZONTAL,
                        false
                    )
                    adapter = NftAttrAdapter(tags)
                }
            }
        }
        viewModel.downloadedFile.observe(this) { modelFile ->
            try {
                // The whole file is read into memory and wrapped as the glTF buffer.
                val buffer = ByteBuffer.wrap(modelFile.inputStream().use { it.readBytes() })
                modelViewer.loadModelGltf(buffer, ModelBufferLoader(this))
                // Either scales the model to fit a unit cube or leaves it at its own size and
                // position.
                if (automationEngine.viewerOptions.autoScaleEnabled) {
                    modelViewer.transformToUnitCube()
                } else {
                    modelViewer.clearRootTransform()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtils.showError(getString(R.string.pn_model_load_failed))
            }
            // The fallback image is hidden whether or not the model loaded.
            binding.ivNFT.visibility = View.GONE
        }
        viewModel.downloadProgress.observe(this) {
            // The bar appears on the first update and hides once the value exceeds 99: 50 shows
            // half, 100 hides it.
            if (binding.progress.visibility != View.VISIBLE) {
                binding.progress.visibility = View.VISIBLE
            }
            binding.progress.progress = it
            if (it > 99) {
                binding.progress.visibility = View.INVISIBLE
            }
        }
        viewModel.error.observe(this) {
        }
        viewModel.loading.observe(this) {
            // This opens the send screen for a true value only.
            if (it != true) return@observe
            // Passes the same params on under the RouterPath.NftDetails key.
            requireActivity().startActivity(
                Intent(
                    requireActivity(),
                    SolWalletNftDetailSendActivity::class.java
                ).apply {
                    putExtra(RouterPath.NftDetails.toString(), viewModel.nftDetailParams)
                })
        }
    }

    inner class FrameLoop: Choreographer.FrameCallback {
        /**
         * Set when the fragment creates FrameLoop, so animation time counts from then, not from
         * when the model loads.
         */
        private val startTime = System.nanoTime()
        override fun doFrame(frameTimeNanos: Long) {
            // Posting first keeps the loop running each frame until removed.
            choreographer?.postFrameCallback(this)

            // Polls without blocking (timeout 0); a fence is destroyed and cleared only once it
            // has signalled.
            fence?.takeIf {
                it.wait(Fence.Mode.FLUSH, 0) == Fence.FenceStatus.CONDITION_SATISFIED
            }?.let {
                modelViewer.engine.destroyFence(it)
                fence = null
            }

            modelViewer.animator?.apply {
                if (animationCount > 0) {
                    // Example: 1_500_000_000 ns elapsed gives 1.5 s, applied to the first
                    // animation only.
                    val elapsedTimeSeconds = (frameTimeNanos - startTime).toDouble() / 1_000_000_000
                    applyAnimation(0, elapsedTimeSeconds.toFloat())
                }
                // Bone matrices are updated every frame, even when there are no animations.
                updateBoneMatrices()
            }

            modelViewer.render(frameTimeNanos)
        }
    }

    /**
     * Makes the receiver square with side equal to screen width minus twice flNFT's start margin;
     * for a 1080 width and 48 margin the view becomes 984 by 984.
     */
    fun View.adjustNftSize() {
        var layoutParamsWidth = screenWidth
        binding.flNFT.layoutParams?.let {
            if (it is ViewGroup.MarginLayoutParams) {
                layoutParamsWidth -= MarginLayoutParamsCompat.getMarginStart(it) * 2
            }
        }
        layoutParams.apply {
            height = layoutParamsWidth
            width = layoutParamsWidth
        }
    }

    /**
     * Paths starting with models/data yield an empty buffer, and any exception while opening or
     * reading also yields an empty buffer instead of throwing.
     */
    fun readAssetBuffer(assetPath: String): ByteBuffer {
        return try {
            if (assetPath.startsWith("models/data")) {
                ByteBuffer.wrap(byteArrayOf())
            } else {
                requireContext().assets.open(assetPath).use { input: InputStream ->
                    val bytes = ByteArray(input.available())
                    input.read(bytes)
                    ByteBuffer.wrap(bytes)
                }
            }

        } catch (e: java.lang.Exception) {
            ByteBuffer.wrap(byteArrayOf())
        }
    }

    /**
     * Loads image-based lighting and a skybox from the envs/default_env assets, sets the light's
     * intensity to 30000 and records it in viewerContent.
     */
    fun loadEnvironment() {
        val engine = modelViewer.engine
        val scene = modelViewer.scene

        var ibl = "default_env"
        readAssetBuffer("envs/$ibl/${ibl}_ibl.ktx").let {
            scene.indirectLight = KTXLoader.createIndirectLight(engine, it).apply {
                intensity = 30_000f
            }
            viewerContent.indirectLight = modelViewer.scene.indirectLight
        }

        ibl = "default_env"
        readAssetBuffer("envs/$ibl/${ibl}_skybox.ktx").let {
            scene.skybox = KTXLoader.createSkybox(engine, it)
        }
    }

    companion object {
        init {
            // Runs once when the class is first loaded, before any ModelViewer is built in
            // initView.
            Utils.init()
        }

        const val defaultValue = 0

    }
}
