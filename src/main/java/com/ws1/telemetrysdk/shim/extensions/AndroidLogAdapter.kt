/*
 * Sends LogSink messages to Android logcat, choosing the logcat priority from the LoggerLevel.
 */
package com.ws1.telemetrysdk.shim.extensions

import android.util.Log
import com.ws1.xsw.settings.logger.LogSink
import com.ws1.xsw.settings.logger.LoggerLevel

/**
 * The tag is set once per instance, so every message from one adapter appears under the same
 * logcat tag.
 */
class AndroidLogAdapter(
    private val tag: String
) : LogSink {

    override fun log(level: LoggerLevel, log: String) {
        when (level) {
            LoggerLevel.debug -> Log.d(tag, log)
            LoggerLevel.info -> Log.i(tag, log)
            LoggerLevel.warning -> Log.w(tag, log)
            LoggerLevel.error -> Log.e(tag, log)
        }
    }
}
