/*
 * Derives where and how audit logs are stored, and classifies LogConfig values. Each LogFrequency
 * maps to a file name, a subdirectory under the app's files directory plus audit_logs, and a size
 * limit. createSchema bundles those three values into a FileLogSchema2. The predicates decide
 * which audit pipeline, if any, a config belongs to.
 */
package app.audit

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.lanrilor.log.audit.LogFrequency
import com.lanrilor.log.audit.LogMode
import app.logging6.FileLogSchema2
import kotlin.jvm.JvmStatic
import java.io.File

object AuditLogUtil {

    /**
     * 5 * 1024 * 1024 = 5,242,880, and both frequencies use this limit.
     */
    private const val ROLLING_MAX_SIZE = 5 * 1024 * 1024

    const val RECURRING_LOG_NAME = "recurring_audit_log"
    const val NON_RECURRING_LOG_NAME = "non_recurring_audit_log"

    private const val RECURRING_MAX_SIZE = ROLLING_MAX_SIZE
    private const val NON_RECURRING_MAX_SIZE = ROLLING_MAX_SIZE

    @JvmStatic
    fun createSchema(context: Context, logFrequency: LogFrequency): FileLogSchema2 {
        return FileLogSchema2(getLogDirPath(context, logFrequency), getLogName(logFrequency), getMaxSize(logFrequency))
    }

    @JvmStatic
    fun getFeatureName(logConfig: LogConfig): String {
        return logConfig.feature.name
    }

    @JvmStatic
    fun getLogName(logFrequency: LogFrequency): String {
        val logName: String
        logName = when (logFrequency) {
            LogFrequency.RECURRING -> RECURRING_LOG_NAME
            LogFrequency.NON_RECURRING -> NON_RECURRING_LOG_NAME
        }
        return logName
    }

    private const val AUDIT_LOGS_DIR = "audit_logs"

    private const val RECURRING_DIR = "recurring_logs"
    private const val NON_RECURRING_DIR = "non_recurring_logs"

    @JvmStatic
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun getLogDirPath(context: Context, logFrequency: LogFrequency): String {
        // For RECURRING this yields filesDir/audit_logs/recurring_logs, joined with the platform's
        // file separator.
        return context.filesDir.path + File.separator + AUDIT_LOGS_DIR + File.separator + getDirName(logFrequency)
    }

    @JvmStatic
    fun getDirName(logFrequency: LogFrequency): String {
        return when (logFrequency) {
            LogFrequency.RECURRING -> RECURRING_DIR
            LogFrequency.NON_RECURRING -> NON_RECURRING_DIR
        }
    }

    @JvmStatic
    internal fun getMaxSize(logFrequency: LogFrequency): Int {
        val maxSize: Int
        maxSize = when (logFrequency) {
            LogFrequency.RECURRING -> RECURRING_MAX_SIZE
            LogFrequency.NON_RECURRING -> NON_RECURRING_MAX_SIZE
        }
        return maxSize
    }

    val DEFAULT_CONFIG: LogConfig = LogConfig()

    @JvmStatic
    fun isRollingAndAudit(logConfig: LogConfig): Boolean {
        // Compares the two modes by their value fields rather than by enum identity.
        return LogMode.ROLLING_AND_AUDIT.value == logConfig.logMode.value
    }

    @JvmStatic
    fun isAuditLogFile(file: File): Boolean {
        // Matches on the grandparent directory's name only, so a file at
        // filesDir/audit_logs/recurring_logs/x.log qualifies. A file with fewer than two ancestors
        // yields null here and therefore false.
        return file.getParentFile()
                ?.parentFile
                ?.name == AUDIT_LOGS_DIR
    }

    @JvmStatic
    fun isNonRecurringAudit(logConfig: LogConfig): Boolean {
        // True only for audit-mode configs whose frequency value equals NON_RECURRING's.
        // NonRecurringFilter uses this to route entries.
        return (isRollingAndAudit(logConfig) && LogFrequency.NON_RECURRING.value == logConfig.logFrequency.value)
    }

    @JvmStatic
    fun isRecurringAudit(logConfig: LogConfig): Boolean {
        // Counterpart used by RecurringFilter to admit recurring audit entries.
        return (isRollingAndAudit(logConfig) && LogFrequency.RECURRING.value == logConfig.logFrequency.value)
    }

    @VisibleForTesting
    val nonRecurringDirName: String
        get() = NON_RECURRING_DIR

    @VisibleForTesting
    val recurringDirName: String
        get() = RECURRING_DIR
}
