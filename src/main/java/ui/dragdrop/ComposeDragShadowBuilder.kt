/*
 * Renders a Compose draw block as the platform drag shadow and reports the shadow's size and touch
 * point from one packed size value.
 */
package ui.dragdrop

import android.graphics.Canvas
import android.graphics.Point
import android.view.View
import androidx.compose.ui.graphics.f0_2
import androidx.compose.ui.unit.LayoutDirection
import q7.e_2
import x5.a_2
import x5.f_2

/**
 * density and shadowSize feed both drawing and metrics, so the drawn area and the reported shadow
 * size come from the same value.
 */
class ComposeDragShadowBuilder(
    private val density: e_2,
    private val shadowSize: Long,
    private val drawBlock: (f_2) -> Unit,
) : View.DragShadowBuilder() {

    override fun onDrawShadow(canvas: Canvas) {
        // A fresh draw scope is created on every call, so nothing carries over between shadow
        // draws.
        val drawScope = a_2()
        val shadowCanvas = f0_2.b(canvas)
        // Swap in this builder's draw parameters, draw, then restore the previous ones.
        val previousParams = drawScope.R()
        val previousDensity = previousParams.a()
        val previousLayoutDirection = previousParams.b()
        val previousCanvas = previousParams.c()
        val previousSize = previousParams.d()
        val drawParams = drawScope.R()
        drawParams.l(density)
        drawParams.m(LayoutDirection.Ltr)
        drawParams.k(shadowCanvas)
        drawParams.n(shadowSize)
        shadowCanvas.K()
        // drawBlock runs while the builder's own canvas, density, direction and size are in place.
        drawBlock(drawScope)
        shadowCanvas.a()
        // Restoring after drawing leaves the scope's parameters as they were before this call.
        val restoredParams = drawScope.R()
        restoredParams.l(previousDensity)
        restoredParams.m(previousLayoutDirection)
        restoredParams.k(previousCanvas)
        restoredParams.n(previousSize)
    }

    override fun onProvideShadowMetrics(outShadowSize: Point, outShadowTouchPoint: Point) {
        with(density) {
            // The size packs the width in the high 32 bits and the height in the low 32 bits.
            outShadowSize.set(
                Float.fromBits((shadowSize shr 32).toInt()).w4().P7(),
                Float.fromBits((shadowSize and 0xffffffffL).toInt()).w4().P7(),
            )
            // The touch point is the shadow's centre; integer division rounds down, so a width of
            // 101 gives x = 50.
            outShadowTouchPoint.set(
                outShadowSize.x / 2,
                outShadowSize.y / 2
            )
        }
    }
}
