package workspace.intelligence

import android.content.Context
import app.logging11.LogCallback

/**
 * Crash reporting and breadcrumbs. BradaRiaIntelligence is the implementation the graph hands
 * out (IntelligenceModule).
 */
interface CrashLogger : LogCallback {
    fun leaveBreadcrumb(breadcrumb: String)

    /**
     * Leaves [message] split into breadcrumbs, each prefixed with a stack part.
     */
    fun leaveChunkedBreadcrumb(message: String, maxThreadNameLength: Int, minStackLength: Int)

    fun logToLogcat(priority: Int, tag: String, log: String)

    fun logHandledException(exp: java.lang.Exception)

    /**
     * Reports a handled exception: [logHandledException] under the name the sync engine and the
     * mail sender call it by.
     */
    fun report(exception: java.lang.Exception) = logHandledException(exception)

    fun logInstallTimes(appContext: Context)

    /**
     * A short form of the hash of [unHashedString], for logs that must not show the value.
     */
    fun abbreviateHash(unHashedString: String): String

    fun getLogTags(): List<String>

    fun logBreadcrumbAndRecord(priority: Int, tag: String, log: String)

    // As the logger's callback (LoggerState.initialize): its tags, lines and WTF reports.
    override fun getTags(): List<String>? = getLogTags()

    override fun onLog(level: Int, tag: String, message: String) = logBreadcrumbAndRecord(level, tag, message)

    override fun reportException(exception: Exception) = logHandledException(exception)
}
