package workspace.intelligence

import android.content.Context

/**
 * Crash reporting and breadcrumbs. BradaRiaIntelligence is the implementation the graph hands
 * out (IntelligenceModule).
 */
interface CrashLogger {
    fun leaveBreadcrumb(breadcrumb: String)

    /**
     * Leaves [message] split into breadcrumbs, each prefixed with a stack part.
     */
    fun leaveChunkedBreadcrumb(message: String, maxThreadNameLength: Int, minStackLength: Int)

    fun logToLogcat(priority: Int, tag: String, log: String)

    fun logHandledException(exp: java.lang.Exception)

    fun logInstallTimes(appContext: Context)

    /**
     * A short form of the hash of [unHashedString], for logs that must not show the value.
     */
    fun abbreviateHash(unHashedString: String): String

    fun getLogTags(): List<String>

    fun logBreadcrumbAndRecord(priority: Int, tag: String, log: String)
}
