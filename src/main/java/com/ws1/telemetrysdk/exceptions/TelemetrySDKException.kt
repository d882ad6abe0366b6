package com.ws1.telemetrysdk.exceptions

import android.util.Log
import logging.SdkLogger

/**
 * An exception that is thrown by the Telemetry SDK to indicate some inability to perform a
 * task and to help address the issue surrounding it.
 *
 * @param errorMessage message describing error thrown
 */
open class TelemetrySDKException(val errorMessage: String): Exception() {
    /**
     * Every construction logs the message and this exception's stack trace, even if it is never
     * thrown.
     */
    init {
        Log.e(SdkLogger.tag(),errorMessage,this)
    }

    override val message: String?
        get() = errorMessage

    override fun getLocalizedMessage(): String? {
        return errorMessage
    }
}
