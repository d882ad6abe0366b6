/*
 * Chains uncaught-exception handling: each throwable is first logged with its thread, then one
 * whose class simple name is CannotDeliverBroadcastException is reported as handled and goes no
 * further, while any other passes to the next handler.
 */
package workspace.intelligence

import app.logging11.Logger2
import com.jalvidor.common.crashreport.HandledCannotDeliverBroadcastException
import com.jalvidor.common.logging.LogTags
import java.lang.Thread.UncaughtExceptionHandler

class CrashLoggingExceptionHandler(private val crashLogger: CrashLogger,
                                   private val nextHandler: UncaughtExceptionHandler?) : UncaughtExceptionHandler {
    private val tag = LogTags.prefixTag("BxrExcHandler")

    private fun logUncaughtException(thread: Thread, exception: Throwable) {
        Logger2.errorWithThrowable(tag, exception, "Uncaught exception from thread: %s", thread)
    }


    private fun handleCannotDeliverBroadcast(exception: Throwable) : Boolean {
        // Matching by simple name means a class with this name in any package is caught.
        if (exception::class.simpleName.equals("CannotDeliverBroadcastException")) {
            crashLogger.logHandledException(HandledCannotDeliverBroadcastException(exception))
            return true
        }
        return false
    }

    override fun uncaughtException(thread: Thread, exception: Throwable) {
        logUncaughtException(thread, exception)

        if (!handleCannotDeliverBroadcast(exception)) {
            // With a null next handler, other exceptions are only logged here.
            nextHandler?.uncaughtException(thread, exception)
        }
    }
}
