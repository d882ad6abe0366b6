package app.extensions

/** A view's margins in pixels, as [getViewMargins] reads them before insets are added. */
data class ViewMargins(val left: Int, val top: Int, val right: Int, val bottom: Int)

/** A view's padding in pixels, as [getViewPadding] reads it before insets are added. */
data class ViewPadding(val left: Int, val top: Int, val right: Int, val bottom: Int)
