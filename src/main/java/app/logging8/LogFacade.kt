/*
 * Sends each logging call to every logger held in LoggerRegistry, calling d, e, i, v or w on each
 * with the same tag, text and optional throwable. The checkIsEnabled flag decides whether
 * isEnabled() is consulted first. Each of the five methods repeats the same filter-then-call
 * pattern and differs only in which member it calls.
 */
package app.logging8

object LogFacade {
    fun debug(tag: String, text: String, e: Throwable? = null, checkIsEnabled: Boolean = false) {
        // The registry list is read on every call, so loggers added or removed later apply to the
        // next call. With none registered, the call does nothing.
        LoggerRegistry.getLoggers().filter {
            // With the default false, the filter keeps every logger and isEnabled() is never
            // called.
            when (checkIsEnabled) {
                true -> it.isEnabled()
                false -> true
            }
        }.forEach {
            it.d(tag, text, e)
        }
    }

    fun error(tag: String, text: String, e: Throwable? = null, checkIsEnabled: Boolean = false) {
        LoggerRegistry.getLoggers().filter {
            when (checkIsEnabled) {
                true -> it.isEnabled()
                false -> true
            }
        }.forEach {
            it.e(tag, text, e)
        }
    }

    fun info(tag: String, text: String, e: Throwable? = null, checkIsEnabled: Boolean = false) {
        LoggerRegistry.getLoggers().filter {
            when (checkIsEnabled) {
                true -> it.isEnabled()
                false -> true
            }
        }.forEach {
            it.i(tag, text, e)
        }
    }

    fun verbose(tag: String, text: String, e: Throwable? = null, checkIsEnabled: Boolean = false) {
        LoggerRegistry.getLoggers().filter {
            when (checkIsEnabled) {
                true -> it.isEnabled()
                false -> true
            }
        }.forEach {
            it.v(tag, text, e)
        }
    }

    fun warn(tag: String, text: String, e: Throwable? = null,  checkIsEnabled: Boolean = false) {
        LoggerRegistry.getLoggers().filter {
            when (checkIsEnabled) {
                true -> it.isEnabled()
                false -> true
            }
        }.forEach {
            it.w(tag, text, e)
        }
    }
}
