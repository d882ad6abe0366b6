package runtime.collection

/**
 * Returns a new [MutableVector] with zero initial size and [capacity] backing storage.
 */
inline fun <reified T> vectorWithCapacity(capacity: Int = 16): MutableVector<T> {
    // Slots past size hold null despite the cast, so only the first size elements may be read.
    @Suppress("UNCHECKED_CAST")
    return MutableVector(arrayOfNulls<T>(capacity) as Array<T>, 0)
}

fun checkIndex(list: List<*>, index: Int) {
    val size = list.size
    // Valid indices are 0 until size. For example, size 3 allows 0 to 2.
    if (index < 0 || index >= size) {
        throwIndexOutOfBounds(index, size)
    }
}

private fun throwIndexOutOfBounds(index: Int, size: Int) {
    throw IndexOutOfBoundsException("Index $index is out of bounds. The list has $size elements.")
}

fun checkRange(list: List<*>, fromIndex: Int, toIndex: Int) {
    // Order is checked first, so fromIndex 5 with toIndex 2 fails this way even if either is also
    // out of bounds. Equal indices give an empty range, and toIndex may equal size.
    if (fromIndex > toIndex) {
        throwIndicesOutOfOrder(fromIndex, toIndex)
    }
    if (fromIndex < 0) {
        throwFromIndexNegative(fromIndex)
    }
    if (toIndex > list.size) {
        throwToIndexTooLarge(toIndex, list.size)
    }
}

private fun throwFromIndexNegative(fromIndex: Int) {
    throw IndexOutOfBoundsException("fromIndex ($fromIndex) is less than 0.")
}

private fun throwToIndexTooLarge(toIndex: Int, size: Int) {
    throw IndexOutOfBoundsException("toIndex ($toIndex) is more than than the list size ($size)")
}

private fun throwIndicesOutOfOrder(fromIndex: Int, toIndex: Int) {
    throw IllegalArgumentException("Indices are out of order. fromIndex ($fromIndex) is greater than toIndex ($toIndex).")
}

/**
 * Returns a new [MutableVector] of size [capacity], with each element of the mutable vector
 * initialized by calling [initializer].
 */
inline fun <reified T> vectorInit(capacity: Int, initializer: (Int) -> T): MutableVector<T> {
    // The initializer runs once per index, from 0 up to capacity - 1.
    val content = Array<T>(capacity) { initializer(it) }
    return MutableVector(
        content = content,
        size = capacity
    )
}

/**
 * Returns a new [MutableVector] with zero initial size and 16 inline capacity.
 */
@Suppress("UNCHECKED_CAST")
inline fun <reified T> emptyVector(): MutableVector<T> = MutableVector(arrayOfNulls<T>(16) as Array<T>, 0)

/**
 * Returns a new [MutableVector], populated with the specified [elements].
 */
@Suppress("UNCHECKED_CAST")
fun <T> vectorOf(vararg elements: T): MutableVector<T> = MutableVector(elements as Array<T>, elements.size)
