/*
 * Holds fourteen mutable layer settings and turns them into a z3_2 through build(). Two Long
 * fields default to Color.Companion.u(), two to z_2.Companion.b(), and all the others default to
 * null. ParcelWriter compares against those same defaults, so a field left at its default is
 * treated as unset.
 */
package graphics.layer

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import c7.e_2
import g7.a_2
import g7.m_2
import g7.t_2
import q7.z_2
import v6.z3_2
import z6.q0_2
import z6.r0_2
import z6.v0_2
import z6.y_2

class GraphicsLayerParams(
	var color: Long = Color.Companion.u(),
	var pivot: Long = z_2.Companion.b(),
	var compositingStrategy: v0_2? = null,
	var blendMode: q0_2? = null,
	var tileMode: r0_2? = null,
	var colorSpace: y_2? = null,
	var label: String? = null,
	var elevation: Long = z_2.Companion.b(),
	var alpha: a_2? = null,
	var offset: t_2? = null,
	var renderEffect: e_2? = null,
	var layerId: Long = Color.Companion.u(),
	var strokeCap: m_2? = null,
	var bounds: Shadow? = null
) {
	/**
	 * The arguments are positional, so changing the order of the properties or of the z3_2
	 * parameters silently moves values into the wrong slots. Each call reads the properties as
	 * they are at that moment.
	 */
	fun build(): z3_2 {
		return z3_2(
			color,
			pivot,
			compositingStrategy,
			blendMode,
			tileMode,
			colorSpace,
			label,
			elevation,
			alpha,
			offset,
			renderEffect,
			layerId,
			strokeCap,
			bounds,
		)
	}
}
