package wrapping

/**
 * Hands [value] through unchanged: its callers wrap a value before they share it between threads,
 * and on the JVM nothing is frozen or shared-marked, so the value itself is the wrapped one.
 */
fun <T> wrapValue(value: T): T = value
