/*
 * Wraps ThreadLocal get and set as a nullable property and setter that act on the calling thread's
 * value.
 */
package app.concurrent2

// Thread Locals
val <T> ThreadLocal<T?>.threadLocal: T?
    get() = get()

fun <T> ThreadLocal<T?>.setThreadLocal(value: T?) {
    set(value)
}
