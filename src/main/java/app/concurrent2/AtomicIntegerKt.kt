/*
 * Exposes an AtomicInteger's value as a read-write Kotlin property through get and set.
 */
package app.concurrent2

import java.util.concurrent.atomic.AtomicInteger

var AtomicInteger.int: Int
    get() = get()
    set(value) = set(value)
