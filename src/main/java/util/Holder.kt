package util

import kotlinx.coroutines.CompletableDeferred
import runtime.ResultProvider

/**
 * A value set once, later, by another coroutine (the analytics factories open their database in
 * the background and set it here); [provide] waits until it has been set.
 */
class Holder<T> : ResultProvider<T> {
    private val value = CompletableDeferred<T>()

    fun set(value: T) {
        this.value.complete(value)
    }

    override suspend fun provide(): T = value.await()
}
