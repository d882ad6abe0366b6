/*
 * Matches every high or low surrogate code unit without appending anything to the builder.
 */
package textfilter

/**
 * Matches surrogate characters.
 */
class SurrogateFilter : CharFilter() {
    override fun matches(c: Int, stringBuilder: StringBuilder): Boolean =
        (c >= Character.MIN_SURROGATE.code) && (c <= Character.MAX_SURROGATE.code)
}
