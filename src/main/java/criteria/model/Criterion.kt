/*
 * Criterion's equality and hash use only id, while ordering compares a key derived from
 * ORDER_TABLE and the mutable weight.
 */
package criteria.model

import annotations.Entity
import v.v_2

@Entity
data class Criterion @JvmOverloads constructor(val id: Int, @v_2 val order: Int, val name: String) : Comparable<Criterion> {

    var weight: Int = 0

    override fun compareTo(other: Criterion): Int = when {
        sortKey > other.sortKey -> 1
        sortKey < other.sortKey -> -1
        else -> 0
    }

    // Ordering key built from the id's entry in ORDER_TABLE and the weight
    val sortKey: Int
        get() {
            // An id missing from ORDER_TABLE throws NullPointerException here; for id 6 and weight
            // 1 the key is 2 + 1 × (2 + 31) = 35.
            val o = ORDER_TABLE[id]!!
            return o + weight * (o + 31)
        }

    override fun equals(other: Any?): Boolean =  other is Criterion && id == other.id

    override fun hashCode(): Int = id

    override fun toString(): String = "{$id, $order, $name, $weight}"
}
