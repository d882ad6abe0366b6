package app.logcallback

import app.logging6.BaseLogRequest

/**
 * Takes the log files a log request collects and sends them to the console
 * (LogRequestListener). Ends with [complete] or [onError].
 */
interface LogCallback {

    /** Whether sending is enabled at all. */
    fun isEnabled(): Boolean

    /** One collected file; true if it was sent at once. */
    fun processFile(filePath: String, request: BaseLogRequest): Boolean

    /** Sends the collected files. */
    fun transmit(filePaths: List<String>, request: BaseLogRequest)

    fun complete()

    fun onError(throwable: Throwable)
}
