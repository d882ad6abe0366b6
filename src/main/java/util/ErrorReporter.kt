package util

import android.content.Context
import com.lanrilor.storage.PreferenceErrorListener
import com.lanrilor.storage.PreferenceErrorListener.PreferenceErrorCode

/**
 * Hands an SDK error to the application, which implements [PreferenceErrorListener]
 * (AWApplication) and reports it on.
 */
object ErrorReporter {
    private const val TAG = "ErrorReporter"

    /**
     * An application that is no [PreferenceErrorListener], or a null context, only gets a log line.
     */
    @JvmStatic
    fun report(context: Context?, errorCode: PreferenceErrorCode, vararg messages: String?) =
        send(context, errorCode, messages, withDetails = false)

    @JvmStatic
    fun reportAll(context: Context?, errorCode: PreferenceErrorCode, vararg messages: String?) =
        report(context, errorCode, *messages)

    /**
     * Goes to the listener's onErrorWithDetails.
     */
    @JvmStatic
    fun reportWithMessage(context: Context?, errorCode: PreferenceErrorCode, message: String?) =
        send(context, errorCode, arrayOf(message), withDetails = true)

    private fun send(context: Context?, errorCode: PreferenceErrorCode, messages: Array<out String?>,
                     withDetails: Boolean) {
        val application = context?.applicationContext
        val texts = messages.map { it.orEmpty() }.toTypedArray()
        if (application is PreferenceErrorListener) {
            if (withDetails) application.onErrorWithDetails(errorCode, *texts)
            else application.onError(errorCode, *texts)
        } else {
            Logger.warn(TAG, "application class need to implement PreferenceErrorListener, code = ${errorCode.name}")
        }
    }
}
