/*
 * Reads the current thread's stack, either one caller frame or a range of frames split across
 * length-limited chunks sent to a callback.
 */
package app.util4

/** Helpers that read the current thread's stack, for breadcrumbs and logs. */
object StackTraceUtils {
    fun getCallerName(): String {
        // Fixed position 5 of the current stack, so the result depends on how deeply this call is
        // nested.
        return Thread.currentThread().stackTrace[5].toString()
    }
    fun getStackTrace2(): Array<StackTraceElement> {
        return Thread.currentThread().stackTrace
    }
    fun printStackTrace (
        fromIndex: Int = 0,
        linesFromEnd: Int = 0,
        message: String,
        linesMaxLength: Int,
        splitter: Char,
        printStackTrace: (String) -> Unit,
    ) {
        val stackElements = getStackTrace2()
        // Nothing is printed when the range would be empty.
        if (fromIndex >= stackElements.size || linesFromEnd >= stackElements.size || fromIndex + linesFromEnd >= stackElements.size) {
            return
        }

        val header = "$message: "
        var lineLength = header.length
        val sb = StringBuilder(header)

        // Frames run from fromIndex up to, not including, size minus linesFromEnd.
        val end = stackElements.size - linesFromEnd
        for (idx in fromIndex until end) {
            val frameStr = stackElements[idx].toString()
            // With a 3-character header, a limit of 20 and 10-character frames, the first frame
            // makes length 14; the second would reach 24, so the chunk is flushed first.
            if ((lineLength + frameStr.length) >= linesMaxLength) {
                printStackTrace(sb.toString())
                sb.setLength(0)
                sb.append(header)
                lineLength = header.length
            }
            sb.append(splitter).append(frameStr)
            lineLength += frameStr.length + 1
        }

        // The last chunk is always sent, even if it holds only the header.
        printStackTrace(sb.toString())
    }
}
