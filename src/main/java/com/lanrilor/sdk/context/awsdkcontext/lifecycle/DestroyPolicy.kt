package com.lanrilor.sdk.context.awsdkcontext.lifecycle

import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY)
class DestroyPolicy private constructor(private val flags: Int) {

    /**
     * Each event owns one bit, and the check is true only when that bit is set in flags.
     */
    fun containsEvent(event: Event) = (flags and event.bit) == event.bit

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DestroyPolicy

        return flags == other.flags
    }

    /**
     * Consistent with equals: policies with the same flags are equal and hash alike.
     */
    override fun hashCode() = flags

    enum class Event(val bit: Int) {
        /**
         * If SDK initialization fails, the context should be closed.
         */
        INITIALIZATION_ERROR(1 shl 0),

        /**
         * If the session expires the context should be closed
         */
        SESSION_LOCK(1 shl 1),

        /**
         * Client uses forceCloseAll API to request Anchor App to close context created by them.
         * Always included in a [DestroyPolicy] built by [create].
         */
        FORCE_CLOSE_ALL(1 shl 2)
    }
    companion object Factory {
        @JvmStatic
        fun create(vararg events: Event): DestroyPolicy {
            // INITIALIZATION_ERROR and FORCE_CLOSE_ALL are always set, whatever is passed.
            // create() gives flags 0b101 = 5, and create(SESSION_LOCK) gives 0b111 = 7. Passing
            // the same event twice changes nothing.
            val flags = Event.INITIALIZATION_ERROR.bit or Event.FORCE_CLOSE_ALL.bit
            return DestroyPolicy(events.fold(flags){ acc, event -> acc or event.bit})
        }
    }
}
