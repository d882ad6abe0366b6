/*
 * Lets a message through only when its priority is at least level, Log.WARN by default.
 */
package app.logging6

import android.util.Log
import annotation2.Keep2

@Keep2
open class LevelLogFilter(
    open var level: Int = Log.WARN,
) : LogFilter {
    override fun isLoggable(
        priority: Int,
        tag: String,
        msg: String,
        tr: Throwable?,
    ): Boolean = priority >= level
}
