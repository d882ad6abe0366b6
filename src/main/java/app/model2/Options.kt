/*
 * An Item2 with code 4, level 0 and priority 7 that holds display settings.
 */
package app.model2

/**
 * When enabled is omitted, BackPressCallback.combine computes it from four grouped results over
 * the other fields. Passing enabled explicitly skips that computation, so the flag need not agree
 * with the settings.
 */
class Options(
    val visible: Boolean = true,
    val active: Boolean = true,
    val pinned: Boolean = true,
    val offset: Int = 6,
    val limit: Int = 8,
    val expanded: Boolean = false,
    val labels: List<String>? = null,
    val compact: Boolean = true,
    val dark: Boolean = true,
    val wrapped: Boolean = true,
    val rounded: Boolean = true,
    val animated: Boolean = true,
    val hidden: Boolean = false,
    enabled: Boolean = BackPressCallback.combine(
        BackPressCallback.first(visible, active, pinned, animated, compact, dark, hidden),
        BackPressCallback.second(offset, limit),
        BackPressCallback.third(expanded, labels),
        BackPressCallback.fourth(wrapped, rounded),
    ),
) : Item2(4, level = 0, priority = 7, enabled = enabled)
