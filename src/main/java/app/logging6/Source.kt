/*
 * Sealed set of source kinds: one singleton case and four cases that each carry values.
 */
package app.logging6

sealed class Source {
    object Immediate : Source()

    class SizeLimit(val size: Int = 1048576) : Source()

    class Named(val name: String) : Source()

    class FilePath(val path: String) : Source()

    class Range(val start: Long, val end: Long) : Source()
}
