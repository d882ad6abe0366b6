package optionals

import java.util.Optional

/**
 * Returns a sequence containing the value of the [Optional] if present, or an empty sequence otherwise.
 */
@SinceKotlin("1.8")
public fun <T> Optional<out T>.toFlow(): Sequence<T> {
    // The sequence has at most one element: the value, or nothing.
    if (isPresent) {
        return sequenceOf(get())
    }
    else {
        return emptySequence()
    }
}

/**
 * Returns the contained value if present or returns [defaultValue] if absent.
 */
@SinceKotlin("1.8")
public inline fun <T> Optional<out T>.getOrDefault(defaultValue: T): T {
    // defaultValue is evaluated by the caller even when a value is present; use getOrElse when
    // computing it is costly.
    if (isPresent) {
        return get()
    }
    else {
        return defaultValue
    }
}

/**
 * Returns the contained value if present or returns the result of [defaultValue] function if absent.
 */
@SinceKotlin("1.8")
public inline fun <T> Optional<out T>.getOrElse(defaultValue: () -> T): T {
    // defaultValue is invoked only when the Optional is empty.
    if (isPresent) {
        return get()
    }
    else {
        return defaultValue()
    }
}

/**
 * Returns the contained value if present or returns null if absent.
 */
@SinceKotlin("1.8")
public fun <T> Optional<T>.getOrNull(): T? {
    // An Optional cannot hold null, so a null result always means absent.
    return orElse(null)
}

/**
 * Appends the elements contained in the Optional to the given [destination] collection.
 */
@SinceKotlin("1.8")
public fun <T, C : MutableCollection<in T>> Optional<T>.addTo(destination: C): C {
    // An empty Optional leaves destination unchanged; it is returned either way for chaining.
    if (isPresent) {
        destination.add(get())
    }
    return destination
}

/**
 * Returns a new List containing the elements contained in the Optional.
 */
@SinceKotlin("1.8")
public fun <T> Optional<out T>.toList(): List<T> {
    if (isPresent) {
        return listOf(get())
    }
    else {
        return emptyList()
    }
}

/**
 * Returns a new set containing the elements contained in the Optional.
 */
@SinceKotlin("1.8")
public fun <T> Optional<out T>.toSet(): Set<T> {
    if (isPresent) {
        return setOf(get())
    }
    else {
        return emptySet()
    }
}
