/*
 * Builds the table of criterion ids to ranks, backed by an androidx ArrayMap that is sized to the
 * pair count.
 */
package criteria.model

import androidx.collection.ArrayMap

/**
 * Ids 2 and 6 share rank 2.
 */
@JvmField
val ORDER_TABLE: Map<Int, Int> = arrayMapOf(
        Pair<Int, Int>(-1, -1),
        Pair<Int, Int>(0, 0),
        Pair<Int, Int>(1, 1),
        Pair<Int, Int>(2, 2),
        Pair<Int, Int>(6, 2),
        Pair<Int, Int>(3, 3),
        Pair<Int, Int>(4, 4),
        Pair<Int, Int>(5, 5))

fun <K, V> arrayMapOf(vararg pairs: Pair<K, V>): Map<K, V> =
        pairs.toArrayMap(ArrayMap<K, V>(pairs.size))

fun <K, V> ArrayMap<in K, in V>.putAll(pairs: Array<out Pair<K, V>>) {
    for ((key, value) in pairs) {
        put(key, value)
    }
}

/**
 * Puts pairs in array order, so a repeated key keeps its last value, and returns the same map.
 */
fun <K, V, M : ArrayMap<in K, in V>> Array<out Pair<K, V>>.toArrayMap(destination: M): M {
    destination.putAll(this)
    return destination
}
