package app.sysalio.hub

import app.util2.Logger2

/**
 * Logs a message at debug level where the code reaches a case it does not handle (an unknown
 * mode, a call that is not supported); the caller goes on (typically returning null).
 */
object DebugLog {

    private const val TAG = "DebugLog"

    @JvmStatic
    fun log(message: String) {
        Logger2.debug(TAG, message)
    }
}
