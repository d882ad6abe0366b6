/*
 * Routes log calls from many level-specific overloads into one thread-safe set of appenders, and
 * forwards audit events to an optional audit logger. Every level method either sends its message
 * straight to dispatch or first builds it with String.format in a formatAndLog overload. dispatch
 * then calls notifyAppenders, which delivers the message to each registered appender. The shared
 * logLevel filter starts at Log.DEBUG and is handed to the Logcat appender in init.
 * setLoggerLevel2 changes that shared filter and also pushes a new filter to every appender.
 */
package app.util2

import android.util.Log
import androidx.annotation.Size
import app.audit.LogConfig
import app.logging6.LevelLogFilter
import app.logging6.LogAppender
import app.logging6.LogFilter
import logging.LogcatAppender
import com.lanrilor.log.eventreporting.EventLog
import com.lanrilor.log.eventreporting.EventSeverity
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.JvmStatic

/**
 * Logging facade that formats messages and dispatches them to the registered appenders.
 */
object Logger2 {

    /**
     * Used only for the logger's own messages, which go straight to android.util.Log and bypass
     * the appenders and the level filter.
     */
    private const val LOGGER_TAG = "Logger"

    // Size limits for tags and for the prefix
    private const val MAX_TAG_LENGTH = 19L
    private const val MAX_PREFIX_LENGTH = 3L
    private const val MIN_PREFIX_LENGTH = 2L

    /**
     * Read and written through getPrefix and setPrefix with no other use in this object.
     */
    private var prefix = "WS1"
    /**
     * Starts entry and exit lines; entry("load") yields "----- load  entered.", with two spaces
     * because " entered." carries its own leading space.
     */
    private const val SEPARATOR = "-----"

    // Tag used for audit log entries
    private const val AUDIT_TAG = "LanriLorAudit"

    // Level filter used by the Logcat appender
    private val logLevel: LevelLogFilter = LevelLogFilter(Log.DEBUG)

    // Thread-safe set of registered appenders
    private val appenders: MutableSet<LogAppender> =
        Collections.newSetFromMap(ConcurrentHashMap<LogAppender, Boolean>())

    /**
     * Stays null until setAuditLogger is called; while it is null, audit does nothing at all.
     */
    private var auditLogger: AuditLogger? = null

    /**
     * Runs on first access to the object, so the Logcat appender is registered before any message
     * can be dispatched, and it shares the mutable logLevel filter.
     */
    init {
        // Logcat appender is registered by default
        appenders.add(LogcatAppender(logLevel))
    }

    // ===== Public Logging Methods =====

    @JvmStatic
    fun getPrefix(): String = prefix

    @JvmStatic
    fun setPrefix(@Size(min = MIN_PREFIX_LENGTH, max = MAX_PREFIX_LENGTH) prefix: String) {
        Logger2.prefix = prefix
    }

    /**
     * Returns the current logging level of the [Logger2]
     */
    fun getLoggerLevel(): Int = logLevel.level

    /**
     * Sets the [Logger2]'s logging level
     *
     * @param level the level that the [Logger2] should use
     */
    @JvmStatic
    fun setLoggerLevel2(level: Int) {
        // Written directly to Logcat, so it appears even when the new level would filter DEBUG or
        // INFO out.
        Log.i(LOGGER_TAG, "setLoggerLevel() called")
        // The Logcat appender holds this same filter instance, so the new level reaches it before
        // notifyLevelChanged runs.
        logLevel.level = level
        // Every appender, including Logcat, also receives a fresh filter carrying the same level.
        notifyLevelChanged(LevelLogFilter(level))
    }

    /**
     * With a null method, this logs "----- null  entered." under an empty tag.
     */
    @Deprecated("Use {@link Logger#verbose(String, String)} instead.")
    @JvmStatic
    fun entry(method: String?) {
        verbose("", String.format("%s %s %s", SEPARATOR, method, " entered."))
    }

    @Deprecated("Use {@link Logger#verbose(String, String)} instead.")
    @JvmStatic
    fun exit(method: String?) {
        verbose("", String.format("%s %s %s", SEPARATOR, method, " exited."))
    }

    /**
     * The tag is passed to appenders unchanged; any prefix is not added here.
     */
    @JvmStatic
    @JvmOverloads
    fun verbose(
        @Size(max = MAX_TAG_LENGTH) tag: String,
        inMsg: String,
        se: Throwable? = null
    ) {
        dispatch(tag, Log.VERBOSE, inMsg, se)
    }

    /**
     * Because logConfig follows a defaulted parameter, Kotlin callers must name it to skip se.
     * This path ends in appender.logWithConfig instead of appender.log.
     */
    @JvmStatic
    @JvmOverloads
    fun verbose(
        @Size(max = MAX_TAG_LENGTH) tag: String,
        inMsg: String,
        se: Throwable? = null,
        logConfig: LogConfig
    ) {
        dispatch(tag, Log.VERBOSE, inMsg, se, logConfig)
    }

    /**
     * arg2 defaults to null and both values are spread into the vararg formatAndLog. A null arg2
     * therefore prints as "null" if the format has a second specifier, and is ignored by
     * String.format otherwise.
     */
    @JvmStatic
    @JvmOverloads
    fun verbose(
        @Size(max = MAX_TAG_LENGTH) tag: String,
        format: String,
        arg1: Any?,
        arg2: Any? = null
    ) {
        formatAndLog(tag, Log.VERBOSE, format, *arrayOf(arg1, arg2))
    }

    /**
     * The array is passed without spreading, which selects the formatAndLog overload that takes an
     * array and a LogConfig.
     */
    @JvmStatic
    @JvmOverloads
    fun verbose(
        @Size(max = MAX_TAG_LENGTH) tag: String,
        format: String,
        arg1: Any?,
        arg2: Any? = null,
        logConfig: LogConfig
    ) {
        formatAndLog(tag, Log.VERBOSE, format, arrayOf(arg1, arg2), logConfig)
    }

    /**
     * Logs under an empty tag.
     */
    @Deprecated("use {@link #verbose(String, String, Throwable)}")
    @JvmStatic
    fun verbose(inMsg: String, se: Throwable?) {
        verbose("", inMsg, se)
    }

    @Deprecated("use {@link #verbose(String, String)}")
    @JvmStatic
    fun verbose(inMsg: String) {
        verbose("", inMsg)
    }

    /** A trace line: the VERBOSE level, which the tree's log levels name TRACE (LogLevels). */
    @JvmStatic
    fun trace(@Size(max = MAX_TAG_LENGTH) tag: String, inMsg: String) = dispatch(tag, Log.VERBOSE, inMsg, null)

    /** A formatted trace line, at the VERBOSE level as [trace]. */
    @JvmStatic
    fun traceFormat(
        @Size(max = MAX_TAG_LENGTH) tag: String,
        format: String,
        vararg args: Any?
    ) = formatAndLog(tag, Log.VERBOSE, format, *args)

    /**
     * Shares the DEBUG level that the default filter lets through.
     */
    @JvmStatic
    @JvmOverloads
    fun debug(
        @Size(max = MAX_TAG_LENGTH) tag: String,
        inMsg: String,
        se: Throwable? = null
    ) {
        dispatch(tag, Log.DEBUG, inMsg, se)
    }

    @JvmStatic
    @JvmOverloads
    fun debug(
        @Size(max = MAX_TAG_LENGTH) tag: String,
        inMsg: String,
        se: Throwable? = null,
        logConfig: LogConfig
    ) {
        dispatch(tag, Log.DEBUG, inMsg, se, logConfig)
    }

    @JvmStatic
    @JvmOverloads
    fun debug(
        @Size(max = MAX_TAG_LENGTH) tag: String,
        format: String,
        arg1: Any?,
        arg2: Any? = null
    ) {
        // Unlike the verbose, info, warn and error counterparts, this call selects the
        // formatAndLog overload with separate arg1 and arg2, so a null arg2 is never handed to
        // String.format.
        formatAndLog(tag, Log.DEBUG, format, arg1!!, arg2)
    }

    @JvmStatic
    @JvmOverloads
    fun debug(
        @Size(max = MAX_TAG_LENGTH) tag: String,
        format: String,
        arg1: Any?,
        arg2: Any? = null,
        logConfig: LogConfig
    ) {
        formatAndLog(tag, Log.DEBUG, format, arg1!!, arg2, logConfig)
    }

    @Deprecated("use {@link #debug(String, String, Throwable)}")
    @JvmStatic
    fun debug(inMsg: String, se: Throwable?) {
        debug("", inMsg, se)
    }

    /**
     * Dispatches directly instead of delegating to debug("", ...), with the same result.
     */
    @Deprecated("use {@link #debug(String, String)}")
    @JvmStatic
    fun debug(inMsg: String) {
        dispatch("", Log.DEBUG, inMsg, null)
    }

    @JvmStatic
    @JvmOverloads
    fun info(
        @Size(max = MAX_TAG_LENGTH) tag: String,
        inMsg: String,
        se: Throwable? = null
    ) {
        dispatch(tag, Log.INFO, inMsg, se)
    }

    @JvmStatic
    @JvmOverloads
    fun info(
        @Size(max = MAX_TAG_LENGTH) tag: String,
        inMsg: String,
        se: Throwable? = null,
        logConfig: LogConfig
    ) {
        dispatch(tag, Log.INFO, inMsg, se, logConfig)
    }

    @JvmStatic
    @JvmOverloads
    fun info(
        @Size(max = MAX_TAG_LENGTH) tag: String,
        format: String,
        arg1: Any?,
        arg2: Any? = null
    ) {
        formatAndLog(tag, Log.INFO, format, *arrayOf(arg1, arg2))
    }

    @JvmStatic
    @JvmOverloads
    fun info(
        @Size(max = MAX_TAG_LENGTH) tag: String,
        format: String,
        arg1: Any?,
        arg2: Any? = null,
        logConfig: LogConfig
    ) {
        formatAndLog(tag, Log.INFO, format, arrayOf(arg1, arg2), logConfig)
    }

    @Deprecated("use {@link #info(String, String, Throwable)}")
    @JvmStatic
    fun info(inMsg: String, se: Throwable?) {
        info("", inMsg, se)
    }

    @Deprecated("use {@link #info(String, String)}")
    @JvmStatic
    fun info(inMsg: String) {
        info("", inMsg)
    }

    /**
     * subTag plays the same role as tag in the other levels.
     */
    @JvmStatic
    @JvmOverloads
    fun warn(
        @Size(max = MAX_TAG_LENGTH) subTag: String,
        inMsg: String,
        se: Throwable? = null
    ) {
        dispatch(subTag, Log.WARN, inMsg, se)
    }

    @JvmStatic
    @JvmOverloads
    fun warn(
        @Size(max = MAX_TAG_LENGTH) subTag: String,
        inMsg: String,
        se: Throwable? = null,
        logConfig: LogConfig
    ) {
        dispatch(subTag, Log.WARN, inMsg, se, logConfig)
    }

    @JvmStatic
    @JvmOverloads
    fun warn(
        @Size(max = MAX_TAG_LENGTH) tag: String,
        format: String,
        arg1: Any?,
        arg2: Any? = null
    ) {
        formatAndLog(tag, Log.WARN, format, *arrayOf(arg1, arg2))
    }

    @JvmStatic
    @JvmOverloads
    fun warn(
        @Size(max = MAX_TAG_LENGTH) tag: String,
        format: String,
        arg1: Any?,
        arg2: Any? = null,
        logConfig: LogConfig
    ) {
        formatAndLog(tag, Log.WARN, format, arrayOf(arg1, arg2), logConfig)
    }

    @Deprecated("use {@link #warn(String, String)}")
    @JvmStatic
    fun warn(inMsg: String, se: Throwable?) {
        warn("", inMsg, se)
    }

    @Deprecated("use {@link #debug(String, String)}")
    @JvmStatic
    fun warn(inMsg: String) {
        dispatch("", Log.WARN, inMsg, null)
    }

    @JvmStatic
    @JvmOverloads
    fun error(
        @Size(max = MAX_TAG_LENGTH) tag: String,
        inMsg: String,
        se: Throwable? = null
    ) {
        dispatch(tag, Log.ERROR, inMsg, se)
    }

    @JvmStatic
    @JvmOverloads
    fun error(
        @Size(max = MAX_TAG_LENGTH) tag: String,
        inMsg: String,
        se: Throwable? = null,
        logConfig: LogConfig
    ) {
        dispatch(tag, Log.ERROR, inMsg, se, logConfig)
    }

    @JvmStatic
    @JvmOverloads
    fun error(
        @Size(max = MAX_TAG_LENGTH) tag: String,
        format: String,
        arg1: Any?,
        arg2: Any? = null
    ) {
        formatAndLog(tag, Log.ERROR, format, *arrayOf(arg1, arg2))
    }

    @JvmStatic
    @JvmOverloads
    fun error(
        @Size(max = MAX_TAG_LENGTH) tag: String,
        format: String,
        arg1: Any?,
        arg2: Any? = null,
        logConfig: LogConfig
    ) {
        formatAndLog(tag, Log.ERROR, format, arrayOf(arg1, arg2), logConfig)
    }

    @Deprecated("use {@link #error(String, String, Throwable)}")
    @JvmStatic
    fun error(inMsg: String, se: Throwable?) {
        error("", inMsg, se)
    }

    @Deprecated("use {@link #error(String, String)}")
    @JvmStatic
    fun error(inMsg: String) {
        error("", inMsg)
    }

    /**
     * Formats with the whole vararg array; with no args, a format without specifiers is logged as
     * is, except that "%%" becomes "%".
     */
    @JvmStatic
    fun verbose(
        @Size(max = MAX_TAG_LENGTH) tag: String,
        format: String,
        vararg args: Any?
    ) = formatAndLog(tag, Log.VERBOSE, format, *args)
    /**
     * The bytes are decoded as UTF-8; malformed sequences become replacement characters instead of
     * failing.
     */
    @JvmStatic
    fun verbose(@Size(max = MAX_TAG_LENGTH) tag: String, message: ByteArray) = dispatch(tag, Log.VERBOSE, String(message, Charsets.UTF_8), null)
    /**
     * The array is used as the full argument list for String.format.
     */
    @JvmStatic
    fun verbose(@Size(max = MAX_TAG_LENGTH) tag: String, format: String, args: Array<Any>, logConfig: LogConfig) = formatAndLog(tag, Log.VERBOSE, format, args, logConfig)
    @JvmStatic
    fun debug(
        @Size(max = MAX_TAG_LENGTH) tag: String,
        format: String,
        vararg args: Any?
    ) = formatAndLog(tag, Log.DEBUG, format, *args)
    @JvmStatic
    fun debug(@Size(max = MAX_TAG_LENGTH) tag: String, message: ByteArray) = dispatch(tag, Log.DEBUG, String(message, Charsets.UTF_8), null)
    @JvmStatic
    fun debug(@Size(max = MAX_TAG_LENGTH) tag: String, format: String, args: Array<Any>, logConfig: LogConfig) = formatAndLog(tag, Log.DEBUG, format, args, logConfig)
    @JvmStatic
    fun info(@Size(max = MAX_TAG_LENGTH) tag: String, message: ByteArray) = dispatch(tag, Log.INFO, String(message, Charsets.UTF_8), null)
    @JvmStatic
    fun info(
        @Size(max = MAX_TAG_LENGTH) tag: String,
        format: String,
        vararg args: Any?
    ) = formatAndLog(tag, Log.INFO, format, *args)
    @JvmStatic
    fun info(@Size(max = MAX_TAG_LENGTH) tag: String, format: String, args: Array<Any>, logConfig: LogConfig) = formatAndLog(tag, Log.INFO, format, args, logConfig)
    @JvmStatic
    fun warn(@Size(max = MAX_TAG_LENGTH) tag: String, message: ByteArray) = dispatch(tag, Log.WARN, String(message, Charsets.UTF_8), null)

    @JvmStatic
    fun warn(
        @Size(max = MAX_TAG_LENGTH) tag: String,
        format: String,
        vararg args: Any?
    ) = formatAndLog(tag, Log.WARN, format, *args)

    @JvmStatic
    fun warn(@Size(max = MAX_TAG_LENGTH) tag: String, format: String, args: Array<Any>, logConfig: LogConfig) = formatAndLog(tag, Log.WARN, format, args, logConfig)
    @JvmStatic
    fun error(
        @Size(max = MAX_TAG_LENGTH) tag: String,
        format: String,
        vararg args: Any?
    ) = formatAndLog(tag, Log.ERROR, format, *args)
    @JvmStatic
    fun error(@Size(max = MAX_TAG_LENGTH) tag: String, message: ByteArray) = dispatch(tag, Log.ERROR, String(message, Charsets.UTF_8), null)
    @JvmStatic
    fun error(@Size(max = MAX_TAG_LENGTH) tag: String, format: String, args: Array<Any>, logConfig: LogConfig) = formatAndLog(tag, Log.ERROR, format, args, logConfig)
    /**
     * If arg2 is null, only arg1 is formatted; for example "id %s" with 7 gives "id 7". A format
     * with two specifiers then throws MissingFormatArgumentException, so it needs a non-null arg2.
     */
    private fun formatAndLog(
        tag: String,
        level: Int,
        format: String,
        arg1: Any,
        arg2: Any?
    ) {
        val message =
            if (arg2 == null) {
                String.format(format, arg1)
            } else {
                String.format(format, arg1, arg2)
            }
        dispatch(tag, level, message, null)
    }

    /**
     * Same arg2 rule as the overload above, but it finishes through the LogConfig-aware dispatch.
     */
    private fun formatAndLog(
        tag: String,
        level: Int,
        format: String,
        arg1: Any,
        arg2: Any?,
        logConfig: LogConfig
    ) {
        val message =
            if (arg2 == null) {
                String.format(format, arg1)
            } else {
                String.format(format, arg1, arg2)
            }
        dispatch(tag, level, message, null, logConfig)
    }

    /**
     * Every public level method ends here, either directly or after formatting.
     */
    private fun dispatch(tag: String, level: Int, message: String, se: Throwable?) =
        notifyAppenders(tag, level, message, se)

    private fun dispatch(
        tag: String,
        level: Int,
        message: String,
        se: Throwable?,
        logConfig: LogConfig
    ) = notifyAppenders(tag, level, message, se, logConfig)

    /**
     * String.format uses the default locale, so "%.1f" with 1.5 may produce "1,5" on some devices.
     * Formatting errors are thrown to the caller before any appender sees the message.
     */
    private fun formatAndLog(
        tag: String,
        level: Int,
        format: String,
        vararg args: Any?
    ) {
        val message = String.format(format, *args)
        dispatch(tag, level, message, null)
    }

    /**
     * Receives unspread arrays from the LogConfig overloads and spreads them only here.
     */
    private fun formatAndLog(
        tag: String,
        level: Int,
        format: String,
        args: Array<out Any?>,
        logConfig: LogConfig
    ) {
        val message = String.format(format, *args)
        dispatch(tag, level, message, null, logConfig)
    }

    // ===== Audit Logging =====

    /**
     * Helper method for logging audit logs.
     * Passes the event to the audit logger and logs it with tag "LanriLorAudit".
     * Does nothing when the event or the audit logger is null.
     *
     * @param event the event log to be audited
     */
    @Deprecated("use com.lanrilor.util.Log.audit")
    @JvmStatic
    fun audit(event: EventLog?) {
        // Copied to a local so the null check and the call use the same logger even if
        // setAuditLogger runs concurrently.
        val logger = auditLogger
        if (event != null && logger != null) {
            logger.audit(event)
            // The event is then echoed at DEBUG level under the audit tag, so it passes through
            // the appenders and their filters like any other line.
            val eventMsg = event.toString()
            debug(AUDIT_TAG, eventMsg)
        }
    }

    @Deprecated("use com.lanrilor.util.Log.setAuditLogger")
    @JvmStatic
    fun setAuditLogger(auditLogger: AuditLogger?) {
        // Passing null turns audit into a no-op again.
        Logger2.auditLogger = auditLogger
    }

    // ===== Appender Management =====

    /**
     * Registers a log appender.
     */
    @JvmStatic
    fun addAppender(appender: LogAppender) {
        // The set keeps one entry per equal appender, so registering the same instance twice has
        // no extra effect; this object offers no way to remove one.
        appenders.add(appender)
    }

    /**
     * Public, so callers can reach the appenders with a raw level and tag without going through
     * the level methods or formatting.
     */
    @JvmStatic
    fun notifyAppenders(
        tag: String,
        level: Int,
        msg: String,
        e: Throwable?
    ) {

        // Iteration over the ConcurrentHashMap-backed set never throws
        // ConcurrentModificationException. An appender added during a dispatch may or may not
        // receive that message. An exception from one appender propagates to the caller and the
        // remaining appenders miss the message.
        for (appender in appenders) {
            // Only appenders reporting isThreadSafe receive messages; the rest are skipped
            // silently, and nothing serializes calls for them.
            if (appender.isThreadSafe) {
                appender.log(level, tag, msg, e)
            }
        }
    }

    @JvmStatic
    fun notifyAppenders(
        tag: String,
        level: Int,
        msg: String,
        e: Throwable?,
        logConfig: LogConfig
    ) {
        // Follows the same skipping rule as the method above, but calls logWithConfig with the
        // caller's LogConfig.
        for (appender in appenders) {
            if (appender.isThreadSafe) {
                appender.logWithConfig(level, tag, msg, e, logConfig)
            }
        }
    }

    /**
     * Appenders are updated in set order. Only AbstractMethodError, which the JVM raises for an
     * implementation lacking updateFilter, is caught, so other exceptions stop the loop for later
     * appenders.
     */
    private fun notifyLevelChanged(filter: LogFilter) {
        Log.i(LOGGER_TAG, "Notifying appenders of logger level changed")
        for (appender in appenders) {
            try {
                appender.updateFilter(filter)
            } catch (e: AbstractMethodError) {
                Log.e(LOGGER_TAG, "catching Exception occurred", e)
            }
        }
    }

    /**
     * Only the audit method is called from Logger2; filterSeverity, flush and clear are left to
     * whoever holds the logger.
     */
    @Deprecated("use com.lanrilor.util.AuditLogger")
    interface AuditLogger {
        /**
         * Accepts null, although Logger2.audit forwards only non-null events.
         */
        fun audit(event: EventLog?)
        /**
         * Sets the severity filter.
         *
         * @param severity severity used for filtering
         */
        fun filterSeverity(severity: EventSeverity?)

        /**
         * Flush the logger
         */
        fun flush()

        /**
         * Clear the logger
         */
        fun clear()
    }
}
