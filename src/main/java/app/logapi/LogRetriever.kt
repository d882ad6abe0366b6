package app.logapi

import app.logcallback.LogCallback
import app.logging6.BaseLogRequest

/**
 * Hands the log files of a [LogManager] to a request's [LogCallback]: a snapshot request (level 1)
 * once, a timed request (level 2) now and then with each file closed until [closeRequest].
 */
interface LogRetriever {
    fun processRequest(logRequest: BaseLogRequest, logRequestListener: LogCallback)

    fun closeRequest(logRequest: BaseLogRequest)

    fun stop()
}
