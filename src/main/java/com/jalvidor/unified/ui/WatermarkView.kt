/*
 * Draws a configurable text watermark tiled across the whole view. Each constructor reads the app
 * settings from the framework profile. When watermark text is present, it builds a paint and a
 * 150dp-wide text layout; otherwise the view hides itself. onMeasure turns the view size into a
 * grid of rows and columns based on the layout's size, and onDraw stamps the layout in each grid
 * cell, rotated by -45 degrees.
 */
package com.jalvidor.unified.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.annotation.VisibleForTesting
import app.di4.AppComponent
import app.ui.util.isNightModeEnabled

/**
 * Watermark View that overlays watermark text.
 */
class WatermarkView : View {

    /**
     * Null until the settings supply non-empty watermark text, and onDraw draws nothing while it
     * is empty.
     */
    internal var text: String? = null

    internal var alpha = 20

    internal var watermarkTextColor: String? = "#0079B8"

    private var lineWidth: Float = 0.toFloat()

    private var lineHeight: Float = 0.toFloat()

    private var columns: Int = 0

    private var rows: Int = 0

    /**
     * This and textLayout are set only when watermark text exists, and onDraw reads them only
     * after checking text.
     */
    lateinit var textPaint: TextPaint

    lateinit var textLayout: StaticLayout

    constructor(context: Context) : super(context) {
        setAttributes(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setAttributes(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setAttributes(context)
    }

    /**
     * Sets needed attributes for the view.
     */
    private fun setAttributes(context: Context) {
        val settings = AppComponent.get().lanriLorFrameworkProfileReader.getProfile(false)?.getAppSettings()
        if (settings != null && !TextUtils.isEmpty(settings.getWatermarkText())) {
            this.text = settings.getWatermarkText()
            textPaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG or TextPaint.LINEAR_TEXT_FLAG)
            watermarkTextColor = settings.getWatermarkColor()
            textPaint.color = Color.parseColor(watermarkTextColor)
            alpha = settings.getWatermarkOpacity()
            if (context.isNightModeEnabled()) {
                alpha = alpha + 20
            }
            // Opacity is a percentage mapped onto 0-255; for example, 30 gives round(76.5) = 77.
            textPaint.alpha = Math.round(settings.getWatermarkOpacity() * 255.0 * 0.01).toInt()
            textPaint.textSize = TooltipDimens.dpToPx(context, 17).toFloat()
            val textWidth = Math.round(TooltipDimens.dpToPx(context, 150).toFloat())
            textLayout = StaticLayout(text, textPaint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false)
            lineHeight = textLayout.height.toFloat()
            lineWidth = textLayout.width.toFloat()
        } else {
            visibility = View.GONE
        }
    }

    @VisibleForTesting
    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The settings are read again, and the paint and layout are rebuilt, on every draw pass.
        setAttributes(context)
        if (!TextUtils.isEmpty(text)) {
            var startX = TooltipDimens.dpToPx(context, MARGIN_DP).toFloat()
            // The first row starts a small margin in from the left and 10% down the view, for
            // example 200px on a 2000px-tall view.
            var startY = (height * 0.1).toFloat()
            val rotateBy = -45
            // Rows are spaced by the layout's longer side, while columns step by its width.
            val size = if (lineHeight > lineWidth) lineHeight else lineWidth

            for (yIndex in 0 until rows) {
                for (xIndex in 0 until columns) {
                    canvas.save()
                    // Each tile rotates about its own start point before the canvas moves there,
                    // and save and restore undo both before the next tile.
                    canvas.rotate(rotateBy.toFloat(), startX, startY)
                    canvas.translate(startX, startY)
                    textLayout.draw(canvas)
                    startX += lineWidth
                    canvas.restore()
                }
                startY += size
                startX = TooltipDimens.dpToPx(context, MARGIN_DP).toFloat()
            }
        }
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val measureWidth = MeasureSpec.getSize(widthMeasureSpec)
        val measureHeight = MeasureSpec.getSize(heightMeasureSpec)
        // Grid counts round to the nearest whole tile; for example, a 1080px width over 300px
        // lines is 3.6, which gives 4 columns.
        columns = Math.round(measureWidth / lineWidth)
        rows = Math.round(measureHeight / lineHeight)
    }
}

private const val MARGIN_DP = 8
