package app.model2

/**
 * Defaults shared by the health-check items.
 */
object BaseConfig {
    /** An item that is checked is enabled by default; an unchecked one is not. */
    fun defaultEnabled(checked: Boolean): Boolean = checked
}
