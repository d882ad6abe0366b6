/*
 * Creates a value once, from the argument of the first call that finds it unset, then returns it
 * for every later call with any argument, using double-checked locking.
 */
package util.lazy

class SafeLazy<T, in A>(creator: (A) -> T) {
    @Volatile
    private var value: T? = null

    private var initializer: ((A) -> T)? = creator

    fun getValue(arg: A): T {
        // Fast path without locking
        value?.let {
            return it
        }

        synchronized(this) {
            return value ?: let {
                val created = initializer!!(arg)

                value = created
                initializer = null

                created
            }
        }
    }
}
