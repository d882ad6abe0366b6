package app.prefs

import androidx.annotation.CheckResult
import app.logging11.Logger2
import java.util.Collections
import java.util.LinkedHashMap
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class EventTimer @Inject constructor() {

    /**
     * Data class to store event info, name and start time. End time and duration are known once
     * the event has ended
     */
    data class Event(
        val eventName: String,
        val startMillis: Long
    ) {
        /**
         * Stays -1 until endEvent, so duration is negative while the event runs.
         */
        var endTime: Long = -1

        val duration: Long
            get() = endTime - startMillis

        fun logEvent() {
            Logger2.debug(tag, toString())
        }

        override fun toString(): String =
            "Event(eventName=$eventName, startTime=$startMillis, endTime=$endTime, duration=$duration"
    }

    // Map to hold running events by event name
    private val events: MutableMap<String, Event> = Collections.synchronizedMap(LinkedHashMap<String, Event>())

    /**
     * Starting a name that is already running replaces its entry and restarts its clock.
     */
    fun startEvent(eventName: String) {
        events[eventName] = Event(eventName, System.currentTimeMillis())
    }

    @CheckResult
    fun endEvent(eventName: String): Event? {
        return events.remove(eventName)?.apply {
            endTime = System.currentTimeMillis()
        } ?: null.also {
            Logger2.verbose(tag, "endEvent called for not started event (%s)", eventName)
        }
    }

    /**
     * Each map call is synchronized on its own. A check here followed by endEvent is not atomic.
     */
    fun isStarted(eventName: String) = events.containsKey(eventName)

    /**
     * Drops a running event without ending it (nothing is measured); a name not started is ignored.
     */
    fun cancelEvent(eventName: String) {
        events.remove(eventName)
    }
}
