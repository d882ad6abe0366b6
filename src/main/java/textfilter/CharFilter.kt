package textfilter

import filtering.TextFilter

/**
 * Base class for single-character filters.
 *
 * @see NumericEntityFilter
 */
abstract class CharFilter : TextFilter() {
    /**
     * Returns how many input characters were consumed: 1 if matched, else 0.
     */
    override fun filter(input: String, pos: Int, stringBuilder: StringBuilder): Int {
        // Passes one UTF-16 unit, so a supplementary character arrives as two surrogates.
        val matched = matches(input[pos].code, stringBuilder)
        return if (matched) 1 else 0
    }

    /**
     * Returns `true` if character is matched by this filter.
     * An implementation of this method may append some data to given string builder
     * to change character to something else.
     *
     * @param c [Int]
     * @param sb [StringBuilder]
     * @return [Boolean] `true` if this character is matched by filter.
     */
    abstract fun matches(c: Int, sb: StringBuilder): Boolean
}
