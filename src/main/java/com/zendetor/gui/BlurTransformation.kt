/*
 * Coil transformation whose cache key includes the radius and sampling, so images blurred with
 * different settings are cached apart. transform shrinks the input by the sampling factor and
 * copies it to a mutable ARGB_8888 bitmap. It then blurs the pixel array in place with horizontal
 * and then vertical passes.
 */
package com.zendetor.gui

import android.content.Context
import android.graphics.Bitmap
import coil.size.Size
import coil.transform.Transformation

/**
 * Blurs an image (the blurred NFT backdrop): scales it down by sampling, then runs a box blur of
 * the given radius over the small copy three times, which is close to a gaussian blur.
 */
class BlurTransformation(
    private val context: Context,
    private val radius: Float = 10f,
    private val sampling: Float = 1f
) : Transformation {
    override val cacheKey: String = "${javaClass.name}-$radius-$sampling"

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        // Sampling 4 on a 1000x600 image gives 250x150. coerceAtLeast(1) keeps a tiny or heavily
        // sampled image from producing a zero size, which createScaledBitmap rejects.
        val w = (input.width / sampling).toInt().coerceAtLeast(1)
        val h = (input.height / sampling).toInt().coerceAtLeast(1)
        val small = Bitmap.createScaledBitmap(input, w, h, true).copy(Bitmap.Config.ARGB_8888, true)
        val pixels = IntArray(w * h)
        small.getPixels(pixels, 0, w, 0, 0, w, h)
        // The radius is truncated and clamped, so 0.5 becomes 1 and 40 becomes 25.
        val r = radius.toInt().coerceIn(1, 25)
        repeat(3) {
            boxBlur(pixels, w, h, r, true)
            boxBlur(pixels, w, h, r, false)
        }
        small.setPixels(pixels, 0, w, 0, 0, w, h)
        return small
    }

    private fun boxBlur(px: IntArray, w: Int, h: Int, r: Int, horizontal: Boolean) {
        val lines = if (horizontal) h else w
        val len = if (horizontal) w else h
        val out = IntArray(len)
        for (line in 0 until lines) {
            val at = { i: Int -> if (horizontal) line * w + i else i * w + line }
            for (i in 0 until len) {
                var a = 0; var red = 0; var g = 0; var b = 0
                // At the edges the window is cut rather than padded: for i=0 and r=2 it spans
                // 0..2, so n=3.
                val from = (i - r).coerceAtLeast(0)
                val to = (i + r).coerceAtMost(len - 1)
                for (j in from..to) {
                    val c = px[at(j)]
                    a += c ushr 24; red += (c shr 16) and 0xff; g += (c shr 8) and 0xff; b += c and 0xff
                }
                val n = to - from + 1
                out[i] = ((a / n) shl 24) or ((red / n) shl 16) or ((g / n) shl 8) or (b / n)
            }
            // Averages go to out and are copied back only after the line, so every average reads
            // unblurred pixels.
            for (i in 0 until len) px[at(i)] = out[i]
        }
    }
}
