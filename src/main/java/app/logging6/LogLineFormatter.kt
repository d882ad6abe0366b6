/*
 * Formats one log entry as a single pipe-separated line: the current time rendered by dateFormat,
 * thread name and id, level name, the tag or the logger prefix when the tag is empty, the message,
 * and the throwable text when present.
 */
package app.logging6

import android.text.TextUtils
import annotation2.Keep2
import app.util2.Logger2 as Logger
import java.text.SimpleDateFormat
import java.util.Locale

@Keep2
open class LogLineFormatter : LogEntryFormatter() {
  open val dateFormat = SimpleDateFormat("", Locale.US)

  override fun format3(level: Int, tag: String, message: String, throwable: Throwable?): String {
    val timestamp = dateFormat.format(System.currentTimeMillis())
    val threadName = Thread.currentThread().name
    val threadId = Thread.currentThread().id
    val levelName = levelName(level)
    val resolvedTag = if (TextUtils.isEmpty(tag)) Logger.getPrefix() else tag
    val exceptionText = if (throwable == null) "" else "|${throwableToString(throwable)}"
    return "$timestamp|$threadName - $threadId|$levelName|$resolvedTag|$message|$exceptionText"
  }
}
