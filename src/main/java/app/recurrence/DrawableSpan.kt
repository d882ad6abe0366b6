/*
 * Draws an image inline in text, vertically centred on the font's midline rather than on the
 * baseline. getSize stretches the line metrics around that midline to fit the drawable's height,
 * and draw moves the canvas so the drawable's centre lands on the same point.
 */
package app.recurrence

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

class DrawableSpan internal constructor(drawable: Drawable) : ImageSpan(drawable) {

    override fun draw(canvas: Canvas,
                      text: CharSequence?,
                      start: Int,
                      end: Int,
                      x: Float,
                      top: Int,
                      y: Int,
                      bottom: Int,
                      paint: Paint) {

        canvas.save()

        val fm = paint.fontMetricsInt
        // Baseline plus descent, less half the font height, gives the font's centre; less half the
        // drawable height gives the drawable's top. For example, y=100, ascent=-20, descent=5 and
        // a drawable 10 high give 100+5-12-5=88.
        val transY = y + fm.descent - (fm.descent - fm.ascent) / 2 - (drawable.bounds.bottom - drawable.bounds.top) / 2

        canvas.translate(x, transY.toFloat())
        getDrawable().draw(canvas)
        canvas.restore()

    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int,
                         fm: Paint.FontMetricsInt?): Int {

        val rect = drawable.bounds

        if (fm != null) {
            val fmPaint = paint.fontMetricsInt
            val fontHeight = fmPaint.descent - fmPaint.ascent
            val drHeight = rect.bottom - rect.top
            val centerY = fmPaint.ascent + fontHeight / 2

            // With ascent=-20 and descent=5, centerY is -8, so a drawable 30 high sets ascent to
            // -23 and descent to 7.
            fm.ascent = centerY - drHeight / 2
            fm.top = fm.ascent
            fm.bottom = centerY + drHeight / 2
            fm.descent = fm.bottom
        }

        return rect.right


    }

}
