/*
 * Returns the first match, or null when the iterable is null or nothing matches.
 */
package app.extensions

fun <T> Iterable<T>?.findFirst(predicate: (T) -> Boolean): T? {
    this?.let {
        for (element in this) if (predicate(element)) return element
    }
    return null
}
