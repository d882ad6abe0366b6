package app.tunnel

// Creates the value from the first argument passed to resolve and caches it; thread-safe.
open class SafeLazy<T : Any, A>(creator: (A) -> T) {
    @Volatile
    private var value: T? = null

    private var initializer : ((A) -> T)? = creator

    fun resolve(o: A): T {
        return value ?: synchronized(this) {
            value ?: initializer!!(o).also {
                value = it
                // Drop the creator so anything it captured can be collected; later arguments are
                // ignored.
                initializer = null
            }
        }
    }
}
