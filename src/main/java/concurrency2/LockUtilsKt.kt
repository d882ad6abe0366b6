package concurrency2

// Returns the given lock, or a new object when none is given.
fun nonNullLock(lock: Any? = null): Any {
    // A new object is shared with no other caller, so it excludes nothing.
    return lock ?: Object()
}

inline fun <R> synchronizedWith(lock: Any, block: () -> R): R {
    synchronized(lock) {
        return block()
    }
}
