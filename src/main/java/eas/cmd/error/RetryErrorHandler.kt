/*
 * Decides whether a failed retriable command may go on, passing classification and recovery to the
 * command's HTTP error handler. Each handleable error first raises the command's retry count for
 * its type, and that count is then checked against RETRY_LIMITS. Past the limit, applyErrorAction
 * records the failure and MaxAttemptsReachedException is thrown. Otherwise a failed recovery
 * throws HandleErrorFailedException, a successful one returns true, and an error the handler
 * cannot handle returns false.
 */
package eas.cmd.error

import android.content.Context
import android.util.SparseIntArray
import annotation.VisibleForTesting
import api.ErrorHandler
import api.RetryCommand
import com.jalvidor.common.logging.LogTags
import com.jalvidor.exchange.EasResponse
import com.jalvidor.exchange.scheduler.api.HandleErrorFailedException
import com.jalvidor.exchange.scheduler.api.MaxAttemptsReachedException
import log.Logger

/**
 * [ErrorHandler] implementation for retriable Exchange Commands.
 * Recoverable errors are passed to the command's HTTP error handler until the
 * number of attempts for the error type exceeds its limit.
 *
 * @param[context] An Android Context
 * @param[accountId] The given account id that belongs to this error handler
 *
 */
class RetryErrorHandler(
        context: Context,
        private val accountId: Long
) : ErrorHandler {

    companion object {
        private val TAG = LogTags.prefixTag("ExchangeCmdErrH")

        const val TYPE_NONE = 0
        const val TYPE_AUTH = 1
        const val TYPE_PROVISION = 3
        const val TYPE_THROTTLE = 1
        const val TYPE_REDIRECT = 1
        const val TYPE_AUTH_CERT = 1

        // error type to maximum number of attempts
        @VisibleForTesting
        val RETRY_LIMITS = mapOf(
                1 to 1,
                3 to 3,
                2 to 1,
                0 to 1,
                4 to 1)
    }

    /**
     * Every call into the HTTP error handler receives the application context instead of the one
     * passed in.
     */
    private val appContext = context.applicationContext

    // one entry per error type
    private val errorCounts = SparseIntArray(5)

    override fun getLastErrorType() : Int {
        return -1
    }

    /**
     * Clears only errorCounts; the command's own per-type counts, which hasExceededRetries reads,
     * are kept.
     */
    override fun resetErrorCounts() = errorCounts.clear()

    @Throws(MaxAttemptsReachedException::class, HandleErrorFailedException::class)
    override fun handleError(resp: EasResponse, cmd: RetryCommand): Boolean {

        var ret = false

        val handler = cmd.httpErrorHandler
        val errorType = handler.errorType(resp)

        Logger.info(TAG, "Command %s has error %d", cmd, errorType)

        if(handler.canHandle(resp)) {
            if(errorType == -1) {
                throw IllegalStateException("No error to handle?!")
            }

            // Recording before the limit check means the count includes the current attempt.
            recordRetry(cmd, errorType)

            if(hasExceededRetries(cmd, errorType)) {
                Logger.info(TAG, "Command exceeded retry attempts for error type: %d", errorType)
                handler.applyErrorAction(appContext, errorType, accountId)
                throw MaxAttemptsReachedException(errorType)
            }

            if(!handler.handleError(appContext, resp, accountId)) {
                Logger.warn(TAG, "Error type: %d can not be handled", errorType)
                throw HandleErrorFailedException(errorType)
            }

            ret = true
        } else {
            Logger.warn(TAG, "Command error is not fixable")
        }

        return ret
    }

    fun hasExceededRetries(cmd: RetryCommand, errorType: Int): Boolean {
        val count = cmd.getRetryCount(errorType)

        Logger.debug(TAG, "Retry attempts for error type: %d command: %s count: %d",
            errorType, cmd, count)

        // The elvis binds before the comparison, so a type missing from RETRY_LIMITS has limit 0
        // and gives up on its first occurrence. Example: type 3 is retried at counts 1 to 3 and
        // gives up at 4; type 1 gives up at 2.
        return count > RETRY_LIMITS[errorType]?:0
    }

    fun recordRetry(cmd: RetryCommand, errorType: Int) {
        cmd.incrementRetryCount(errorType)

        // An absent key reads as 0, so the first error of a type stores 1.
        errorCounts.put(errorType, errorCounts.get(errorType) + 1)
    }
}
