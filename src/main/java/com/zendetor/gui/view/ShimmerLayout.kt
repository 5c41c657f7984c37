/*
 * Draws a moving light band over this frame's children while the shimmer animation runs. Each
 * frame, dispatchDraw draws the children into an offscreen layer and then paints a tilted
 * three-stop linear gradient over them with SRC_ATOP, so the band shows only where children left
 * pixels. startShimmerAnimation creates a repeating ValueAnimator whose value is stored in offset,
 * and every update invalidates the view. A non-null animator is what marks the shimmer as running,
 * and detaching the view stops it.
 */
package com.zendetor.gui.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import com.zendetor.gui.R
import kotlin.math.tan

/**
 * A frame that sweeps a light band (shimmer colour, tilted by the angle) across its children while
 * its animation runs: the skeleton placeholders shown while data loads.
 */
class ShimmerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    /**
     * An ARGB colour int. The default is translucent white, and it becomes the middle stop of the
     * gradient.
     */
    private var shimmerColor = 0x55FFFFFF
    /**
     * In degrees; dispatchDraw turns it into a horizontal shift of height × tan(angle), so 20
     * degrees at a height of 100 shifts the band about 36.4 px.
     */
    private var shimmerAngle = 20
    /**
     * Length of one sweep in milliseconds; it is read only when an animator is created.
     */
    private var duration = 1500
    /**
     * Band width as a fraction of the view width; 0.5 on a 400 px view gives a 200 px band.
     */
    private var maskWidth = 0.5f
    /**
     * Current band position in view widths, running from -1 to 2; the update listener sets it.
     */
    private var offset = 0f
    /**
     * Non-null exactly while the shimmer runs; startShimmerAnimation, the duration setter and
     * dispatchDraw all test this.
     */
    private var animator: ValueAnimator? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // SRC_ATOP keeps the layer's alpha, so the band tints only the children's pixels and
        // leaves transparent areas transparent.
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
    }

    init {
        setWillNotDraw(false)
        // Each getter falls back to the field's current value when the attribute is missing from
        // XML.
        val a = context.obtainStyledAttributes(attrs, R.styleable.ShimmerLayout)
        shimmerAngle = a.getInt(R.styleable.ShimmerLayout_shimmer_angle, shimmerAngle)
        duration = a.getInt(R.styleable.ShimmerLayout_shimmer_animation_duration, duration)
        shimmerColor = a.getColor(R.styleable.ShimmerLayout_shimmer_color, shimmerColor)
        maskWidth = a.getFloat(R.styleable.ShimmerLayout_shimmer_mask_width, maskWidth)
        val autoStart = a.getBoolean(R.styleable.ShimmerLayout_shimmer_auto_start, false)
        // The TypedArray is recycled before the animation can start, since nothing reads it
        // afterwards.
        a.recycle()
        // When started from XML this runs before layout; dispatchDraw draws plainly while width is
        // still 0.
        if (autoStart) startShimmerAnimation()
    }

    fun setShimmerColor(color: Int) {
        shimmerColor = color
        // No cached state to rebuild, because dispatchDraw makes a new gradient from the fields on
        // every frame.
        invalidate()
    }

    fun setShimmerAngle(angle: Int) {
        shimmerAngle = angle
        invalidate()
    }

    fun setShimmerAnimationDuration(durationMillis: Int) {
        duration = durationMillis
        // A running animator keeps the duration it was built with, so it is restarted to apply the
        // new value, and the sweep begins again from -1; while stopped, the value is only stored.
        if (animator != null) {
            stopShimmerAnimation()
            startShimmerAnimation()
        }
    }

    fun startShimmerAnimation() {
        // Does nothing while running, so a second call neither restarts nor doubles the animation.
        if (animator != null) return
        // Multiplied by the width, -1..2 puts x between -width and 2×width; on a 400 px view x
        // runs from -400 to 800, so the band enters and leaves fully off-screen.
        animator = ValueAnimator.ofFloat(-1f, 2f).apply {
            // The label is needed because a bare duration inside apply would refer to the
            // animator's own property.
            this.duration = this@ShimmerLayout.duration.toLong()
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                // Each frame stores the new value and invalidates, which leads to dispatchDraw.
                offset = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    fun stopShimmerAnimation() {
        animator?.cancel()
        animator = null
        // Redraws the children without the band.
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Not running or not laid out: children are drawn as usual with no layer.
        if (animator == null || width == 0) {
            super.dispatchDraw(canvas)
            return
        }
        // The offscreen layer gives SRC_ATOP only the children's pixels to compose against, not
        // what lies beneath the view.
        val layer = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        super.dispatchDraw(canvas)
        val band = width * maskWidth
        val x = offset * width
        // Worked example: width 400, height 100, maskWidth 0.5, angle 20, offset 0.5 gives band
        // 200, x 200 and dx ≈ 36.4, so the gradient runs from (0,0) to (236.4,100) and peaks at
        // its midpoint.
        val dx = (height * tan(Math.toRadians(shimmerAngle.toDouble()))).toFloat()
        // With CLAMP and transparent end stops, everything outside the gradient line stays
        // untouched.
        paint.shader = LinearGradient(
            x - band, 0f, x + dx, height.toFloat(),
            intArrayOf(0, shimmerColor, 0), floatArrayOf(0f, 0.5f, 1f), Shader.TileMode.CLAMP
        )
        // The rect covers the whole view; only the gradient decides where colour lands.
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        // Composites the layer, children plus band, back onto the canvas.
        canvas.restoreToCount(layer)
    }

    override fun onDetachedFromWindow() {
        // Stops the animator so it no longer invalidates a detached view; re-attaching does not
        // restart it.
        stopShimmerAnimation()
        super.onDetachedFromWindow()
    }
}
