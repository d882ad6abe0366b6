package app.util.collect

import j5c.j_2

/**
 * Entry set base that routes membership checks and removals through entry-typed methods.
 */
abstract class AbstractMapEntrySet<E : Map.Entry<K, V>, K, V> : j_2<E>() {
    /**
     * Final, so subclasses answer membership only through containsEntry.
     */
    final override fun contains(element: E): Boolean {
        return containsEntry(element)
    }

    abstract fun containsEntry(element: Map.Entry<K, V>): Boolean

    final override fun remove(element: E): Boolean {
        return removeEntry(element)
    }

    /**
     * The cast cannot fail after erasure, so key and value types go unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    open fun removeEntry(element: Map.Entry<*, *>): Boolean {
        return super.remove(element as E)
    }
}
