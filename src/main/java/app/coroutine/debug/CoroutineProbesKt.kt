/*
 * No-op coroutine hooks: the creation probe returns its completion unchanged, while the resume and
 * suspend probes do nothing.
 */
package app.coroutine.debug

import kotlin.coroutines.Continuation

@SinceKotlin("1.3")
internal inline fun <T> probeCoroutineCreated(completion: Continuation<T>): Continuation<T> =
	completion

@SinceKotlin("1.3")
internal inline fun probeCoroutineResumed(frame: Continuation<*>) {}

@SinceKotlin("1.3")
internal inline fun probeCoroutineSuspended(frame: Continuation<*>) {}
