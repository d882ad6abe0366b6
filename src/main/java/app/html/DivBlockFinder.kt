/*
 * Locates the end of a balanced div element by scanning opening and closing div tags with one
 * regex while tracking nesting depth. A stray closing tag or running out of matches yields null.
 */
package app.html

import kotlin.jvm.JvmStatic

object DivBlockFinder {
    private val DIV_PATTERN = Regex("(<div(\\s[^>]*)?>)|(<\\/div>)")

    @JvmStatic
    fun findFirstDivBlock(input: CharSequence): IntRange? =
        findDivBlockFrom(input, 0)

    // Returns the range of the closing tag that balances the first opening div found from fromIndex.
    @JvmStatic
    fun findDivBlockFrom(input: CharSequence, fromIndex: Int): IntRange? {
        var depth = 0
        var searchIndex = fromIndex
        while (searchIndex < input.length) {
            val match = DIV_PATTERN.find(input, searchIndex) ?: return null
            // The second character is 'd' for an opening tag and '/' for a closing one.
            when (match.value[1]) {
                'd' -> depth++
                '/' -> {
                    depth--
                    if (depth < 0) return null
                    if (depth == 0) return match.range
                }
                else -> return null
            }
            searchIndex = match.range.last + 1
        }
        return null
    }
}
