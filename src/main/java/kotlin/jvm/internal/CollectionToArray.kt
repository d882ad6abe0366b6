/*
 * Copies a collection's elements into an object array and copes with a collection whose iterator
 * yields more or fewer elements than its reported size. All three functions share one loop. It
 * allocates an array of the reported size, fills it from the iterator, grows it by about half when
 * it is full and elements remain, and trims it when the iterator ends early. The overload that
 * takes an array fills the caller's array when it is large enough. collectionToArrayImpl leaves
 * the empty result, the first allocation and the trimming to its caller.
 */
package kotlin.jvm.internal

/**
 * A single shared empty array is returned for empty collections, so those calls allocate nothing.
 */
private val EMPTY_ARRAY: Array<Any?> = emptyArray()

/**
 * Largest size a growing result array is given.
 */
private const val MAX_ARRAY_SIZE: Int = Int.MAX_VALUE - 2

@Deprecated("This function will be made internal in a future release")
@DeprecatedSinceKotlin(warningSince = "1.9", errorSince = "2.1")
@JvmName("toArray")
fun collectionToArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size == 0) return EMPTY_ARRAY

    val iterator = collection.iterator()
    if (!iterator.hasNext()) return EMPTY_ARRAY
    // Start with the reported size; the result grows or is trimmed if the iterator yields more or fewer elements
    var index = 0
    var result = arrayOfNulls<Any>(size)
    while (true) {
        result[index++] = iterator.next()
        if (index >= result.size) {
            if (!iterator.hasNext()) {
                return result
            }
            // The new capacity is about 1.5 times the current one: index 10 gives (31 ushr 1) =
            // 15. ushr reads the product as unsigned, which keeps the result right while index * 3
            // still fits in 32 unsigned bits.
            val newCapacity = (index * 3 + 1) ushr 1
            // For index 1,500,000,000 the product wraps, giving 102,516,352, which is not above
            // index, so the size jumps to MAX_ARRAY_SIZE.
            val newSize = if (newCapacity <= index) { // overflow encountered
                if (index >= MAX_ARRAY_SIZE) throw OutOfMemoryError()
                MAX_ARRAY_SIZE
            } else {
                newCapacity
            }
            result = result.copyOf(newSize)
        } else if (!iterator.hasNext()) {
            return result.copyOf(index)
        }
    }
}

@Deprecated("This function will be made internal in a future release")
@DeprecatedSinceKotlin(warningSince = "1.9", errorSince = "2.1")
@JvmName("toArray")
fun collectionToArray(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
    // A null target array throws at once, before the collection is read.
    if (array == null) throw NullPointerException()
    val size = collection.size
    // For an empty collection, the caller's array comes back with only its first slot set to null,
    // if it has one.
    if (size == 0) {
        if (array.isNotEmpty()) {
            array[0] = null
        }
        return array
    }
    val iterator = collection.iterator()
    if (!iterator.hasNext()) {
        if (array.isNotEmpty()) {
            array[0] = null
        }
        return array
    }

    // Fill the given array if it is large enough, else a new one with the same element type
    @Suppress("UNCHECKED_CAST")
    var result: Array<Any?> = if (size <= array.size) array else java.lang.reflect.Array.newInstance(array::class.java.componentType, size) as Array<Any?>
    var index = 0
    while (true) {
        result[index] = iterator.next()
        index++

        if (index >= result.size) {
            // When the elements exactly fill the caller's array, it is returned without a null
            // marker.
            if (!iterator.hasNext()) {
                return result
            }
            val newCapacity = (index * 3 + 1) ushr 1
            val newSize = if (newCapacity <= index) { // overflow encountered
                if (index >= MAX_ARRAY_SIZE) throw OutOfMemoryError()
                MAX_ARRAY_SIZE
            } else {
                newCapacity
            }
            // After growth, result no longer is the caller's array, but that array still holds the
            // elements written before the copy.
            result = result.copyOf(newSize)
        } else if (!iterator.hasNext()) {
            if (result === array) {
                // mark the end of the elements in the caller's array
                array[index] = null
                return array
            } else {
                // trimming to result
                return result.copyOf(index)
            }
        }
    }
}

/**
 * Runs the same loop as the functions above. empty() supplies the result for no elements,
 * alloc(size) supplies the first array, and trim(result, index) is applied when the iterator ends
 * early. Growth still copies with copyOf rather than calling alloc.
 */
internal fun collectionToArrayImpl(collection: Collection<*>, empty: () -> Array<Any?>, alloc: (size: Int) -> Array<Any?>, trim: (array: Array<Any?>, size: Int) -> Array<Any?>): Array<Any?> {
    val size = collection.size
    if (size == 0) return empty()

    val iterator = collection.iterator()
    if (!iterator.hasNext()) return empty()
    var index = 0
    var result = alloc(size)
    while (true) {
        result[index++] = iterator.next()
        if (index >= result.size) {
            if (!iterator.hasNext()) {
                return result
            }
            val newCapacity = (index * 3 + 1) ushr 1
            val newSize = if (newCapacity <= index) { // overflow encountered
                if (index >= MAX_ARRAY_SIZE) throw OutOfMemoryError()
                MAX_ARRAY_SIZE
            } else {
                newCapacity
            }
            result = result.copyOf(newSize)
        } else if (!iterator.hasNext()) {
            return trim(result, index)
        }
    }
}
