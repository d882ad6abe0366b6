package functions

/**
 * A piece of work that produces a value (the form the scheduler's Kotlin helpers take their work
 * in: a lambda).
 */
typealias Callable<T> = () -> T
