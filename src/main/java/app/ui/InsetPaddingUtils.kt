package app.ui

import android.view.View

import kotlin.math.max

import t9.l1_2
import t9.m2_2

fun View.applyInsetPadding(
    top: Boolean = false,
    bottom: Boolean = false,
    left: Boolean = false,
    right: Boolean = false,
) {
    // Captured once at call time. Every inset pass adds to this original padding, so repeated
    // passes do not stack insets.
    val paddings = intArrayOf(paddingLeft, paddingTop, paddingRight, paddingBottom)
    l1_2.i2(this) { v: View, insets: m2_2 ->
        applyInsetsToPadding(paddings, left, top, right, bottom, v, insets)
    }
}

private fun applyInsetsToPadding(
    paddings: IntArray,
    left: Boolean,
    top: Boolean,
    right: Boolean,
    bottom: Boolean,
    v: View,
    insets: m2_2
): m2_2 {
    val statusBarsInsets = insets.h(m2_2.t_2.i())
    val cutoutInsets = insets.h(m2_2.t_2.c())
    // Uses the larger of the two insets per edge, not their sum. For example, 24 and 80 on the top
    // edge gives 80.
    val leftInset = max(statusBarsInsets.a, cutoutInsets.a)
    val topInset = max(statusBarsInsets.b, cutoutInsets.b)
    val rightInset = max(statusBarsInsets.c, cutoutInsets.c)
    val bottomInset = max(statusBarsInsets.d, cutoutInsets.d)
    // Only flagged edges gain an inset. The other edges keep the captured padding.
    v.setPadding(
        paddings[0] + if (left) leftInset else 0,
        paddings[1] + if (top) topInset else 0,
        paddings[2] + if (right) rightInset else 0,
        paddings[3] + if (bottom) bottomInset else 0,
    )
    // Returns the same insets object it received.
    return insets
}
