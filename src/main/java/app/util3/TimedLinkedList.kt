/*
 * Keeps timestamped items in insertion order and drops old ones from the front whenever the list
 * is read, added to or replaced. Each access first calls removeExpired, which compares the head's
 * timestamp with epochTimeProvider and maxAgeMillis, so items are expected to be ordered oldest
 * first. The list can be saved to and restored from preferences as JSON, with the reified U
 * supplying the serializer.
 */
package app.util3

import android.content.Context
import android.util.Log
import java.util.LinkedList
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import telemetry.storage.StorageUtils

class TimedLinkedList<T: Any>(
    var maxAgeMillis: Long,
    var epochTimeProvider: () -> Long = TimeUtils::getTimestampInSeconds
) {
    private var elements: LinkedList<TimedListElement<T>> = LinkedList<TimedListElement<T>>()
    /**
     * This is marked PublishedApi so that the public inline storage functions can refer to it.
     */
    @PublishedApi
    internal val tag = TimedLinkedList::class.simpleName

    fun add(element: T) {
        elements.add(TimedListElement(element, epochTimeProvider()))
        removeExpired()
    }

    /**
     * Returns the internal list itself after pruning, so any change to it changes this list.
     */
    fun getElements(): LinkedList<TimedListElement<T>> {
        removeExpired()
        return elements
    }

    fun isEmpty(): Boolean {
        removeExpired()
        return elements.isEmpty()
    }

    /**
     * The comparison is strictly greater: with a maximum age of 60, an item stamped 100 survives
     * at time 160 and expires at 161.
     */
    fun isExpired(element: TimedListElement<T>): Boolean = epochTimeProvider() - element.timestamp > maxAgeMillis

    inline fun <reified U> restoreFromStorage(context: Context, key: String): Boolean {
        val prefs = StorageUtils.getPreferences(context) ?: return false
        // The current elements are replaced only on a successful decode. The function returns
        // false when preferences or the key are absent, or when decoding fails.
        var ret = false
        val jsonString = prefs.getString(key, null)
        if (jsonString != null) {
            try {
                val format = Json { ignoreUnknownKeys = true }
                // Stored elements are decoded with the serializer of U and used as elements of this list
                val newList = format.decodeFromString<List<TimedListElement<U>>>(jsonString) as List<TimedListElement<T>>
                setElements(LinkedList(newList))
                ret = true
            } catch (ex: Exception) {
                Log.e(tag, "Error Initializing TimedLinkedList")
            }
        }
        return ret
    }

    fun peek(): TimedListElement<T>? {
        removeExpired()
        return elements.peek()
    }

    fun peekLast(): TimedListElement<T>? {
        removeExpired()
        return elements.peekLast()
    }

    fun poll(): TimedListElement<T>? {
        removeExpired()
        return elements.poll()
    }

    fun pollLast(): TimedListElement<T>? {
        removeExpired()
        return elements.pollLast()
    }

    fun removeExpired() {
        // Stops at the first unexpired item, so an expired item behind it stays until it reaches
        // the front.
        while (!elements.isEmpty()) {
            val element = elements.peek()!!
            if (isExpired(element))
                elements.poll()
            else
                break
        }
    }

    fun setElements(elements: LinkedList<TimedListElement<T>>) {
        this.elements = elements
        removeExpired()
    }

    fun size(): Int {
        removeExpired()
        return elements.size
    }

    inline fun <reified U> saveToStorage(context: Context, key: String): Boolean {
        // Reading through getElements prunes expired items before writing. Because apply queues
        // the write, true means it was queued.
        val list = getElements()
        val prefs = StorageUtils.getPreferences(context) ?: return false
        var ret = false
        try {
            val format = Json
            val value = format.encodeToString(list as List<TimedListElement<U>>)
            prefs.edit().putString(key, value).apply()
            ret = true
        } catch (ex: Exception) {
            Log.e(tag, "Error Storing TimedLinkedList")
        }
        return ret
    }
}
