package com.zendetor.gui

import android.graphics.Outline
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import coil.imageLoader
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import com.blankj.utilcode.util.ConvertUtils
import com.zendetor.base.ParticleNetwork
import com.zendetor.gui.utils.Constants
import java.net.URLEncoder

object ImageBindingAdapters {

    @JvmStatic
    @BindingAdapter(
        value = ["imageLoader_drawable", "imageLoader_drawable_round_radius"],
        requireAll = false
    )
    /**
     * With requireAll = false either attribute may be absent, so both arrive nullable. A radius
     * that is null or not positive leaves the view's current outline as it is.
     */
    fun loadRoundedDrawable(
        imageView: ImageView,
        drawable: Drawable?,
        roundRadius: Int?
    ) {
        roundRadius?.takeIf { it > 0 }?.also {
            imageView.outlineProvider = RoundOutlineProvider(
                ConvertUtils.dp2px(it.toFloat()).toFloat()
            )
            imageView.clipToOutline = true
        }

        imageView.context.imageLoader.enqueue(
            ImageRequest.Builder(imageView.context)
                .data(drawable)
                .target(imageView)
                .build()
        )
    }

    @JvmStatic
    @BindingAdapter(
        value = [
            "imageLoader_url",
            "imageLoader_placeholder",
            "imageLoader_round_radius",
            "imageLoader_placeholder_error",
            "imageLoader_address",
            "imageLoader_is_circle"
        ],
        requireAll = false
    )
    /**
     * isCircle is a non-null Boolean, so data binding passes false when the attribute is missing.
     */
    fun loadImageUrl(
        imageView: ImageView,
        url: String?,
        placeholder: Drawable?,
        roundRadius: Int?,
        placeholderError: Drawable?,
        address: String?,
        isCircle: Boolean
    ) {
        // A native-token address short-circuits the adapter: it shows the chain icon and ignores
        // the URL, the placeholders and the rounding.
        if (!TextUtils.isEmpty(address) && Constants.NATIVE == address) {
            val iconId = ChainWalletHelper.getChainIconId(null)
            imageView.context.imageLoader.enqueue(
                ImageRequest.Builder(imageView.context)
                    .data(iconId)
                    .target(imageView)
                    .build()
            )
            return
        }
        // A null or empty URL queues the default token icon. Execution still continues, so an
        // empty but non-null URL also reaches the block below.
        if (TextUtils.isEmpty(url)) {
            val id: Int = R.drawable.pn_ic_token_normal
            imageView.context.imageLoader.enqueue(
                ImageRequest.Builder(imageView.context)
                    .data(id)
                    .target(imageView)
                    .build()
            )
        }
        // The outline clip is set before the request is enqueued, so the image is drawn inside the
        // rounded bounds.
        url?.also { safeUrl ->
            roundRadius?.takeIf { it > 0 }?.also { safeRadius ->
                imageView.outlineProvider = RoundOutlineProvider(
                    ConvertUtils.dp2px(safeRadius.toFloat()).toFloat()
                )
                imageView.clipToOutline = true
            }
            val gatewayUrl: String = toGatewayUrl(safeUrl)
            val req: ImageRequest.Builder =
                ImageRequest.Builder(imageView.context)
            // The circle crop is applied to the bitmap itself, independently of any outline
            // clipping set above.
            if (isCircle) {
                req.transformations(CircleCropTransformation())
            }
            if (placeholder != null) {
                req.placeholder(placeholder)
            }
            if (placeholderError != null) {
                req.error(placeholderError)
            }
            imageView.context.imageLoader.enqueue(
                req.data(gatewayUrl)
                    .target(imageView)
                    .build()
            )
        }
    }

    @JvmStatic
    @BindingAdapter(
        value = [
            "imageBlur_url",
            "imageBlur_placeholder",
            "imageBlur_placeholder_error",
            "imageBlur_blur"
        ],
        requireAll = false
    )
    fun loadBlurredUrl(
        imageView: ImageView,
        url: String?,
        placeholder: Drawable?,
        placeholderError: Drawable?,
        isBlur: Boolean
    ) {
        if (TextUtils.isEmpty(url)) {
            val id: Int = R.drawable.pn_ic_token_normal
            imageView.context.imageLoader.enqueue(
                ImageRequest.Builder(imageView.context)
                    .data(id)
                    .target(imageView)
                    .build()
            )
        }
        url?.also { safeUrl ->
            val gatewayUrl: String = toGatewayUrl(safeUrl)
            val req = ImageRequest.Builder(imageView.context)
            // The blur is added only when isBlur is true; otherwise the URL loads unchanged with
            // any placeholders.
            if (isBlur) {
                req.transformations(BlurTransformation(ParticleNetwork.getContext(), 25f, 30f))
            }
            if (placeholder != null) {
                req.placeholder(placeholder)
            }
            if (placeholderError != null) {
                req.error(placeholderError)
            }
            imageView.context.imageLoader.enqueue(
                req.data(gatewayUrl)
                    .target(imageView)
                    .build()
            )
        }
    }

    fun toGatewayUrl(ipfs: String): String {
        if (!ipfs.startsWith("ipfs://")) return ipfs
        val hash = ipfs.substring("ipfs://".length)
        return "https://ipfs.gateway.example/" + hash.split("/").joinToString("/") { URLEncoder.encode(it) }
    }

    @JvmStatic
    @BindingAdapter(value = ["imageLoader_gif"], requireAll = false)
    fun loadGif(imageView: ImageView, drawable: Drawable) {
        imageView.context
            .imageLoader
            .enqueue(
                ImageRequest.Builder(imageView.context)
                    .data(drawable)
                    .target(imageView)
                    .build()
            )
    }

    class RoundOutlineProvider(val radius: Float) : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // The rectangle is recomputed from the view's current width and height each time the
            // outline is queried, so it follows resizes.
            outline.setRoundRect(0, 0, view.width, view.height, radius)
        }
    }
}

/**
 * ImageLoader2 names the same object, so both names reach the same adapters.
 */
typealias ImageLoader2 = ImageBindingAdapters
