/*
 * Draws a repeating grid of rotated, semi-transparent text over the view's area. Values read in
 * loadAttributes pass through the property setters. Each setter except textRotation rebuilds the
 * cached StaticLayout and its measured size. onMeasure divides the measured view size by that
 * layout size to get the row and column counts, and onDraw tiles the cached layout over that grid.
 * The layout must therefore exist before the view is measured or drawn, and both rebuildLayout and
 * onDraw skip their work while text is empty.
 */
package com.lanrilor.login.ui

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View

import java.lang.reflect.InvocationTargetException

import kotlin.math.ceil

import app.ComponentMarker
import app.loader.CharDecoder
import app.loader.CharIterator
import app.loader.RandomSource
import app.loader.ReflectUtil
import app.loader.ReflectUtils
import app.loader.RuntimeSeeds
import app.ui.util.dpToPx
import app.ui.util.isNightModeEnabled

import annotation2.Keep2

import app.network.ResourceIds

import kotlin.math.roundToInt

@ComponentMarker
open class AWWatermarkView : View {

    companion object {
        const val MAX_LINES = 5
        const val DEFAULT_TEXT = ""
        const val DEFAULT_TEXT_SIZE = 17
        const val DEFAULT_ALPHA = 0.2f
        const val DEFAULT_ROTATION = -45
        const val MARGIN = 8
        const val MAX_WIDTH = 150
        const val MIN_ALPHA = 0.2f
        const val MAX_ALPHA = 1f
        const val VERTICAL_SPACING_RATIO = 0.1
    }

    /**
     * A single paint is reused by every rebuild, and rebuildLayout overwrites its color, alpha and
     * size each time.
     */
    private val paint = TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.LINEAR_TEXT_FLAG)
    /**
     * Assigned only by rebuildLayout when text is non-empty; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    open lateinit var textLayout: StaticLayout
    private var layoutWidth: Float = 0f
    private var layoutHeight: Float = 0f
    /**
     * rows and columns are written by onMeasure and read by onDraw, so drawing uses the counts
     * from the last measure pass.
     */
    private var rows: Int = 0
    private var columns: Int = 0

    constructor(context: Context) : super(context) {
        loadAttributes(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        loadAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        loadAttributes(context, attrs)
    }

    /**
     * Keeps alpha within MIN_ALPHA..MAX_ALPHA, for example 1.5 becomes 1.0 and 0.05 becomes 0.2.
     */
    internal fun clampAlpha(alpha: Float): Float =
        minOf(MAX_ALPHA, maxOf(MIN_ALPHA, alpha))

    open var textAlpha: Float = DEFAULT_ALPHA
        set(value) {
            field = clampAlpha(value)
            rebuildLayout()
            invalidate()
        }

    open var text: String = DEFAULT_TEXT
        set(value) {
            field = value
            rebuildLayout()
            invalidate()
        }

    open var color: Int = Color.parseColor("")
        set(value) {
            field = value
            rebuildLayout()
            invalidate()
        }

    open var textSize: Int = DEFAULT_TEXT_SIZE
        set(value) {
            field = value
            rebuildLayout()
            invalidate()
        }

    /**
     * Only invalidates, because rotation is applied to the canvas at draw time and leaves the
     * cached layout unchanged.
     */
    open var textRotation: Int = DEFAULT_ROTATION
        set(value) {
            field = value
            invalidate()
        }

    private fun loadAttributes(context: Context, attrs: AttributeSet?) {
        // Without attributes every property keeps its declared default.
        if (attrs == null) return
        // Build the name of the class that provides the attribute lookup from its encoded form
        val seed = (RandomSource.getHash() xor 0xffffaa9b.toInt()).toShort()
        val codePoints = IntArray(23)
        val classNameIterator = CharIterator("")
        var length = 0
        // Each encoded character is decoded with the seed plus its index, and the results fill
        // codePoints up to length.
        while (classNameIterator.hasNext()) {
            val encoded = classNameIterator.next()
            val decoder = CharDecoder.of(encoded)
            codePoints[length] = decoder.fromValue(seed + length + decoder.toValue(encoded))
            length++
        }
        val contextClass = Class.forName(String(codePoints, 0, length))
        val parameterTypes = arrayOf<Class<*>>(
            Class.forName(ReflectUtil.decodeShifted("", (RuntimeSeeds.getHash() xor 0x2952).toShort(), (RuntimeSeeds.getHash() xor 0x2c40).toShort())),
            IntArray::class.java
        )
        val arguments = arrayOf<Any>(attrs, ResourceIds.Styleable.AWWatermarkView)
        // The method is found by name at run time and called on context with attrs and the
        // styleable array; its result is used as the TypedArray.
        val attributesMethod = contextClass.getMethod(ReflectUtils.decode("", (RuntimeSeeds.getHash() xor 0x61b5).toShort()), *parameterTypes)
        val result = try {
            attributesMethod.isAccessible = true
            attributesMethod.invoke(context, *arguments)
        } catch (e: InvocationTargetException) {
            // Unwraps the reflective wrapper so callers see the exception thrown by the invoked
            // method itself.
            throw e.cause!!
        }
        val attr: TypedArray = result as TypedArray
        try {
            textAlpha = attr.getFloat(ResourceIds.Styleable.AWWatermarkView_textAlpha, DEFAULT_ALPHA)
            if (context.isNightModeEnabled()) {
                // Goes through the setter, so the sum is clamped again, for example 0.9 + 0.2 =
                // 1.1 becomes 1.0.
                textAlpha += MIN_ALPHA
            }
            // Default color string, stored in encoded form
            val colorKey = (RuntimeSeeds.getHash() xor 0x6eb3).toShort()
            val colorOffset = (RuntimeSeeds.getHash() xor 0x6ba1).toShort()
            val colorCodePoints = IntArray(7)
            val colorIterator = CharIterator("")
            var colorLength = 0
            // Each character is decoded by subtracting colorKey plus its index and colorOffset,
            // and the result becomes the fallback color string.
            while (colorIterator.hasNext()) {
                val encoded = colorIterator.next()
                val decoder = CharDecoder.of(encoded)
                colorCodePoints[colorLength] = decoder.fromValue(decoder.toValue(encoded) - (colorKey + colorLength) - colorOffset)
                colorLength++
            }
            val colorDecoded = String(colorCodePoints, 0, colorLength)
            color = attr.getColor(ResourceIds.Styleable.AWWatermarkView_color, Color.parseColor(colorDecoded))
            textSize = attr.getInt(ResourceIds.Styleable.AWWatermarkView_textSize, DEFAULT_TEXT_SIZE)
            text = attr.getString(ResourceIds.Styleable.AWWatermarkView_text) ?: DEFAULT_TEXT
            textRotation = attr.getInt(ResourceIds.Styleable.AWWatermarkView_textRotation, DEFAULT_ROTATION)
        } finally {
            // Runs in finally so the TypedArray is recycled even when a getter or setter throws.
            attr.recycle()
        }
    }

    private fun rebuildLayout() {
        // With empty text no layout is built, and textLayout and its cached size keep their
        // previous state.
        if (text.isEmpty()) return
        paint.color = color
        // Maps the 0..1 alpha to the paint's 0..255 range, for example 0.2 becomes 51.
        paint.alpha = (textAlpha * 255.0).roundToInt()
        paint.textSize = context.dpToPx(textSize.toFloat())

        // Lines wrap at 150 dp, so layoutWidth never exceeds that width in pixels.
        val maxLayoutWidth = context.dpToPx(MAX_WIDTH.toFloat()).roundToInt()

        textLayout = StaticLayout.Builder.obtain(text, 0, text.length, paint, maxLayoutWidth)
            .setAlignment(Layout.Alignment.ALIGN_NORMAL)
            .setLineSpacing(0f, 1f)
            .setIncludePad(false)
            .apply { configureBuilder(this) }
            .build()

        layoutHeight = textLayout.height.toFloat()
        layoutWidth = textLayout.width.toFloat()
    }

    /**
     * Subclasses can override this hook to change line limits or ellipsizing; by default text is
     * cut to five lines with an ellipsis at the end.
     */
    @Keep2
    protected open fun configureBuilder(builder: StaticLayout.Builder) {
        builder.setMaxLines(MAX_LINES)
            .setEllipsize(TextUtils.TruncateAt.END)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (text.isEmpty()) return

        val startX = context.dpToPx(MARGIN.toFloat())
        // The first row starts 10% of the view height down, for example at 100 px in a 1000 px
        // tall view.
        var y = (height * VERTICAL_SPACING_RATIO).toFloat()
        // The row step is the larger layout dimension. For a 150×60 px layout the rows are
        // therefore 150 px apart.
        val columnHeight = maxOf(layoutHeight, layoutWidth)

        for (currentRow in 0 until rows) {
            var x = startX
            for (currentColumn in 0 until columns) {
                // save and restore bracket each cell, so each rotation turns only that cell about
                // its own top-left corner and does not build up across cells.
                canvas.save()
                canvas.rotate(textRotation.toFloat(), x, y)
                canvas.translate(x, y)
                textLayout.draw(canvas)
                x += layoutWidth
                canvas.restore()
            }
            y += columnHeight
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Uses ceil so a partly visible last cell is still counted, for example 1080 px / 400 px =
        // 2.7 gives 3 columns.
        columns = ceil(View.MeasureSpec.getSize(widthMeasureSpec) / layoutWidth.toDouble()).toInt()
        rows = ceil(View.MeasureSpec.getSize(heightMeasureSpec) / layoutHeight.toDouble()).toInt()
    }
}
