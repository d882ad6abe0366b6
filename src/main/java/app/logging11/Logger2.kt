/*
 * Formats log messages and routes them by level. Each public logging method ends in dispatch,
 * which checks isLoggable, appends a stack trace when a throwable is given, writes to the ring
 * logger held by LoggerState, then to either the library logger or a logcat function, and last to
 * the callback if its tags include the tag. The mutable fields are shared by every caller: enabled
 * decides whether levels below INFO pass, strictMode makes WTF-level calls throw before anything
 * is logged, and libraryLoggingEnabled picks the library path over logcat. The ring logger gets
 * messages only after LoggerState.initialize has created it.
 */
package app.logging11

import android.annotation.SuppressLint
import android.util.Log
import app.librarylog.LibraryLogSettings
import com.jalvidor.common.logging.WTFLogException
import java.net.UnknownHostException
import java.util.regex.Pattern

@SuppressLint("WtfUsage")
object Logger2 {

    const val SEPARATOR = ": "

    /**
     * LoggerState.initialize replaces this when given a non-null tag; isLoggable and the ring
     * logger's error reports use it, not the caller's tag.
     */
    var tag = "LogUtils"

    /**
     * When true, dispatch calls logToLibrary instead of the logcat function, so the crash report
     * made in logWithLogCatAndCrashLogger for ASSERT messages is skipped.
     */
    @JvmStatic
    var libraryLoggingEnabled: Boolean = false

    // Regex: look for GMT followed by -/+ then 4 digits at end of string
    private val GMT_OFFSET_PATTERN = Pattern.compile("GMT([-+]\\d{4})$")

    /**
     * When true every level passes isLoggable; when false, levels below INFO depend on
     * Log.isLoggable for the object's tag.
     */
    var enabled: Boolean = true

    // If true, logging at WTF level throws a WTFLogException
    @JvmStatic
    var strictMode: Boolean = false

    /**
     * Runs once, after the fields above have their declared values, so with enabled true the
     * library logger starts at VERBOSE.
     */
    init {
        if (enabled) {
            app.util2.Logger2.setLoggerLevel2(Log.VERBOSE)
        } else {
            app.util2.Logger2.setLoggerLevel2(if (strictMode) Log.DEBUG else Log.INFO)
        }
    }

    //-------------------------------------------------------------------------

    @JvmStatic
    fun isLoggingEnabled(): Boolean {
        return enabled
    }

    @JvmStatic
    fun isLoggable(level: Int): Boolean {
        // INFO and above always pass. For example, WARN passes with enabled false, while DEBUG
        // with enabled false falls through to the platform check.
        if (enabled || level >= Log.INFO) {
            return true
        }

        return Log.isLoggable(tag, level)
    }

    @Deprecated(
        message = "This method does not report the exception as a handled exception anymore",
        replaceWith = ReplaceWith("logWtf()"),
        level = DeprecationLevel.WARNING
    )
    @JvmStatic
    fun logWtfWithThrowable(
        tag: String,
        t: Throwable?,
        fmt: String,
        vararg args: Any?
    ) {
        // The message is formatted here, outside dispatch's catch, so a format that does not match
        // its arguments throws to the caller.
        val description = String.format(fmt, *args)
        val exception = WTFLogException(description, t)
        if (strictMode) {
            throw exception
        }
        // Passing logWithLogCat means the ASSERT message goes to Log.wtf only, with no
        // reportException call, and t is appended as a stack trace.
        dispatch(Log.ASSERT, tag, fmt, *args, t = t, logWithLogCatFunc = ::logWithLogCat)
    }

    @JvmStatic
    fun wtfWithThrowable(
        tag: String,
        fmt: String,
        args: Array<out Any?>,
        t: Throwable? = null
    ) {
        // Formatting happens before the strict-mode check, so the thrown WTFLogException carries
        // the finished message and t as its cause.
        val description = String.format(fmt, *args)
        val exception = WTFLogException(description, t)
        if (strictMode) {
            throw exception
        }
        // The throwable is passed on as an extra format argument
        dispatch(Log.ASSERT, tag, fmt, *args, t)
    }

    /**
     * This is dispatch's default sink. An ASSERT message is also reported to the callback as a new
     * Exception whose message starts with "WTF ".
     */
    fun logWithLogCatAndCrashLogger(level: Int, tag: String, msg: String) {
        if (level == Log.ASSERT) {
            Log.wtf(tag, msg)
            LoggerState.callback?.reportException(Exception("WTF $msg"))
        } else {
            logWithLogCat(level, tag, msg)
        }
    }

    /**
     * Levels outside the Log constants, such as 0, are written as a warning that includes the bad
     * level.
     */
    fun logWithLogCat(level: Int, tag: String, msg: String) {
        when (level) {
            Log.VERBOSE -> Log.v(tag, msg)
            Log.DEBUG -> Log.d(tag, msg)
            Log.INFO -> Log.i(tag, msg)
            Log.WARN -> Log.w(tag, msg)
            Log.ERROR -> Log.e(tag, msg)
            Log.ASSERT -> Log.wtf(tag, msg)
            else -> Log.w(tag, "Invalid log level: " + level + " + message: " + msg)
        }
    }

    fun errorMessage(tag: String, msg: String) {
        // No args are passed, so dispatch logs msg as it is and a percent sign in it needs no
        // escaping.
        error(tag, msg)
    }

    //-------------------------------------------------------------------------

    /**
     * Matches a single percent sign that is not part of a pair.
     */
    private val LONE_PERCENT_PATTERN = Pattern.compile("(?<!%)%(?!%)")

    /**
     * Escapes lone percent signs so that the text can be used as a format string.
     */
    @JvmStatic
    fun escapePercent(log: String): String {
        // For example, "50% off" becomes "50%% off", while "100%%" is left as it is because both
        // of its signs have a neighbouring percent sign.
        return LONE_PERCENT_PATTERN.matcher(log).replaceAll("%%")
    }

    //-------------------------------------------------------------------------

    @JvmStatic
    fun verbose(
        tag: String,
        fmt: String,
        vararg args: Any?
    ) {
        dispatch(Log.VERBOSE, tag, fmt, *args)
    }

    @JvmStatic
    fun debug(
        tag: String,
        fmt: String,
        vararg args: Any?
    ) {
        dispatch(Log.DEBUG, tag, fmt, *args)
    }

    @JvmStatic
    fun info(
        tag: String,
        fmt: String,
        vararg args: Any?
    ) {
        dispatch(Log.INFO, tag, fmt, *args)
    }

    @JvmStatic
    fun warn(
        tag: String,
        fmt: String,
        vararg args: Any?
    ) {
        dispatch(Log.WARN, tag, fmt, *args)
    }

    @JvmStatic
    fun error(
        tag: String,
        fmt: String,
        vararg args: Any?
    ) {
        dispatch(Log.ERROR, tag, fmt, *args)
    }

    @JvmStatic
    fun logIf(
        condition: Boolean,
        level: Int,
        tag: String,
        fmt: String,
        vararg args: Any?
    ) {
        // The level is passed on unchecked, so a value outside the Log constants reaches the
        // logcat function's fallback branch.
        if (condition) {
            dispatch(level, tag, fmt, *args)
        }
    }

    //-------------------------------------------------------------------------

    @JvmStatic
    fun verboseWithThrowable(
        tag: String,
        t: Throwable?,
        fmt: String,
        vararg args: Any?
    ) {
        // t is named because it follows the vararg. dispatch appends its stack trace after a
        // newline.
        dispatch(Log.VERBOSE, tag, fmt, *args, t = t)
    }

    @JvmStatic
    fun debugWithThrowable(
        tag: String,
        t: Throwable?,
        fmt: String,
        vararg args: Any?
    ) {
        dispatch(Log.DEBUG, tag, fmt, *args, t = t)
    }

    @JvmStatic
    fun infoWithThrowable(
        tag: String,
        t: Throwable?,
        fmt: String,
        vararg args: Any?
    ) {
        dispatch(Log.INFO, tag, fmt, *args, t = t)
    }

    @JvmStatic
    fun warnWithThrowable(
        tag: String,
        t: Throwable?,
        fmt: String,
        vararg args: Any?
    ) {
        dispatch(Log.WARN, tag, fmt, *args, t = t)
    }

    @JvmStatic
    fun errorWithThrowable(
        tag: String,
        t: Throwable?,
        fmt: String,
        vararg args: Any?
    ) {
        dispatch(Log.ERROR, tag, fmt, *args, t = t)
    }

    //-------------------------------------------------------------------------

    @Deprecated(
        message = "This method does not report the exception as a handled exception anymore",
        replaceWith = ReplaceWith("logWtf()"),
        level = DeprecationLevel.WARNING
    )
    @JvmStatic
    fun logWtf2(tag: String, fmt: String, vararg args: Any?) {
        // A null throwable sends this through logWtfWithThrowable's plain-logcat path, so nothing
        // is reported to the callback.
        logWtfWithThrowable(tag, null, fmt, *args)
    }

    // Other names callers use for the methods of this object.
    @JvmStatic fun logInfo(tag: String, fmt: String, vararg args: Any?) = info(tag, fmt, *args)
    @JvmStatic fun log(tag: String, fmt: String, vararg args: Any?) = info(tag, fmt, *args)
    @JvmStatic fun d(tag: String, fmt: String, vararg args: Any?) = debug(tag, fmt, *args)
    @JvmStatic fun logError(tag: String, fmt: String, vararg args: Any?) = error(tag, fmt, *args)
    /**
     * msg is passed as the format with no arguments, so it is logged literally.
     */
    @JvmStatic fun logError(tag: String, msg: String, t: Throwable?) = errorWithThrowable(tag, t, msg)
    @JvmStatic fun logErrorWithThrowable(tag: String, t: Throwable?, fmt: String, vararg args: Any?) = errorWithThrowable(tag, t, fmt, *args)
    @JvmStatic fun logException(tag: String, msg: String, t: Throwable?) = errorWithThrowable(tag, t, msg)
    @JvmStatic fun wtf(tag: String, fmt: String, vararg args: Any?) = logWtf(tag, fmt, *args)
    /**
     * With an empty array, t becomes the only format argument in wtfWithThrowable and never
     * appears as a stack trace.
     */
    @JvmStatic fun wtf(tag: String, msg: String, t: Throwable?) = wtfWithThrowable(tag, msg, emptyArray(), t)

    @JvmStatic
    fun logWtf(tag: String, fmt: String, vararg args: Any?) {
        // This has the same path as wtfWithThrowable with t null, so dispatch receives null as an
        // extra format argument.
        wtfWithThrowable(tag, fmt, args)
    }

    @JvmStatic
    fun setLoggingEnabled(enabled: Boolean) {
        // The field changes first so isLoggable sees the new value. Then the library settings and
        // level follow: VERBOSE when enabled, otherwise DEBUG in strict mode or INFO.
        this.enabled = enabled
        LibraryLogSettings.setEnabled(enabled)
        if (enabled) {
            app.util2.Logger2.setLoggerLevel2(Log.VERBOSE)
        } else {
            app.util2.Logger2.setLoggerLevel2(if (strictMode) Log.DEBUG else Log.INFO)
        }
    }

    //-------------------------------------------------------------------------

    @JvmStatic
    fun stripGmtSuffix(input: String?): String? {
        // Null and empty input are returned unchanged.
        if (input.isNullOrEmpty()) return input

        // Only an offset at the very end matches. For example, "Mon GMT+0530" becomes "Mon +0530",
        // while "GMT+05:30" stays unchanged.
        return GMT_OFFSET_PATTERN
            .matcher(input)
            .replaceFirst("$1")
    }

    /**
     * Returns the message of an UnknownHostException, otherwise the full stack trace.
     */
    fun stackTraceToString(t: Throwable?): String {
        // An UnknownHostException gives only its message, so a network failure logs one line
        // instead of a full stack trace.
        return if (t == null) {
            ""
        } else if (t is UnknownHostException) {
            t.message!!
        } else {
            Log.getStackTraceString(t)
        }
    }

    /**
     * Formats the message and writes it to the ring logger, to the library logger or the given
     * logcat function, and to the callback if it listens to the tag.
     */
    @JvmStatic
    fun dispatch(
        level: Int,
        tag: String,
        fmt: String,
        vararg args: Any?,
        t: Throwable? = null,
        logWithLogCatFunc: (Int, String, String) -> Unit = ::logWithLogCatAndCrashLogger
    ) {
        // Everything is inside the try, so a bad format or a failing sink produces one debug line
        // instead of an exception at the call site.
        try {
            // The level is checked first, so filtered messages are never formatted.
            if (!isLoggable(level)) {
                return
            }

            // For example, fmt "failed %d", args 3 and a throwable give "failed 3\n" followed by
            // its stack trace.
            val throwableFormat = if (t == null) "" else "\n${stackTraceToString(t)}"
            // With no args, fmt is used literally, so "100%" logs fine. With args, a lone percent
            // sign makes String.format throw, which escapePercent prevents.
            val message = (if (args.isEmpty()) fmt else String.format(fmt, *args)) + throwableFormat

            // The ring logger receives every message that passes isLoggable, whichever sink is
            // chosen below.
            LoggerState.ringLogger?.log(level, message)
            if (libraryLoggingEnabled) {
                logToLibrary(level, tag, message)
            } else {
                logWithLogCatFunc(level, tag, message)
            }
            LoggerState.callback?.let { callback ->
                val tags = callback.getTags()
                // The callback is notified only when getTags is non-null and contains this exact
                // tag.
                if (tags?.contains(tag) == true) {
                    LoggerState.callback?.onLog(level, tag, message)
                }
            }
        } catch (e: Exception) {
            // Log.d is called directly, so an error here does not re-enter dispatch.
            Log.d(tag, "Error logging info " + stackTraceToString(e))
        }
    }

    /**
     * Logs the message with the library logger at the specified level.
     * WTF level messages are written with Log.wtf.
     * @param tag The tag to be used in the log message
     * @param message The message to be logged
     * @param level The level to be used for the log message
     */
    fun logToLibrary(level: Int, tag: String, message: String) {
        // ASSERT skips the library logger and is written with Log.wtf.
        when (level) {
            Log.VERBOSE -> app.util2.Logger2.verbose(tag, message)
            Log.DEBUG -> app.util2.Logger2.debug(tag, message)
            Log.INFO -> app.util2.Logger2.info(tag, message)
            Log.WARN -> app.util2.Logger2.warn(tag, message)
            Log.ERROR -> app.util2.Logger2.error(tag, message)
            Log.ASSERT -> Log.wtf(tag, message)
            else -> app.util2.Logger2.warn(tag, "Invalid log level: %d message: %s", level, message)
        }
    }

    @JvmStatic
    fun logWtfWithStack(
        tag: String,
        t: Throwable?,
        fmt: String,
        vararg args: Any?
    ) {
        try {
            // ASSERT always passes isLoggable, and this path never touches the ring logger or the
            // callback. That lets RingLogger report its own failures here without writing to
            // itself.
            if (isLoggable(Log.ASSERT)) {
                val message =
                    String.format(fmt, *args) + "\n" + Log.getStackTraceString(
                        t
                    )
                logToLibrary(Log.ASSERT, tag, message)
            }
        } catch (e: Exception) {
            // Errors while logging are ignored.
        }
    }

}
