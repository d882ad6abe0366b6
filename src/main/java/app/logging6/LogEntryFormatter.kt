/*
 * Formats a log line as level number, tag and message joined by hyphens, followed on a new line by
 * the throwable's stack trace or by nothing.
 */
package app.logging6

import android.util.Log

open class LogEntryFormatter : LogTemplate<String> {

    override fun throwableToString(it: Throwable?): String {
      return it?.stackTraceOf()?:""
    }

    /**
     * Unknown levels map to an empty string.
     */
    override fun levelName(level: Int): String {
       return when (level) {
           Log.VERBOSE->"V"
           Log.DEBUG->"D"
           Log.INFO->"I"
           Log.WARN->"W"
           Log.ERROR->"E"
           Log.ASSERT->"ASSERT"
           else ->""
       }
    }
    override fun logFormat(logLevel: Int, tag: String, msg: String,
                           throwable: Throwable?): String {
      return  "$logLevel-$tag-$msg \n${throwableToString(throwable)}"
    }
}
