/*
 * Fans each log call out to every logger currently in LoggerFactory.enabledLoggers, first adding a
 * fixed prefix to the tag. Each overload mirrors one AppLogger overload, so the overload chosen
 * here decides which overload each registered logger receives. With an empty list, a call does
 * nothing. Loggers are called in registration order, and a logger added twice receives every call
 * twice. Because the list is read at call time, registering or removing a logger changes what
 * later calls reach.
 */
package com.bradaria.websdk.logging

/**
 * Prefixes tags and forwards log calls to every registered logger.
 */
object WebSdkLogger {
    /**
     * Prepended directly to the caller's tag with no separator added, so tag "Net" becomes
     * "WebSDK_Net".
     */
    const val WDSK_PREFIX = "WebSDK_"

    /**
     * The prefixed tag is rebuilt inside the loop for each logger. If one logger throws, the
     * exception escapes forEach, and the loggers after it in the list miss that call.
     */
    fun d(tag: String, message: String) {
        LoggerFactory.enabledLoggers.forEach {
            it.d("$WDSK_PREFIX$tag", message)
        }
    }

    fun e(tag: String, message: String) {
        LoggerFactory.enabledLoggers.forEach {
            it.e("$WDSK_PREFIX$tag", message)
        }
    }

    fun i(tag: String, message: String) {
        LoggerFactory.enabledLoggers.forEach {
            it.i("$WDSK_PREFIX$tag", message)
        }
    }

    fun v(tag: String, message: String) {
        LoggerFactory.enabledLoggers.forEach {
            it.v("$WDSK_PREFIX$tag", message)
        }
    }

    fun w(tag: String, message: String) {
        LoggerFactory.enabledLoggers.forEach {
            it.w("$WDSK_PREFIX$tag", message)
        }
    }

    /**
     * The Throwable is handed to each logger untouched. These calls resolve ahead of the arg1
     * overloads whenever the third argument's static type is Throwable.
     */
    fun d(tag: String, message: String, throwable: Throwable) {
        LoggerFactory.enabledLoggers.forEach {
            it.d("$WDSK_PREFIX$tag", message, throwable)
        }
    }

    fun e(tag: String, message: String, throwable: Throwable) {
        LoggerFactory.enabledLoggers.forEach {
            it.e("$WDSK_PREFIX$tag", message, throwable)
        }
    }

    fun i(tag: String, message: String, throwable: Throwable) {
        LoggerFactory.enabledLoggers.forEach {
            it.i("$WDSK_PREFIX$tag", message, throwable)
        }
    }

    fun v(tag: String, message: String, throwable: Throwable) {
        LoggerFactory.enabledLoggers.forEach {
            it.v("$WDSK_PREFIX$tag", message, throwable)
        }
    }

    fun w(tag: String, message: String, throwable: Throwable) {
        LoggerFactory.enabledLoggers.forEach {
            it.w("$WDSK_PREFIX$tag", message, throwable)
        }
    }

    /**
     * Single-argument format calls stay in this overload so that loggers receive them as
     * AppLogger's arg1 form. The arguments are passed along still unformatted.
     */
    fun d(tag: String, format: String, arg1: Any) {
        LoggerFactory.enabledLoggers.forEach {
            it.d("$WDSK_PREFIX$tag", format, arg1)
        }
    }

    fun e(tag: String, format: String, arg1: Any) {
        LoggerFactory.enabledLoggers.forEach {
            it.e("$WDSK_PREFIX$tag", format, arg1)
        }
    }

    fun i(tag: String, format: String, arg1: Any) {
        LoggerFactory.enabledLoggers.forEach {
            it.i("$WDSK_PREFIX$tag", format, arg1)
        }
    }

    fun v(tag: String, format: String, arg1: Any) {
        LoggerFactory.enabledLoggers.forEach {
            it.v("$WDSK_PREFIX$tag", format, arg1)
        }
    }

    fun w(tag: String, format: String, arg1: Any) {
        LoggerFactory.enabledLoggers.forEach {
            it.w("$WDSK_PREFIX$tag", format, arg1)
        }
    }

    /**
     * The two-argument form keeps arg1 and arg2 as separate parameters all the way down, matching
     * AppLogger's two-argument overload.
     */
    fun d(tag: String, format: String, arg1: Any, arg2: Any) {
        LoggerFactory.enabledLoggers.forEach {
            it.d("$WDSK_PREFIX$tag", format, arg1, arg2)
        }
    }

    fun e(tag: String, format: String, arg1: Any, arg2: Any) {
        LoggerFactory.enabledLoggers.forEach {
            it.e("$WDSK_PREFIX$tag", format, arg1, arg2)
        }
    }

    fun i(tag: String, format: String, arg1: Any, arg2: Any) {
        LoggerFactory.enabledLoggers.forEach {
            it.i("$WDSK_PREFIX$tag", format, arg1, arg2)
        }
    }

    fun v(tag: String, format: String, arg1: Any, arg2: Any) {
        LoggerFactory.enabledLoggers.forEach {
            it.v("$WDSK_PREFIX$tag", format, arg1, arg2)
        }
    }

    fun w(tag: String, format: String, arg1: Any, arg2: Any) {
        LoggerFactory.enabledLoggers.forEach {
            it.w("$WDSK_PREFIX$tag", format, arg1, arg2)
        }
    }

    /**
     * Only calls with three or more format arguments, or an explicit array spread, land here. The
     * array is spread again so each logger sees individual arguments.
     */
    fun d(tag: String, format: String, vararg args: Any) {
        LoggerFactory.enabledLoggers.forEach {
            it.d("$WDSK_PREFIX$tag", format, *args)
        }
    }

    fun e(tag: String, format: String, vararg args: Any) {
        LoggerFactory.enabledLoggers.forEach {
            it.e("$WDSK_PREFIX$tag", format, *args)
        }
    }

    fun i(tag: String, format: String, vararg args: Any) {
        LoggerFactory.enabledLoggers.forEach {
            it.i("$WDSK_PREFIX$tag", format, *args)
        }
    }

    fun v(tag: String, format: String, vararg args: Any) {
        LoggerFactory.enabledLoggers.forEach {
            it.v("$WDSK_PREFIX$tag", format, *args)
        }
    }

    /**
     * With no registered loggers, a warning is dropped silently, like every other level.
     */
    fun w(tag: String, format: String, vararg args: Any) {
        LoggerFactory.enabledLoggers.forEach {
            it.w("$WDSK_PREFIX$tag", format, *args)
        }
    }
}
