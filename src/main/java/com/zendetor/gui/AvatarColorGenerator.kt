/*
 * Builds a repeatable avatar from a seed string. The seed's characters are folded into a four-word
 * xorshift state, and every later random draw comes from that state. The constructor absorbs the
 * lowercased seed first and then builds the sequence. The same seed and count therefore always
 * give the same three HSL colors and the same count-by-count grid of values from 0 to 2, with each
 * row mirrored left to right.
 */
package com.zendetor.gui

import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils

import java.util.Locale

import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor

class AvatarColorGenerator(seed: String?, count: Int) {
    @get:ColorInt
    var primaryColor = 0

    @get:ColorInt
    var secondaryColor = 0

    @get:ColorInt
    var tertiaryColor = 0
    val state = intArrayOf(0, 0, 0, 0)
    var colorSequence = intArrayOf()

    fun nextRandom(): Double {
        val t = state[0] xor (state[0] shl 11)
        state[0] = state[1]
        state[1] = state[2]
        state[2] = state[3]
        state[3] = state[3] xor (state[3] shr 19) xor t xor (t shr 8)
        // Dividing by minus two to the 31st and taking abs maps any Int state into the range 0 to
        // 1 inclusive.
        return abs(state[3] / -2.147483648E9)
    }

    fun nextColor(): Int {
        // 0-360
        val hue: Float = floor(360 * nextRandom()).toFloat()
        val saturation = (nextRandom() * 60 + 40).toFloat()
        // Adding four draws keeps lightness between 0 and 100 but clusters it near 50.
        val level: Float = ((nextRandom() + nextRandom() + nextRandom() + nextRandom()) * 25).toFloat()
        val hsl = floatArrayOf(hue, saturation / 100f, level / 100f)
        return ColorUtils.HSLToColor(hsl)
    }

    fun absorbSeed(seed: String): IntArray {
        for (i in seed.indices) {
            // Each character updates slot i mod 4 to slot times 31 plus its char code, so from a
            // zero state "ab" sets slot 0 to 97 and slot 1 to 98.
            state[i % state.size] = (state[i % state.size] shl 5) - state[i % state.size] +
                    seed[i].code
        }
        return state
    }

    fun buildSequence(seed: Int) {
        // These three draws happen before the grid is built, so reordering them would change every
        // grid value.
        primaryColor = nextColor()
        secondaryColor = nextColor()
        tertiaryColor = nextColor()
        // For count 5, length is 3 and last is 2, so a row a,b,c becomes a,b,c,b,a.
        val length = ceil(seed / 2.0).toInt()
        val last = seed - length
        val colors: MutableList<Int> = ArrayList()
        for (step in 0 until seed) {
            val row: MutableList<Int> = ArrayList<Int>()
            for (i in 0 until length) {
                // floor(r times 2.3) gives 0 or 1, and gives 2 only when r is at least about 0.87.
                row.add(floor(nextRandom() * 2.3).toInt())
            }
            val nextRow: MutableList<Int> = ArrayList()
            for (i in 0 until last) {
                nextRow.add(row[i])
            }
            nextRow.reverse()
            row.addAll(nextRow)
            colors.addAll(row)
        }
        var index = 0
        colorSequence = IntArray(colors.size)
        for (color in colors) {
            colorSequence[index] = color
            index++
        }
    }

    /**
     * This block runs after the property initializers above it, so state already exists when the
     * seed is absorbed.
     */
    init {
        absorbSeed((seed ?: "").lowercase(Locale.getDefault()))
        buildSequence(count)
    }
}
