/*
 * Sets window-insets listeners that add system bar, navigation bar, display cutout or keyboard
 * insets to a view's margins or padding. Each apply function reads the view's margins or padding
 * once, when it is called. Its listener then adds the current insets to those starting values, so
 * repeated inset dispatches replace the extra space instead of adding to it. ViewCompat keeps one
 * such listener per view, so the last apply function called on a view replaces the earlier ones.
 * getViewMargins and getViewPadding supply the starting values, and the short named functions at
 * the end forward to the general ones.
 */
@file:JvmName("EdgeToEdgeExtKt")
@file:JvmMultifileClass

package app.extensions

import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding

/**
 * Adds the navigation bar insets to the view's starting left, right and bottom margins.
 */
fun View.applyMarginsForEdgeToEdge(
    setLeftRight: Boolean = true,
    includeDisplayCutoutForLeftRight: Boolean = true,
    includeIMESForBottom: Boolean = false
) {
    // The margins are taken before any insets arrive, so they must be the layout's own margins;
    // calling this again after insets have been applied would capture the inflated values as the
    // new base.
    val startingMargins = this.getViewMargins()
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        val navigationBarInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())

        // With the keyboard included, the larger of the two bottoms wins: a navigation bar of 48
        // and an open keyboard of 800 give 800, and a hidden keyboard (0) gives 48.
        val bottom = with(navigationBarInsets) {
            if (includeIMESForBottom) {
                insets.getInsets(WindowInsetsCompat.Type.ime()).run {
                    maxOf(bottom, this@with.bottom)
                }
            } else {
                bottom
            }
        }

        var left: Int
        var right: Int
        with(navigationBarInsets) {
            if (setLeftRight) {
                left = this.left
                right = this.right
                // Taking the larger of navigation bar and cutout keeps content clear of both on
                // each side, for example 0 and 90 on a landscape left edge gives 90.
                if (includeDisplayCutoutForLeftRight) {
                    with(insets.getInsets(WindowInsetsCompat.Type.displayCutout())) {
                        left = maxOf(left, this.left)
                        right = maxOf(right, this.right)
                    }
                }
            } else {
                // Zero here leaves the left and right margins at their starting values.
                left = 0
                right = 0
            }
        }

        // updateLayoutParams casts the layout params to MarginLayoutParams, so the view's parent
        // must give it margin-capable params or this throws.
        view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            leftMargin = startingMargins.left + left
            rightMargin = startingMargins.right + right
            bottomMargin = startingMargins.bottom + bottom
        }
        // The insets are returned unconsumed, so child views still receive them.
        insets
    }
}

/**
 * Works like applyMarginsForEdgeToEdge but writes padding, and the bottom always takes the
 * navigation bar inset, with no keyboard option.
 */
fun View.applyPaddingForEdgeToEdge(
    setLeftRight: Boolean = true,
    includeDisplayCutoutForLeftRight: Boolean = true,
) {
    val startingPadding = this.getViewPadding()
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        val navigationBarInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())

        var left: Int
        var right: Int
        with(navigationBarInsets) {
            if (setLeftRight) {
                left = this.left
                right = this.right
                if (includeDisplayCutoutForLeftRight) {
                    with(insets.getInsets(WindowInsetsCompat.Type.displayCutout())) {
                        left = maxOf(left, this.left)
                        right = maxOf(right, this.right)
                    }
                }
            } else {
                left = 0
                right = 0
            }
        }

        // Top padding is not passed, so it keeps its current value.
        view.updatePadding(
            left = startingPadding.left + left,
            right = startingPadding.right + right,
            bottom = startingPadding.bottom + navigationBarInsets.bottom
        )

        insets
    }
}

/**
 * Adds the system bar insets (not just the navigation bar) to the left and right margins only; top
 * and bottom margins are left as they are.
 */
fun View.applyHorizontalMargins(
    includeDisplayCutout: Boolean = true
) {
    val startingMargins = this.getViewMargins()
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, rootWindowInsets ->
        with(rootWindowInsets.getInsets(WindowInsetsCompat.Type.systemBars())) {
            var left: Int = this.left
            var right: Int = this.right
            // As in the functions above, each side takes the larger of the system bar and cutout
            // inset.
            if (includeDisplayCutout) {
                with(rootWindowInsets.getInsets(WindowInsetsCompat.Type.displayCutout())) {
                    left = maxOf(left, this.left)
                    right = maxOf(right, this.right)
                }
            }

            view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                leftMargin = startingMargins.left + left
                rightMargin = startingMargins.right + right
            }
            // The with block's last expression is the listener's result, so the insets are passed
            // on unconsumed.
            rootWindowInsets
        }
    }
}

/**
 * The padding version of applyHorizontalMargins, with top and bottom padding untouched.
 */
fun View.applyHorizontalPadding(
    includeDisplayCutout: Boolean = true
) {
    val startingPadding = this.getViewPadding()
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, rootWindowInsets ->
        with(rootWindowInsets.getInsets(WindowInsetsCompat.Type.systemBars())) {
            var left: Int = this.left
            var right: Int = this.right
            if (includeDisplayCutout) {
                with(rootWindowInsets.getInsets(WindowInsetsCompat.Type.displayCutout())) {
                    left = maxOf(left, this.left)
                    right = maxOf(right, this.right)
                }
            }

            view.updatePadding(
                left = startingPadding.left + left,
                right = startingPadding.right + right,
            )
            rootWindowInsets
        }
    }
}

/**
 * Adds the system bar top inset to the top padding and, when setLeftRight is set, the side insets
 * to left and right padding; bottom padding is never changed.
 */
fun View.applyVerticalPadding(
    setLeftRight: Boolean = true,
    includeDisplayCutoutForLeftRight: Boolean = true,
    consumeInsets: Boolean = false
) {
    val startingPadding = this.getViewPadding()
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, rootWindowInsets ->
        val systemBarInsets = rootWindowInsets.getInsets(WindowInsetsCompat.Type.systemBars())

        var left: Int = systemBarInsets.left
        var right: Int = systemBarInsets.right
        var top: Int = systemBarInsets.top
        // This flag also folds the cutout into the top, so a status bar of 24 under a cutout of 80
        // gives a top inset of 80.
        if (includeDisplayCutoutForLeftRight) {
            with(rootWindowInsets.getInsets(WindowInsetsCompat.Type.displayCutout())) {
                top = maxOf(top, this.top)
                left = maxOf(left, this.left)
                right = maxOf(right, this.right)
            }
        }

        // With setLeftRight false the sides get 0 and keep their starting padding, though left and
        // right are still computed.
        view.updatePadding(
            left = startingPadding.left + if (setLeftRight) left else 0,
            top = startingPadding.top + top,
            right = startingPadding.right + if (setLeftRight) right else 0,
        )
        // consumeInsets: the view took the insets, so none reach its children (as sharepoint.EdgeToEdgeUtils).
        if (consumeInsets) WindowInsetsCompat.CONSUMED else rootWindowInsets
    }
}

/**
 * Returns all zeros when the layout params are missing or are not MarginLayoutParams, such as
 * before the view has been added to a parent.
 */
fun View.getViewMargins(): ViewMargins {
    val mlp = this.layoutParams as? ViewGroup.MarginLayoutParams
    return ViewMargins(
        mlp?.leftMargin ?: 0,
        mlp?.topMargin ?: 0,
        mlp?.rightMargin ?: 0,
        mlp?.bottomMargin ?: 0
    )
}

/**
 * Reads the current padding; callers capture it before their listener first changes it.
 */
fun View.getViewPadding(): ViewPadding {
    return ViewPadding(
        paddingLeft,
        paddingTop,
        paddingRight,
        paddingBottom
    )
}

// The names some screens call the functions above by: each applies the same insets.

/** The status bar inset on top of a toolbar: [applyVerticalPadding]. */
fun View.applyStatusBarInsets(setLeftRight: Boolean, includeDisplayCutoutForLeftRight: Boolean) =
    applyVerticalPadding(setLeftRight, includeDisplayCutoutForLeftRight)

/** [applyVerticalPadding], for a toolbar. */
fun View.applyToolbarInsets(setLeftRight: Boolean, includeDisplayCutoutForLeftRight: Boolean) =
    applyVerticalPadding(setLeftRight, includeDisplayCutoutForLeftRight)

/** The side insets of a content view: [applyHorizontalPadding]. */
fun View.applyContentInsets(includeDisplayCutout: Boolean) = applyHorizontalPadding(includeDisplayCutout)

/** The navigation bar (and, if asked, keyboard) insets as margins of a button bar: [applyMarginsForEdgeToEdge]. */
fun View.applyButtonBarInsets(
    setLeftRight: Boolean,
    includeDisplayCutoutForLeftRight: Boolean,
    includeIMESForBottom: Boolean
) = applyMarginsForEdgeToEdge(setLeftRight, includeDisplayCutoutForLeftRight, includeIMESForBottom)

/** The margins of a view beside a navigation rail: [applyMarginsForEdgeToEdge]. */
fun View.applyNavigationRailInsets(
    setLeftRight: Boolean,
    includeDisplayCutoutForLeftRight: Boolean,
    includeIMESForBottom: Boolean
) = applyMarginsForEdgeToEdge(setLeftRight, includeDisplayCutoutForLeftRight, includeIMESForBottom)

/** The navigation bar insets as margins (a floating button above the bar): [applyMarginsForEdgeToEdge]. */
fun View.applyNavigationBarInsets(setLeftRight: Boolean) = applyMarginsForEdgeToEdge(setLeftRight)

/** The navigation bar insets as padding, the bottom one included: [applyPaddingForEdgeToEdge]. */
fun View.applyBottomInsets(setLeftRight: Boolean) = applyPaddingForEdgeToEdge(setLeftRight)

/**
 * The system bar insets as padding on every side (a screen's content root), added to the starting
 * padding as [applyVerticalPadding] and [applyPaddingForEdgeToEdge] add theirs.
 */
fun View.applySystemBarInsets() {
    // Unlike the other padding functions, this one uses no cutout insets and also adds the bottom
    // system bar inset.
    val startingPadding = this.getViewPadding()
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        val systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.updatePadding(
            left = startingPadding.left + systemBarInsets.left,
            top = startingPadding.top + systemBarInsets.top,
            right = startingPadding.right + systemBarInsets.right,
            bottom = startingPadding.bottom + systemBarInsets.bottom
        )
        // The insets are passed on unconsumed, so children can still apply them.
        insets
    }
}
