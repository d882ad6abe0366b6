package com.bradaria.websdk.analytics

import androidx.annotation.IntDef
import androidx.annotation.Size
import com.bradaria.websdk.logging.WebSdkLogger
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * An Analytics Event that represents an event to be logged.
 * @property eventName Name of Event to be logged for use in Third party Analytics.
 * @property eventState State in which Event falls in.
 * Can be one of [State.BEGIN]. [State.END], [State.EVENT], [State.FAIL] or [State.CANCEL]
 * @property eventProperties List of event properties to be logged in Third party Analytics.
 * @constructor Creates a AnalyticsEvent which will be used by actual Analytics Handler to report the Event.
 *
 */
class WebSdkAnalyticsEvent internal constructor(
    @Size(min = 1)
    val eventName: String,
    @State.Value val eventState: Int = State.EVENT
) {
    /**
     * Empty unless set through Builder.build(), since the setter is private to this class and its
     * nested classes.
     */
    var eventProperties: Map<String, String> = HashMap()
        private set

    init {
        // Logged on every construction, including the one Builder makes.
        WebSdkLogger.d(TAG, "Created AnalyticsEvent, name: $eventName and state: $eventState")
    }

    annotation class State {
        /**
         * Source-retained lint check only, so any Int is accepted at runtime.
         */
        @IntDef(BEGIN, EVENT, FAIL, END, CANCEL)
        @Retention(AnnotationRetention.SOURCE)
        annotation class Value

        companion object {
            /**
             * Default state, for a standalone event outside a flow.
             */
            const val EVENT = 0

            /**
             * Needs to be used to start flows and put a correlation key value pair in properties for
             * 3rd party analytics to trace the flow.
             */
            const val BEGIN = 1

            /**
             * Needs to be used for cancellations, add in correlation key value added in BEGIN state to
             * signify cancellation of user flow.
             */
            const val CANCEL = 2

            /**
             * Needs to be used for end of flows, add in correlation key value added in BEGIN state to
             * signify completion of user flow.
             */
            const val END = 3

            /**
             * Needs to be used for failed user flows, add in correlation key value added in BEGIN state to
             * signify failure of user flow.
             */
            const val FAIL = 4
        }
    }

    /**
     * Helper Class to build an AnalyticsEvent with event properties.
     * @constructor Creates a AnalyticsEvent Builder to build AnalyticsEvent.
     * @param eventName Name of the event to be logged.
     * @param eventState State in which the events falls, can be one of [State].
     */
    class Builder(
        @Size(min = 1)
        eventName: String,
        @State.Value eventState: Int = State.EVENT
    ) {

        private val webSdkAnalyticsEvent: WebSdkAnalyticsEvent
        private val eventPropertiesMap: MutableMap<String, String>

        init {
            WebSdkLogger.d(TAG, "Building AnalyticsEvent, name: $eventName and state: $eventState")
            // The event is created eagerly, so every build() on one Builder returns this same
            // instance.
            webSdkAnalyticsEvent = WebSdkAnalyticsEvent(eventName, eventState)
            eventPropertiesMap = HashMap()
        }

        /**
         * Add property <key> to event <key> with passed <value>,
         *
         * @param propertyName Name of property.
         * @param value Value of Property with toString() implementation wrapping the in format which is supported by third party analytics.
         *
         * @throws IllegalArgumentException if class of passed value Object doesn't override [Object.toString] method
         * */
        fun addEventProperty(@Size(min = 1) propertyName: String, value: Any): Builder {
            // toString() declared on Object means the value's class does not override it
            val toStringFromObject = try {
                value.javaClass.getMethod("toString").declaringClass == Any::class.java
            } catch (e: NoSuchMethodException) {
                // Every class inherits a public toString(), so this is not expected. It is
                // reported the same way as a missing override.
                WebSdkLogger.e(TAG, "NoSuchMethodException", e)
                throw IllegalArgumentException("Passed property value object does not implement toString() Method")
            }
            // For example, a String or data class passes, while an instance of a plain class
            // without an override is rejected.
            if (toStringFromObject) {
                throw IllegalArgumentException("Passed property value object does not implement toString() Method")
            }
            // A repeated property name overwrites the earlier value.
            eventPropertiesMap[propertyName] = value.toString()
            return this
        }

        /**
         * Build and return an immutable AnalyticsEvent class.
         */
        fun build(): WebSdkAnalyticsEvent {
            // The builder's map itself is handed over, not copied. Properties added after build()
            // appear in the already built event.
            webSdkAnalyticsEvent.eventProperties = eventPropertiesMap
            return webSdkAnalyticsEvent
        }
    }

    companion object {
        private const val TAG = "AnalyticsEvent"
    }
}
