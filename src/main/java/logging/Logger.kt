package logging

import android.util.Log
import java.util.IllegalFormatException

/**
 * The app's static logger: each call formats its message and writes it to Logcat under the tag
 * given. The message is either a format string with its arguments ("%s failed", name) or, when it
 * holds no format specifier, the first of several parts that are joined as they are
 * ("Skipping :", n, " Bytes."). A trailing Throwable among the arguments is written as a stack
 * trace.
 */
object Logger {

    private const val DEFAULT_TAG = "Logger"

    /**
     * When false, only INFO and above are written (or what Log.isLoggable lets through).
     */
    @Volatile
    private var enabled: Boolean = true

    @JvmStatic
    fun isLoggingEnabled(): Boolean = enabled

    @JvmStatic
    fun setLoggingEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    @JvmStatic
    fun isLoggable(level: Int): Boolean =
        enabled || level >= Log.INFO || Log.isLoggable(DEFAULT_TAG, level)

    //-------------------------------------------------------------------------

    @JvmStatic
    fun verbose(tag: String?, format: String?, vararg args: Any?) = write(Log.VERBOSE, tag, null, format, args)

    @JvmStatic
    fun debug(tag: String?, format: String?, vararg args: Any?) = write(Log.DEBUG, tag, null, format, args)

    @JvmStatic
    fun info(tag: String?, format: String?, vararg args: Any?) = write(Log.INFO, tag, null, format, args)

    @JvmStatic
    fun warn(tag: String?, format: String?, vararg args: Any?) = write(Log.WARN, tag, null, format, args)

    /**
     * A warning with no tag of its own.
     */
    @JvmStatic
    fun warn(message: String?) = write(Log.WARN, DEFAULT_TAG, null, message, emptyArray())

    @JvmStatic
    fun error(tag: String?, format: String?, vararg args: Any?) = write(Log.ERROR, tag, null, format, args)

    @JvmStatic
    fun wtf(tag: String?, format: String?, vararg args: Any?) = write(Log.ASSERT, tag, null, format, args)

    //-------------------------------------------------------------------------

    @JvmStatic
    fun verboseWithThrowable(tag: String?, t: Throwable?, format: String?, vararg args: Any?) =
        write(Log.VERBOSE, tag, t, format, args)

    @JvmStatic
    fun debugWithThrowable(tag: String?, t: Throwable?, format: String?, vararg args: Any?) =
        write(Log.DEBUG, tag, t, format, args)

    @JvmStatic
    fun infoWithThrowable(tag: String?, t: Throwable?, format: String?, vararg args: Any?) =
        write(Log.INFO, tag, t, format, args)

    @JvmStatic
    fun warnWithThrowable(tag: String?, t: Throwable?, format: String?, vararg args: Any?) =
        write(Log.WARN, tag, t, format, args)

    @JvmStatic
    fun errorWithThrowable(tag: String?, t: Throwable?, format: String?, vararg args: Any?) =
        write(Log.ERROR, tag, t, format, args)

    @JvmStatic
    fun errorWithCause(tag: String?, cause: Throwable?, format: String?, vararg args: Any?) =
        write(Log.ERROR, tag, cause, format, args)

    /**
     * A WTF entry that carries a stack trace of the place it was logged from.
     */
    @JvmStatic
    fun wtfWithThrowable(tag: String?, format: String?, vararg args: Any?) {
        val message = compose(format, args)
        write(Log.ASSERT, tag, Throwable(message), message, emptyArray())
    }

    //-------------------------------------------------------------------------

    /**
     * The given parts joined as they are, at ERROR level.
     */
    @JvmStatic
    fun errorParts(tag: String?, vararg parts: Any?) = write(Log.ERROR, tag, null, "", parts)

    /**
     * The given parts joined as they are, at INFO level.
     */
    @JvmStatic
    fun infoParts(tag: String?, vararg parts: Any?) = write(Log.INFO, tag, null, "", parts)

    /**
     * A warning made of the message and the parts after it.
     */
    @JvmStatic
    fun warning(tag: String?, message: String?, vararg parts: Any?) = write(Log.WARN, tag, null, message, parts)

    /**
     * A plain message at INFO level; it is never parsed as a format.
     */
    @JvmStatic
    fun logMessage(tag: String?, message: String?) = write(Log.INFO, tag, null, message, emptyArray())

    /**
     * An audit entry: the message written through this Logger's info level under the tag.
     */
    @JvmStatic
    fun logAudit(tag: String?, message: String?) = info(tag, message)

    //-------------------------------------------------------------------------
    // Short forms, with the same formatting as the long ones.

    @JvmStatic
    fun v(tag: String?, format: String?, vararg args: Any?) = write(Log.VERBOSE, tag, null, format, args)

    @JvmStatic
    fun d(tag: String?, format: String?, vararg args: Any?) = write(Log.DEBUG, tag, null, format, args)

    @JvmStatic
    fun i(tag: String?, format: String?, vararg args: Any?) = write(Log.INFO, tag, null, format, args)

    @JvmStatic
    fun w(tag: String?, format: String?, vararg args: Any?) = write(Log.WARN, tag, null, format, args)

    @JvmStatic
    fun e(tag: String?, format: String?, vararg args: Any?) = write(Log.ERROR, tag, null, format, args)

    @JvmStatic
    fun e(tag: String?, t: Throwable?, format: String?, vararg args: Any?) = write(Log.ERROR, tag, t, format, args)

    //-------------------------------------------------------------------------
    // Upper-case forms, for static imports.

    @JvmStatic
    fun VERBOSE(tag: String?, format: String?, vararg args: Any?) = write(Log.VERBOSE, tag, null, format, args)

    @JvmStatic
    fun INFO(tag: String?, format: String?, vararg args: Any?) = write(Log.INFO, tag, null, format, args)

    @JvmStatic
    fun LOGD(tag: String?, format: String?, vararg args: Any?) = write(Log.DEBUG, tag, null, format, args)

    @JvmStatic
    fun LOGI(tag: String?, format: String?, vararg args: Any?) = write(Log.INFO, tag, null, format, args)

    @JvmStatic
    fun LOGW(tag: String?, format: String?, vararg args: Any?) = write(Log.WARN, tag, null, format, args)

    @JvmStatic
    fun LOGW(tag: String?, t: Throwable?, format: String?, vararg args: Any?) = write(Log.WARN, tag, t, format, args)

    @JvmStatic
    fun LOGE(tag: String?, format: String?, vararg args: Any?) = write(Log.ERROR, tag, null, format, args)

    @JvmStatic
    fun LOGE(tag: String?, t: Throwable?, format: String?, vararg args: Any?) = write(Log.ERROR, tag, t, format, args)

    //-------------------------------------------------------------------------

    /**
     * Formats the message; with no arguments the text is used as it is, so a lone % cannot throw.
     */
    private fun compose(format: String?, args: Array<out Any?>): String {
        val text = format ?: "null"
        if (args.isEmpty()) {
            return text
        }
        if (text.contains('%')) {
            try {
                return String.format(text, *args)
            } catch (e: IllegalFormatException) {
                // Not a format after all: the arguments are appended below.
            }
        }
        val builder = StringBuilder(text)
        for (arg in args) {
            if (arg !is Throwable) {
                builder.append(arg)
            }
        }
        return builder.toString()
    }

    private fun write(level: Int, tag: String?, t: Throwable?, format: String?, args: Array<out Any?>) {
        if (!isLoggable(level)) {
            return
        }
        val safeTag = tag ?: DEFAULT_TAG
        try {
            val throwable = t ?: args.lastOrNull() as? Throwable
            var message = compose(format, args)
            if (throwable != null) {
                message += "\n" + Log.getStackTraceString(throwable)
            }
            when (level) {
                Log.VERBOSE -> Log.v(safeTag, message)
                Log.DEBUG -> Log.d(safeTag, message)
                Log.INFO -> Log.i(safeTag, message)
                Log.WARN -> Log.w(safeTag, message)
                Log.ERROR -> Log.e(safeTag, message)
                else -> Log.wtf(safeTag, message)
            }
        } catch (e: Exception) {
            // A failure while logging never reaches the caller.
            Log.d(safeTag, "Error logging message: " + Log.getStackTraceString(e))
        }
    }
}
