/*
 * Forwards logging calls to the shared frameworkLogger from FrameworkLoggerHolder and fills that
 * logger in on first use. Each public method first runs ensureLogger. If a logger was already set,
 * for example through initFrameworkLogger, it stays in place; otherwise the one held by
 * HubFrameworkHolder's instance is copied in. The call then goes to the matching level method of
 * IHubFrameworkLogger with the same tag, message or format, and any throwable or arguments.
 * Overloads cover a throwable, no arguments, or one, two or any number of format arguments.
 */
package app.logging9

import hub2.HubFrameworkHolder

class HubLog {
    companion object {

        /**
         * Checks peekFrameworkLogger instead of reading frameworkLogger, because reading the
         * lateinit property while it is unset would throw. HubFrameworkHolder is consulted only
         * while nothing is set, and its logger then stays in use.
         */
        fun ensureLogger() {
            if (peekFrameworkLogger != null) {
                return
            }
            frameworkLogger = HubFrameworkHolder.getInstance().frameworkLogger
        }

        /**
         * Throwable is more specific than Any, so a call such as debug(tag, message, ex) with a
         * Throwable binds here rather than to the one-argument format overload.
         */
        fun debug(tag: String, message: String, throwable: Throwable) {
            ensureLogger()
            frameworkLogger.d(tag, message, throwable)
        }
        fun info(tag: String, message: String, throwable: Throwable) {
            ensureLogger()
            frameworkLogger.i(tag, message, throwable)
        }
        fun verbose(tag: String, message: String, throwable: Throwable) {
            ensureLogger()
            frameworkLogger.v(tag, message, throwable)
        }
        fun error(tag: String, message: String, throwable: Throwable) {
            ensureLogger()
            frameworkLogger.e(tag, message, throwable)
        }
        fun warn(tag: String, message: String, throwable: Throwable) {
            ensureLogger()
            frameworkLogger.w(tag, message, throwable)
        }

        fun debug(tag: String, message: String) {
            ensureLogger()
            frameworkLogger.d(tag, message)
        }
        fun info(tag: String, message: String) {
            ensureLogger()
            frameworkLogger.i(tag, message, message)
        }
        fun verbose(tag: String, message: String) {
            ensureLogger()
            frameworkLogger.v(tag, message)
        }
        fun error(tag: String, message: String) {
            ensureLogger()
            frameworkLogger.e(tag, message)
        }
        fun warn(tag: String, message: String) {
            ensureLogger()
            frameworkLogger.w(tag, message)
        }
        /**
         * Kotlin prefers a non-vararg candidate, so a single format argument lands here rather
         * than in the vararg overload, as with debug(tag, "id %s", 5).
         */
        fun debug(tag: String, format: String, arg1: Any) {
            ensureLogger()
            frameworkLogger.d(tag, format, arg1)
        }
        fun info(tag: String, format: String, arg1: Any) {
            ensureLogger()
            frameworkLogger.i(tag, format, arg1)
        }
        fun verbose(tag: String, format: String, arg1: Any) {
            ensureLogger()
            frameworkLogger.v(tag, format, arg1)
        }
        fun error(tag: String, format: String, arg1: Any) {
            ensureLogger()
            frameworkLogger.e(tag, format, arg1)
        }
        fun warn(tag: String, format: String, arg1: Any) {
            ensureLogger()
            frameworkLogger.w(tag, format, arg1)
        }
        fun debug(tag: String, format: String, arg1: Any, arg2: Any) {
            ensureLogger()
            frameworkLogger.d(tag, format, arg1, arg2)
        }
        fun info(tag: String, format: String, arg1: Any, arg2: Any) {
            ensureLogger()
            frameworkLogger.i(tag, format, arg1, arg2)
        }
        fun verbose(tag: String, format: String, arg1: Any, arg2: Any) {
            ensureLogger()
            frameworkLogger.v(tag, format, arg1, arg2)
        }
        fun error(tag: String, format: String, arg1: Any, arg2: Any) {
            ensureLogger()
            frameworkLogger.e(tag, format, arg1, arg2)
        }
        fun warn(tag: String, format: String, arg1: Any, arg2: Any) {
            ensureLogger()
            frameworkLogger.w(tag, format, arg1, arg2)
        }
        /**
         * Reached with three or more format arguments. Inside, arguments is an Array<out Any> and
         * is handed on as that one value.
         */
        fun debug(tag: String, format: String, vararg arguments: Any) {
            ensureLogger()
            frameworkLogger.d(tag, format, arguments)
        }
        fun info(tag: String, format: String, vararg arguments: Any) {
            ensureLogger()
            frameworkLogger.i(tag, format, arguments)
        }
        fun verbose(tag: String, format: String, vararg arguments: Any) {
            ensureLogger()
            frameworkLogger.v(tag, format, arguments)
        }
        fun error(tag: String, format: String, vararg arguments: Any) {
            ensureLogger()

            frameworkLogger.e(tag, format, arguments)
        }
        fun warn(tag: String, format: String, vararg arguments: Any) {
            ensureLogger()
            frameworkLogger.w(tag, format, arguments)
        }
    }
}
