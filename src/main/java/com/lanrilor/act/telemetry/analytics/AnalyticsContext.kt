package com.lanrilor.act.telemetry.analytics

import com.lanrilor.act.telemetry.logging.LogLevel

import lib.sdk.telemetry.analytics.event.Domain
import lib.sdk.telemetry.analytics.event.Event
import lib.sdk.telemetry.analytics.event.EventAttributes
import lib.sdk.telemetry.analytics.event.EventDispatcher
import lib.sdk.telemetry.analytics.session.SessionTracker

import java.util.UUID

/**
 * Base class for analytics contexts: a named, typed set of attributes that is built into an [Event] and submitted.
 */
abstract class AnalyticsContext(
    val name: String,
    val domain: Domain,
    val logLevel: LogLevel
) {

    open val attributes: MutableMap<String, Any?> = mutableMapOf()
    /**
     * Generated on first access and then fixed for the lifetime of this instance.
     */
    val contextUuid: String by lazy { UUID.randomUUID().toString() }

    /**
     * Adds an attribute to the AnalyticsContext and returns this context.
     */
    open fun addAttribute(name: String, value: Any): AnalyticsContext {
        // A repeated name overwrites the earlier value. Returning this lets calls be chained.
        attributes[name] = value
        return this
    }

    /** Submits the event built from this AnalyticsContext. */
    fun submit() {
        EventDispatcher.shared.dispatch(buildEvent())
    }

    /** Submits this context, then hands it to the session tracker. */
    open fun sendAndTrack() {
        // The event is dispatched before the context is handed to the session tracker.
        submit()
        SessionTracker.current.track(this)
    }

    /**
     * Each call builds a new event from the attributes present at that moment. The label uses the
     * enum name, e.g. USER_FLOW and "Login" give "USER_FLOW: Login".
     */
    open fun buildEvent(): Event = Event(logLevel, domain, getLabel(), EventAttributes(attributes))

    /** Label of this context: its type followed by its name. */
    open fun getLabel(): String = "$type: $name"

    /** Id of the active session, or an empty string when there is none. */
    fun getActiveSessionId(): String {
        return SessionTracker.current.getSessionId() ?: ""
    }

    /**
     * Type of context.
     */
    enum class Type {
        EVENT,
        USER_FLOW,
        APP_FLOW,
        IMPRESSION,
        USER_PROPERTIES
    }

    abstract val type: Type
}
