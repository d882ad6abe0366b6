/*
 * Renders a named hex color as one Android color resource element.
 */
package unnamed

class ColorEntry(val name: String, private val hex: String) {
    override fun toString(): String {
        return "<color name=\"$name\">$hex</color>"
    }
}
