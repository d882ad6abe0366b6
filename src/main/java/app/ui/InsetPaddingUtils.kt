/*
 * Adds padding to the chosen edges of a View. Each chosen edge gets the larger of the status bar
 * and display cutout insets, on top of the padding the view had when applyInsetPadding was called.
 * The padding is recomputed each time insets are dispatched to the view.
 */
@file:JvmName("InsetPaddingUtils")

package app.ui

import android.view.View

import kotlin.math.max

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

fun View.applyInsetPadding(
    top: Boolean = false,
    bottom: Boolean = false,
    left: Boolean = false,
    right: Boolean = false,
) {
    // The padding is captured once, before any insets arrive. Each dispatch then adds to the
    // original values instead of to padding already grown by an earlier dispatch.
    val paddings = intArrayOf(paddingLeft, paddingTop, paddingRight, paddingBottom)
    ViewCompat.setOnApplyWindowInsetsListener(this) { v: View, insets: WindowInsetsCompat ->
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
    insets: WindowInsetsCompat
): WindowInsetsCompat {
    val statusBarsInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
    val cutoutInsets = insets.getInsets(WindowInsetsCompat.Type.displayCutout())
    val leftInset = max(statusBarsInsets.left, cutoutInsets.left)
    // For example, a status bar top of 63 and a cutout top of 80 give a topInset of 80. A view
    // with a starting top padding of 16 then ends at 96.
    val topInset = max(statusBarsInsets.top, cutoutInsets.top)
    val rightInset = max(statusBarsInsets.right, cutoutInsets.right)
    val bottomInset = max(statusBarsInsets.bottom, cutoutInsets.bottom)
    v.setPadding(
        paddings[0] + if (left) leftInset else 0,
        paddings[1] + if (top) topInset else 0,
        paddings[2] + if (right) rightInset else 0,
        paddings[3] + if (bottom) bottomInset else 0,
    )
    return insets
}
