/*
 * Paints a shape's drop shadow by asking its source for the drop-shadow object on every draw and
 * drawing it with the canvas shifted by the shadow's offset. Alpha and color filter handed in by
 * Compose are stored and applied when drawing, and the intrinsic size is unspecified.
 */
package graphics.shadow

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.LayoutDirection

class DropShadowPainter(
    private val shape: Shape,
    private val shadow: Shadow,
    private val shadowPainterSource: DepTypeG
) : Painter() {

    constructor(shape: Shape, shadow: Shadow) : this(shape, shadow, DepTypeG.Companion.defaultContext())

    private var cachedBrush: ColorFilter? = null
    private var alpha: Float = 1f
    private var layoutDirection: LayoutDirection = LayoutDirection.Ltr

    override fun applyAlpha(alpha: Float): Boolean {
        this.alpha = alpha
        return true
    }

    override fun applyColorFilter(colorFilter: ColorFilter?): Boolean {
        cachedBrush = colorFilter
        return true
    }

    override fun applyLayoutDirection(layoutDirection: LayoutDirection): Boolean {
        this.layoutDirection = layoutDirection
        return true
    }

    override val intrinsicSize: Size
        get() = Size.Unspecified

    override fun DrawScope.onDraw() {
        val painter = shadowPainterSource.obtainDropShadow(shape, this.size, this.layoutDirection, this, shadow)
        // Offsets are in dp and converted here; for example, 4 dp at density 2 gives a shift of 8
        // px.
        val dx = shadow.offset.x.toPx()
        val dy = shadow.offset.y.toPx()
        // Draw at the shadow's offset, then undo the translation.
        this.drawContext.transform.translate(dx, dy)
        try {
            painter.drawShadow(
                this,
                cachedBrush,
                this.size,
                painter.shadow.color,
                painter.shadow.brush,
                (painter.shadow.alpha * alpha).coerceIn(0f, 1f),
                painter.shadow.blendMode
            )
        } finally {
            // Runs even if drawing throws, so the shift never leaks into later drawing.
            this.drawContext.transform.translate(-dx, -dy)
        }
    }
}
