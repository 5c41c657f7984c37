// Stand-in for circleprogress's Kotlin DonutProgress (com.github.lzyzsd.circleprogresskt, not
// served by any registry): a ring whose arc shows progress out of 100.
package com.github.lzyzsd.circleprogresskt

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * Colors and stroke width are fixed here and no layout attributes are read, unlike the library's
 * DonutProgress, which takes its colors and widths from attributes.
 */
class DonutProgress @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var progress: Int = 0
        set(value) {
            field = value.coerceIn(0, 100)
            invalidate()
        }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3 * resources.displayMetrics.density
    }
    private val bounds = RectF()

    override fun onDraw(canvas: Canvas) {
        val inset = paint.strokeWidth
        bounds.set(inset, inset, width - inset, height - inset)
        paint.color = Color.LTGRAY
        canvas.drawArc(bounds, 0f, 360f, false, paint)
        paint.color = Color.rgb(47, 107, 255)
        canvas.drawArc(bounds, -90f, 360f * progress / 100, false, paint)
    }
}
