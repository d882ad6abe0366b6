/*
 * Pairs a value with its creation time in epoch seconds and is serializable as JSON.
 */
package app.util3

import kotlinx.serialization.Serializable

@Serializable
data class TimedListElement<T>(
    val data: T,
    val timestamp: Long = TimeUtils.getTimestampInSeconds()
)
