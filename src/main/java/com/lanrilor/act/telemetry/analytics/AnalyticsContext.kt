package com.lanrilor.act.telemetry.analytics

import com.lanrilor.act.telemetry.logging.LogLevel

import app.analytics2.Analytics
import app.logging7.LogContext as EventAttributes
import app.logging7.LogDomain as Domain
import app.logging7.LogEntry as Event
import app.logging7.Logger2

import telemetry.json.JsonBuilder

import java.util.UUID

/**
 * Base class for analytics contexts: a named, typed set of attributes that is built into an [Event] and submitted.
 */
abstract class AnalyticsContext(
    val name: String,
    val domain: Domain,
    val logLevel: LogLevel
) {

    private val values: MutableMap<String, Any> = mutableMapOf()

    open val attributes: Map<String, Any>
        get() = values
    /**
     * Generated on first access and then fixed for the lifetime of this instance.
     */
    val contextUuid: String by lazy { UUID.randomUUID().toString() }

    /** Id of this context in the rows written for it: its UUID. */
    val id: String
        get() = contextUuid

    /** The user the analytics are kept for, empty while none is set. */
    val userId: String
        get() = Analytics.getUserId() ?: ""

    /** The text of this context's entry: its label. */
    val message: String
        get() = getLabel()

    /**
     * Adds an attribute to the AnalyticsContext and returns this context.
     */
    open fun addAttribute(name: String, value: Any): AnalyticsContext {
        // A repeated name overwrites the earlier value. Returning this lets calls be chained.
        values[name] = value
        return this
    }

    /** [addAttribute] under the name the subclasses use. */
    open fun withAttribute(name: String, value: Any): AnalyticsContext = addAttribute(name, value)

    /** Adds a text attribute; a missing value adds nothing. */
    fun putString(name: String, value: String?): AnalyticsContext = apply { value?.let { values[name] = it } }

    fun putInt(name: String, value: Int): AnalyticsContext = addAttribute(name, value)

    /** Submits the event built from this AnalyticsContext. */
    fun submit() {
        Logger2.logEntry(toPayload())
    }

    /** Submits this context and hands it to the analytics engine (the session tracker's [track]). */
    open fun track() = sendAndTrack()

    /** Submits this context, then hands it to the session tracker. */
    open fun sendAndTrack() {
        // The event is dispatched before the context is handed to the session tracker.
        submit()
        Analytics.track(this)
    }

    /**
     * Each call builds a new event from the attributes present at that moment. The label uses the
     * enum name, e.g. USER_FLOW and "Login" give "USER_FLOW: Login".
     */
    open fun buildEvent(): Event = Event(logLevel, domain, getLabel(), EventAttributes(attributes))

    /** The log entry this context is sent as; flows add their steps to it. */
    open fun toPayload(): Event = buildEvent()

    /**
     * The rows this context is uploaded as (CachingBackend caches and posts them): its own row in
     * the `<prefix>_event` table (the table its `<prefix>_event_property` rows point at by eventId),
     * one property row per attribute, then the rows of its child events (flows), comma-separated.
     */
    fun formatName(tableNamePrefix: String): String = formatRows(tableNamePrefix, null)

    /** The rows of this context as a child event of the flow [parent], whose flowId its row carries too. */
    internal fun toChildPayload(tableNamePrefix: String, parent: AnalyticsContext): String =
        formatRows(tableNamePrefix, parent)

    private fun formatRows(tableNamePrefix: String, parent: AnalyticsContext?): String {
        val builder = JsonBuilder().append("{").addField("@table", "${tableNamePrefix}_event")
        appendContext(builder, this, parent).dropLastChar().append("}")
        appendProperties(builder, this, tableNamePrefix)
        appendChildren(builder, this, tableNamePrefix)
        return builder.toString()
    }

    /** Label of this context: its type followed by its name. */
    open fun getLabel(): String = "$type: $name"

    /** Id of the active session, or an empty string when there is none. */
    fun getActiveSessionId(): String {
        // No analytics session tracker stands in the tree, so there is never an active session.
        return ""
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
