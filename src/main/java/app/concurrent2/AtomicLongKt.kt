/*
 * Exposes an AtomicLong's value as a read-write Kotlin property through get and set.
 */
package app.concurrent2

import java.util.concurrent.atomic.AtomicLong

var AtomicLong.long: Long
    get() = get()
    set(value) = set(value)
