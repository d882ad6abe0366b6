/*
 * Extends the platform TextPaint and remembers the last applied color, brush, shader size, draw
 * style, text decoration and shadow. Each apply method returns early when its input matches what
 * was last applied, so it only writes the paint on a change. A wrapping Paint is created lazily by
 * makeNativePaint and reused for stroke settings, shader and color. Applying a solid color resets
 * the shader, and applying a shader brush clears the cached color, so the two modes replace each
 * other.
 */
package text.platform

import android.graphics.Shader
import android.text.TextPaint
import androidx.compose.runtime.State
import androidx.compose.runtime.k8_2
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.c2_2
import androidx.compose.ui.graphics.r0_2
import kotlin.NoWhenBranchMatchedException
import v.k1_2

internal class AndroidTextPaint(
    flags: Int,
    density: Float
) : TextPaint(flags) {

    init {
        this.density = density
    }

    private var nativePaint: Paint? = null

    /**
     * Last color written by applyColor. It is null after a shader brush is applied, which forces
     * the next applyColor to write the color again.
     */
    private var cachedColor: Color? = null

    @k1_2
    internal var brush: Brush? = null

    internal var shaderState: State<Shader>? = null

    @k1_2
    internal var shaderSize: v5.n_2? = null

    private var drawStyle: x5.i_2? = null

    private var textDecoration: g7.m_2 = g7.m_2.b.d()

    internal var colorArgb: Int = x5.f_2.xb.a()
        set(value) {
            if (BlendMode.G(value, field)) return
            makeNativePaint().e(value)
            field = value
        }

    @k1_2
    internal var shadow: Shadow = Shadow.d.a()

    fun makeNativePaint(): Paint {
        nativePaint?.let { return it }
        return r0_2.c(this).also { nativePaint = it }
    }

    fun applyDrawStyle(drawStyle: x5.i_2?) {
        // A null style, or the style already applied, leaves the paint unchanged.
        if (drawStyle == null || this.drawStyle == drawStyle) return
        this.drawStyle = drawStyle
        when (drawStyle) {
            // The fill case sets style on this TextPaint directly. The other case goes through the
            // wrapping Paint and copies five values from the draw style into it.
            x5.m_2.b -> style = android.graphics.Paint.Style.FILL
            is x5.n_2 -> {
                makeNativePaint().style = PaintingStyle.b.b()
                makeNativePaint().s(drawStyle.g())
                makeNativePaint().p(drawStyle.e())
                makeNativePaint().i(drawStyle.d())
                makeNativePaint().b(drawStyle.c())
                makeNativePaint().v(drawStyle.f())
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    fun applyTextDecoration(textDecoration: g7.m_2?) {
        // Both the underline and the strike-through flags are recomputed whenever the decoration
        // changes.
        if (textDecoration != null && this.textDecoration != textDecoration) {
            this.textDecoration = textDecoration
            isUnderlineText = textDecoration.d(g7.m_2.b.f())
            isStrikeThruText = this.textDecoration.d(g7.m_2.b.b())
        }
    }

    fun resetShader() {
        this.shaderState = null
        this.brush = null
        this.shaderSize = null
        shader = null
    }

    fun applyBrush(brush: Brush?, size: Long, alpha: Float = Float.NaN) {
        when (brush) {
            null -> resetShader()
            is SolidColor -> applyColor(g7.p_2.c(brush.d(), alpha))
            is ShaderBrush -> {
                val shaderSize1 = shaderSize
                // A new shader is built only when the brush differs, no size is recorded yet, or
                // the recorded size differs from the requested one.
                if (this.brush != brush ||
                    shaderSize1 == null ||
                    !v5.n_2.k(shaderSize1.y(), size)
                ) {
                    // 0x7FC000007FC00000: both packed dimensions are NaN
                    if (size != 9205357640488583168L) {
                        // With an unspecified size, the previous brush, size and shader state stay
                        // in place, so whatever state already exists is still applied below.
                        this.brush = brush
                        shaderSize = v5.n_2.c(size)
                        shaderState = k8_2.e {
                            brush.createShader(size)
                        }
                    }
                }

                // The state's value is read on every call, so a null state leaves the paint with
                // no shader.
                makeNativePaint().shader = shaderState?.value
                // Clearing the cached color makes a later applyColor with the same color write it
                // again, now that the shader draws instead.
                cachedColor = null
                d7.p_2.a(this, alpha)
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    fun applyColor(color: Long) {
        val currentColor = cachedColor
        // The color is written only when none is cached or the new one differs. An unspecified
        // color keeps the current color and shader.
        if (currentColor == null || !Color.y(currentColor.M(), color)) {
            // 16 is the packed value of an unspecified color
            if (color != 16L) {
                this.cachedColor = Color.n(color)
                this.color = c2_2.t(color)
                // Drops any shader so that the solid color is what draws.
                this.resetShader()
            }
        }
    }

    fun applyShadow(shadow: Shadow?) {
        if (shadow != null && this.shadow != shadow) {
            this.shadow = shadow
            // The default shadow removes the shadow layer rather than setting an empty one.
            if (shadow == Shadow.d.a()) {
                clearShadowLayer()
            } else {
                // The offset is packed as two floats in one Long: the high 32 bits give dx and the
                // low 32 bits give dy.
                setShadowLayer(
                    e7.e_2.c(this.shadow.d()),
                    Float.fromBits((this.shadow.h() shr 32).toInt()),
                    Float.fromBits((this.shadow.h()).toInt()),
                    c2_2.t(this.shadow.f())
                )
            }
        }
    }
}
