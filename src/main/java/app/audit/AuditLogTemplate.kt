/*
 * Formats one audit line as pipe-separated fields: timestamp, user-handle hash, "pid - tid",
 * feature name, thread name, level name, tag and message. An empty tag is replaced by Logger's
 * prefix.
 */
package app.audit

import android.os.Process
import android.text.TextUtils
import app.logging6.LogLineFormatter
import app.util2.Logger2 as Logger

open class AuditLogTemplate : LogLineFormatter() {

    override fun formatLine(priority: Int, tag: String, msg: String, tr: Throwable?, logConfig: LogConfig): String {
        val currentThread = Thread.currentThread()
        val timeStamp = dateFormat.format(System.currentTimeMillis())
        val userHandle = Process.myUserHandle().hashCode()
        val pid = Process.myPid()
        val tid = currentThread.id
        val feature = AuditLogUtil.getFeatureName(logConfig)

        val threadName = currentThread.name
        val logPriority = levelName(priority)
        val txTag = if (TextUtils.isEmpty(tag)) {
            Logger.getPrefix()
        } else {
            tag
        }
        // Without a throwable the line still ends in a trailing "|". With one and message "x", it
        // ends "|x||" followed by the throwable's text.
        val threadString = if (tr == null) "" else "|" + throwableToString(tr)

        return "$timeStamp|$userHandle|$pid - $tid|$feature|$threadName|$logPriority|$txTag|$msg|$threadString"
    }
}
