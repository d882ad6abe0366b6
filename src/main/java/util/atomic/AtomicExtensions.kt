package util.atomic

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicIntegerArray
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicLongArray
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.atomic.AtomicReferenceArray

/**
 * Sets the value to [newValue] if the current value is equals to [expectedValue].
 *
 * @return the original value before the possible update
 */
@SinceKotlin("2.1")
@h5c.w0_2
public fun AtomicInteger.compareAndExchangeInt(expectedValue: Int, newValue: Int): Int {
    // Loops only because compareAndSet can fail when another thread changes the value between get
    // and compareAndSet; each pass rereads, then either returns a differing value or retries.
    while (true) {
        val current = this.get()
        if (expectedValue != current)
            return current

        // On success the previous value equals expectedValue, so returning it matches the
        // documented original value.
        if (this.compareAndSet(expectedValue, newValue))
            return expectedValue
    }
}

/**
 * Sets the value at index [index] to [newValue] if the current value
 * is equals to [expectedValue].
 *
 * @return the original value before the possible update
 */
@SinceKotlin("2.1")
@h5c.w0_2
public fun AtomicIntegerArray.compareAndExchangeIntArray(index: Int, expectedValue: Int, newValue: Int): Int {
    // An out-of-range index throws from get before any update is attempted.
    while (true) {
        val current = this.get(index)
        if (expectedValue != current)
            return current

        if (this.compareAndSet(index, expectedValue, newValue))
            return expectedValue
    }
}

/**
 * Sets the value to [newValue] if the current value is equals to [expectedValue].
 *
 * @return the original value before the possible update
 */
@SinceKotlin("2.1")
@h5c.w0_2
public fun AtomicLong.compareAndExchangeLong(expectedValue: Long, newValue: Long): Long {
    // A value that already differs ends the loop at once, without writing.
    while (true) {
        val current = this.get()
        if (expectedValue != current)
            return current

        if (this.compareAndSet(expectedValue, newValue))
            return expectedValue
    }
}

/**
 * Sets the value at index [index] to [newValue] if the current value
 * is equals to [expectedValue].
 *
 * @return the original value before the possible update
 */
@SinceKotlin("2.1")
@h5c.w0_2
public fun AtomicLongArray.compareAndExchangeLongArray(index: Int, expectedValue: Long, newValue: Long): Long {
    while (true) {
        val current = this.get(index)
        if (expectedValue != current)
            return current

        if (this.compareAndSet(index, expectedValue, newValue))
            return expectedValue
    }
}

/**
 * Sets the reference to [newValue] if the current reference is [expectedValue].
 *
 * @return the original reference before the possible update
 */
@SinceKotlin("2.1")
@h5c.w0_2
public fun <T> AtomicReference<T>.compareAndExchangeRef(expectedValue: T, newValue: T): T {
    while (true) {
        val current = this.get()
        // Identity is used here, not equals, because compareAndSet compares references. With
        // equals, an equal but distinct current object would make every compareAndSet fail and the
        // loop never end.
        if (expectedValue !== current)
            return current

        if (this.compareAndSet(expectedValue, newValue))
            return expectedValue
    }
}

/**
 * Sets the reference at index [index] to [newValue] if the current reference
 * is [expectedValue].
 *
 * @return the original reference before the possible update
 */
@SinceKotlin("2.1")
@h5c.w0_2
public fun <T> AtomicReferenceArray<T>.compareAndExchangeRefArray(
    index: Int,
    expectedValue: T,
    newValue: T
): T {
    while (true) {
        val current = this.get(index)
        if (expectedValue !== current)
            return current

        if (this.compareAndSet(index, expectedValue, newValue))
            return expectedValue
    }
}

/**
 * Sets the value to [newValue] if the current value is equals to [expectedValue].
 *
 * @return the original value before the possible update
 */
@SinceKotlin("2.1")
@h5c.w0_2
public fun AtomicBoolean.compareAndExchangeBoolean(expectedValue: Boolean, newValue: Boolean): Boolean {
    while (true) {
        val current = this.get()
        if (expectedValue != current)
            return current

        if (this.compareAndSet(expectedValue, newValue))
            return expectedValue
    }
}
