/*
 * Builds log text: formatLine prefixes level and domain, formatWithTimestamp puts the current
 * instant in front of that, and formatMessage keeps only the message. Each appends the context
 * block when it has values and ends with a newline.
 */
package app.logging7

import com.lanrilor.act.telemetry.logging.LogLevel
import kotlin.time.Clock
import kotlin.time.ExperimentalTime

fun LogContext.formatContext() : String {
    val logString = buildString {
        // Each entry goes on its own tab-indented line, for example "[\n\tuser = 7\n]".
        append("[\n")
        for ((key, value) in values)
            append("\t").append(key).append(" = ").append(value).append("\n")
        append("]")
    }
    return logString
}

fun formatLine(level: LogLevel, functionalDomain: LogDomain, message: String, context: LogContext? = null): String {
    // A null context or an empty map gives no context block; the !! below relies on this check.
    val logString =
            if (context?.values.isNullOrEmpty())
                "[$level] [$functionalDomain] $message\n"
            else {
                val contextString = context!!.formatContext()
                "[$level] [$functionalDomain] $message $contextString\n"
            }
    return logString
}

@OptIn(ExperimentalTime::class)
fun formatWithTimestamp(level: LogLevel, functionalDomain: LogDomain, message: String, context: LogContext? = null): String {
    val logString = "${Clock.System.now()} ${formatLine(level, functionalDomain, message, context)}"
    return logString
}

fun formatMessage(message: String, context: LogContext? = null): String {
    val logString =
            if (context?.values.isNullOrEmpty())
                "$message\n"
            else {
                val contextString = context!!.formatContext()
                "$message $contextString\n"
            }
    return logString
}
