package app.logupload

import app.logging6.BaseLogRequest

/**
 * Takes the log files a log request collects and uploads them (LogUploader sends them through the
 * device's agent). Ends with [complete] or [onError].
 */
interface LogCallback {

    /** Whether the files may be handed over together to [upload]. */
    fun supportsBatch(): Boolean

    /** One collected file; true if it was sent at once. */
    fun handleLogFile(file: String, request: BaseLogRequest): Boolean

    /** Uploads the collected files. */
    fun upload(fileList: List<String>, logRequest: BaseLogRequest)

    fun complete()

    fun onError(th: Throwable)
}
