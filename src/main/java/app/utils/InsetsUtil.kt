/*
 * Installs window-insets listeners that turn navigation bar, status bar and display cutout insets
 * into view padding. Most public apply methods record the view's padding once, at call time, and
 * each listener adds insets to that recorded base, so repeated inset passes do not stack padding.
 * applyTopInset replaces the top padding outright, and applyInsetsSides keeps the vertical padding
 * the view has at that moment.
 */
package app.utils

import android.view.View
import kotlin.math.max
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import v.k1_2
import androidx.core.graphics.Insets

/**
 * Utility class for handling window insets in views.
 * Provides functions to apply padding based on system bars and display cutouts.
 */
internal object InsetsUtil {

    /**
     * The base padding that listeners add insets to, rather than to the view's live padding.
     */
    @k1_2
    data class InitialPadding(
        val left: Int,
        val top: Int,
        val right: Int,
        val bottom: Int,
    )

    /**
     * Call this before insets change the padding, because the padding captured here becomes the
     * fixed base. The top padding never gets a status bar inset.
     */
    fun applyInsets(view: View, applyHorizontal: Boolean = true, includeDisplayCutout: Boolean = true) {
        val padding = captureInitialPadding(view)
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets -> applyInsetsWithPadding(applyHorizontal, includeDisplayCutout, padding, v, insets) }
    }

    /**
     * Left and right get the larger of the navigation bar and cutout side insets, and bottom gets
     * the navigation bar inset. For example, base left 16, nav left 0 and cutout left 80 give a
     * left padding of 96.
     */
    @Suppress("ReturnCount")
    private fun applyInsetsWithPadding(applyHorizontal: Boolean, includeDisplayCutout: Boolean, padding: InitialPadding, v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val i: Insets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        val (left, right) = computeMaxInsets(insets, i.left, i.right, applyHorizontal, includeDisplayCutout)
        v.setPadding(
            /* left = */
            padding.left + left,
            /* top = */
            padding.top,
            /* right = */
            padding.right + right,
            /* bottom = */
            padding.bottom + i.bottom,
        )
        return insets
    }

    fun applyInsetsSides(view: View, applyHorizontal: Boolean = true, includeDisplayCutout: Boolean = true) {
        val padding = captureInitialPadding(view)
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets -> applyInsetsSidesOnly(applyHorizontal, includeDisplayCutout, padding, v, insets) }
    }

    /**
     * Top and bottom come from the live view, so vertical padding set elsewhere survives each
     * inset pass.
     */
    private fun applyInsetsSidesOnly(applyHorizontal: Boolean, includeDisplayCutout: Boolean, padding: InitialPadding, v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val i: Insets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        val (left, right) = computeMaxInsets(insets, i.left, i.right, applyHorizontal, includeDisplayCutout)
        v.setPadding(
            /* left = */
            padding.left + left,
            /* top = */
            v.paddingTop,
            /* right = */
            padding.right + right,
            /* bottom = */
            v.paddingBottom,
        )
        return insets
    }

    /**
     * The top padding becomes the status bar inset alone, dropping any original top padding,
     * because no base is captured for this path.
     */
    private fun applyTopInsetListener(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val inset: Insets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
        v.setPadding(
            /* left = */
            v.paddingLeft,
            /* top = */
            inset.top,
            /* right = */
            v.paddingRight,
            /* bottom = */
            v.paddingBottom,
        )
        return insets
    }

    /**
     * The bottom padding is the navigation bar inset alone, without the captured base bottom; the
     * other sides go back to the base.
     */
    private fun applyInsetsBottom(padding: InitialPadding, v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val i: Insets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        v.setPadding(
            /* left = */
            padding.left,
            /* top = */
            padding.top,
            /* right = */
            padding.right,
            /* bottom = */
            i.bottom,
        )
        return insets
    }

    fun applyTopInset(view: View) {
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets -> applyTopInsetListener(v, insets) }
    }

    fun applyBottomInset(view: View) {
        val padding = captureInitialPadding(view)
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets -> applyInsetsBottom(padding, v, insets) }
    }

    /**
     * Returns (0, 0) when applyHorizontal is false. Otherwise it takes the maximum, not the sum,
     * so a navigation bar and a cutout on the same edge are counted once. For example, nav right
     * 48 and cutout right 30 give 48.
     */
    fun computeMaxInsets(
        insets: WindowInsetsCompat,
        systemLeft: Int,
        systemRight: Int,
        applyHorizontal: Boolean,
        includeDisplayCutout: Boolean,
    ): Pair<Int, Int> {
        if (!applyHorizontal) return 0 to 0
        var maxLeft: Int = systemLeft
        var maxRight: Int = systemRight
        if (includeDisplayCutout) {
            val cutoutInsets: Insets = insets.getInsets(WindowInsetsCompat.Type.displayCutout())
            maxLeft = max(maxLeft, cutoutInsets.left)
            maxRight = max(maxRight, cutoutInsets.right)
        }
        return maxLeft to maxRight
    }

    /**
     * Reads the padding as it is at the moment of the call.
     */
    @k1_2
    fun captureInitialPadding(view: View): InitialPadding = InitialPadding(
        left = view.paddingLeft,
        top = view.paddingTop,
        right = view.paddingRight,
        bottom = view.paddingBottom,
    )
}
