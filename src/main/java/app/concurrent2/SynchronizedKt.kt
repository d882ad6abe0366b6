/*
 * Runs a block inside a synchronized monitor on the receiver object and returns the block's
 * result.
 */
package app.concurrent2

inline fun <R> Any.synchronizedWith(block: () -> R): R {
    return synchronized(this) {
        block()
    }
}
