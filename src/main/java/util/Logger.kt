/*
 * Each level method chooses between the two- and three-argument android.util.Log call by whether a
 * throwable was given, and the one-letter methods only forward to them; the object holds no state.
 */
package util

import android.util.Log

/**
 * Log lines of the SDK modules, written to logcat under the caller's tag. The short names
 * (d, i, w, e) and the long names write the same lines.
 */
object Logger {
    @JvmStatic
    @JvmOverloads
    fun verbose(tag: String, message: String, throwable: Throwable? = null) {
        // A null throwable takes the two-argument call, so no stack trace is appended to the line.
        if (throwable == null) Log.v(tag, message) else Log.v(tag, message, throwable)
    }

    @JvmStatic
    @JvmOverloads
    fun debug(tag: String, message: String, throwable: Throwable? = null) {
        if (throwable == null) Log.d(tag, message) else Log.d(tag, message, throwable)
    }

    @JvmStatic
    @JvmOverloads
    fun info(tag: String, message: String, throwable: Throwable? = null) {
        if (throwable == null) Log.i(tag, message) else Log.i(tag, message, throwable)
    }

    @JvmStatic
    @JvmOverloads
    fun warn(tag: String, message: String, throwable: Throwable? = null) {
        if (throwable == null) Log.w(tag, message) else Log.w(tag, message, throwable)
    }

    @JvmStatic
    @JvmOverloads
    fun error(tag: String, message: String, throwable: Throwable? = null) {
        if (throwable == null) Log.e(tag, message) else Log.e(tag, message, throwable)
    }

    /**
     * Passes the throwable on as it is, null included, so the same branch of debug is taken.
     */
    @JvmStatic
    @JvmOverloads
    fun d(tag: String, message: String, throwable: Throwable? = null) = debug(tag, message, throwable)

    @JvmStatic
    @JvmOverloads
    fun i(tag: String, message: String, throwable: Throwable? = null) = info(tag, message, throwable)

    @JvmStatic
    @JvmOverloads
    fun w(tag: String, message: String, throwable: Throwable? = null) = warn(tag, message, throwable)

    @JvmStatic
    @JvmOverloads
    fun e(tag: String, message: String, throwable: Throwable? = null) = error(tag, message, throwable)
}
