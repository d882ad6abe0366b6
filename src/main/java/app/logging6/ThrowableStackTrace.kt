/*
 * Renders a throwable's stack trace, with causes as printStackTrace prints them, to a string, and
 * returns an empty string whenever the throwable or any cause is an UnknownHostException.
 */
package app.logging6

import java.io.PrintWriter
import java.io.StringWriter
import java.net.UnknownHostException

internal fun Throwable.stackTraceOf(): String {
    var exception: Throwable? = this
    do {
        if (exception is UnknownHostException) {
            // Avoid logging unknown host exception in log files.
            return ""
        }
        exception = exception?.cause
    } while (exception != null)
    val stringWriter = StringWriter()
    val printWriter = PrintWriter(stringWriter)
    printStackTrace(printWriter)
    printWriter.flush()
    printWriter.close()
    return stringWriter.toString()
}
