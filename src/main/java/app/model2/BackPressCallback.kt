package app.model2

/**
 * Derives the default enabled state of [Options] from its other parameters, in four groups that
 * [combine] joins. Each group holds with Options' own defaults, so an Options built with them is
 * enabled, as an [Item2] is by default.
 */
object BackPressCallback {

    /** The item is shown: every display flag is on and it is not hidden. */
    fun first(
        visible: Boolean,
        active: Boolean,
        pinned: Boolean,
        animated: Boolean,
        compact: Boolean,
        dark: Boolean,
        hidden: Boolean,
    ): Boolean = visible && active && pinned && animated && compact && dark && !hidden

    /** The offset lies within the limit. */
    fun second(offset: Int, limit: Int): Boolean = offset in 0..limit

    /** An expanded item has labels to show; a collapsed one needs none. */
    fun third(expanded: Boolean, labels: List<String>?): Boolean = !expanded || !labels.isNullOrEmpty()

    /** Both shape flags are on. */
    fun fourth(wrapped: Boolean, rounded: Boolean): Boolean = wrapped && rounded

    /** Enabled only when all four groups hold. */
    fun combine(first: Boolean, second: Boolean, third: Boolean, fourth: Boolean): Boolean =
        first && second && third && fourth
}
