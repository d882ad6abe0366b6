/*
 * Holds backend settings as a string-keyed map; when a key repeats, the later pair wins.
 */
package app.analytics3

import kotlin.Pair

class Config2(vararg pairs: Pair<String, Any>) {

    @JvmField
    val values: Map<String, Any> = pairs.toMap()

    internal fun <T> getOrDefault(key: String, defaultValue: T): T {
        return if (values.containsKey(key)) {
            // The cast is unchecked, so a value of the wrong type only fails where the result is
            // used.
            values[key] as T
        } else {
            defaultValue
        }
    }

    internal fun <T : Any?> require(key: String): T {
        val value = values[key]
        // Throws IllegalArgumentException naming the key when it is absent.
        return requireNotNull(value) { "missing $key" } as T
    }
}
