package runtime

/**
 * Hands out a value that may become available only later: [provide] suspends until there is one.
 * CachingBackend.DatabaseProvider reads the analytics database and its driver through it.
 */
interface ResultProvider<T> {
    suspend fun provide(): T
}
