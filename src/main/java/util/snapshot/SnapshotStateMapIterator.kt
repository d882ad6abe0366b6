/*
 * Base for fail-fast map iterators. Construction records map.modCount and fetches the first entry
 * ahead, and advance shifts that lookahead into previousEntry. remove and checkModCountAndInvoke
 * throw ConcurrentModificationException when the map's count has moved on, then record the count
 * again after their own change.
 */
package util.snapshot

import java.util.ConcurrentModificationException

internal abstract class SnapshotStateMapIterator<K, V>(
    internal val map: AccountSettingsFragment<K, V>,
    internal val iterator: Iterator<Map.Entry<K, V>>
) {
    internal var previousEntry: Map.Entry<K, V>? = null
    internal var nextEntry: Map.Entry<K, V>? = null
    internal var modCount: Int = map.modCount

    init {
        advance()
    }

    fun advance() {
        previousEntry = nextEntry
        nextEntry = if (iterator.hasNext()) {
            iterator.next()
        } else {
            null
        }
    }

    public operator fun hasNext(): Boolean = nextEntry != null

    inline fun <T> checkModCountAndInvoke(block: () -> T): T {
        if (map.modCount != modCount) {
            throw ConcurrentModificationException()
        }

        val result = block()
        modCount = map.modCount
        return result
    }

    public fun remove() {
        if (map.modCount != modCount) {
            throw ConcurrentModificationException()
        }

        // remove needs a prior advance. A second remove without advancing throws
        // IllegalStateException because previousEntry has been cleared.
        val previous = previousEntry ?: throw IllegalStateException()
        map.remove(previous.key)

        previousEntry = null
        modCount = map.modCount
    }
}
