/*
 * Exposes an AtomicReference's value as a read-write Kotlin property through get and set.
 */
package app.concurrent2

import java.util.concurrent.atomic.AtomicReference

var <T> AtomicReference<T>.reference: T
    get() = get()
    set(value) = set(value)
