/*
 * Draws a repeatable blocky avatar. setAddress hashes the address text into a four-word seed,
 * takes three colours and then an 8x8 grid of colour indexes from a small xorshift generator on
 * that seed, and invalidates the view. onDraw paints the grid clipped to a rounded rectangle. The
 * seed is shared state, so the order of the rand calls fixes the picture.
 */
package com.zendetor.gui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.zendetor.gui.R
import kotlin.math.floor

/**
 * The round avatar drawn from a wallet address (blockies): an 8x8 mirrored grid whose colours and
 * cells come from a random sequence seeded with the lowercased address, so one address always
 * draws the same picture.
 */
class BlockiesIdenticon @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var radius = -1f
    private var cells = IntArray(0)
    private var colors = IntArray(3)
    private val seed = IntArray(4)

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.BlockiesIdenticon)
        radius = a.getDimension(R.styleable.BlockiesIdenticon_radius, -1f)
        a.getString(R.styleable.BlockiesIdenticon_address)?.let { setAddress(it) }
        a.recycle()
    }

    fun setAddress(address: String?) {
        // Resetting first keeps the previous address out of the hash. Each character then updates
        // seed[i % 4] to seed*31 + code, with Int overflow wrapping; for "ab" this gives
        // seed[0]=97 and seed[1]=98.
        seed.fill(0)
        address.orEmpty().lowercase().forEachIndexed { i, c ->
            seed[i % 4] = (seed[i % 4] shl 5) - seed[i % 4] + c.code
        }
        val color = nextColor()
        val background = nextColor()
        val spot = nextColor()
        // The colours are drawn as color, background, spot but stored background first, so a cell
        // value of 0 paints the background, 1 the main colour and 2 the spot.
        colors = intArrayOf(background, color, spot)
        cells = IntArray(SIZE * SIZE)
        for (y in 0 until SIZE) {
            val row = IntArray(SIZE / 2) { floor(rand() * 2.3).toInt() }
            for (x in 0 until SIZE) {
                // Only the left half of each row is random; x from 4 to 7 copies row[7 - x], so
                // x=5 reuses row[2].
                cells[y * SIZE + x] = if (x < SIZE / 2) row[x] else row[SIZE - 1 - x]
            }
        }
        invalidate()
    }

    private fun rand(): Double {
        val t = seed[0] xor (seed[0] shl 11)
        seed[0] = seed[1]
        seed[1] = seed[2]
        seed[2] = seed[3]
        // Shifts the seed words down by one place and mixes the old seed[0] into the new seed[3],
        // which is then read as unsigned and divided by 2^31.
        seed[3] = seed[3] xor (seed[3] shr 19) xor t xor (t shr 8)
        return (seed[3].toLong() and 0xffffffffL).toDouble() / (1L shl 31).toDouble()
    }

    private fun nextColor(): Int {
        val h = floor(rand() * 360).toFloat()
        val s = (rand() * 60 + 40).toFloat() / 100f
        val l = ((rand() + rand() + rand() + rand()) * 25).toFloat() / 100f
        // HSL to HSV for Color.HSVToColor
        val v = l + s * minOf(l, 1 - l)
        // Converts HSL to HSV. For example, l=0.5 and s=0.5 give v=0.75 and
        // sv=2*(1-0.5/0.75)≈0.67. A v of 0 is black, so its saturation is set to 0 to avoid
        // dividing by zero.
        val sv = if (v == 0f) 0f else 2 * (1 - l / v)
        return Color.HSVToColor(floatArrayOf(h, sv.coerceIn(0f, 1f), v.coerceIn(0f, 1f)))
    }

    override fun onDraw(canvas: Canvas) {
        if (cells.isEmpty()) return
        // A negative radius, which is the -1 default when the attribute is missing, uses half the
        // shorter side, giving a circle when the view is square.
        val r = if (radius >= 0) radius else minOf(width, height) / 2f
        canvas.save()
        canvas.clipPath(Path().apply {
            addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), r, r, Path.Direction.CW)
        })
        val cw = width / SIZE.toFloat()
        val ch = height / SIZE.toFloat()
        for (i in cells.indices) {
            paint.color = colors[cells[i]]
            val x = i % SIZE
            val y = i / SIZE
            canvas.drawRect(x * cw, y * ch, (x + 1) * cw, (y + 1) * ch, paint)
        }
        canvas.restore()
    }

    private companion object {
        const val SIZE = 8
    }
}
