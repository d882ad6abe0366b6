package app.util3

/**
 * The Lazy class is compatible with holding multiple value types. It is also instantiable.
 * It is an alternative to the `lazy` library function.
 */
open class LazyValue<T, A>(creator: (A) -> T) {
    @Volatile
    private var cachedValue: T? = null
    private var initializer: ((A) -> T)? = creator

    /**
     * Once a non-null value is cached, later arguments are ignored and the initializer is dropped.
     */
    fun getValue(a: A): T = cachedValue ?: synchronized(this) {
        cachedValue ?: this.initializer!!(a).also {
            cachedValue = it
            initializer = null
        }
    }
}
