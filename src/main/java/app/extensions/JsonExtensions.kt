/*
 * Reads JSON array elements as strings; mapStrings stays a lazy sequence, while toMap builds a map
 * where later duplicate keys win.
 */
package app.extensions

import org.json.JSONArray

inline fun <A, B> JSONArray.toMap(transform: (String) -> Pair<A, B>) =
    (0 until length()).asSequence()
        .map { this.getString(it) }
        .associate(transform)

fun <R> JSONArray.mapStrings(transform: (String) -> R) =
    (0 until length()).asSequence()
        .map { this.getString(it) }
        .map { transform(it) }
