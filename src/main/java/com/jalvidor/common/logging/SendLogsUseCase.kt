/*
 * Sends logs at most once per ten minutes. invoke checks the throttle, records the send time, then
 * runs LogSender2 on the use-case dispatcher and reports the outcome through the callbacks on the
 * result dispatcher.
 */
package com.jalvidor.common.logging

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.vmware.appsupportkit.AppSupportKitResultType
import app.di4.AppComponent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class SendLogsUseCase constructor(
    private val context: Context,
    private val useCaseDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val logsResultDispatcher: CoroutineDispatcher = Dispatchers.Main
) {
    companion object {
        @VisibleForTesting
        const val MIN_SEND_INTERVAL_MS = 10 * 60 * 1000L //send logs no more than 1 time per 10 minutes
        const val ERROR_UNKNOWN = 0
        const val ERROR_THROTTLED = 1
    }

    private val settings = AppComponent.getObjectGraph().securePrefs

    @get:VisibleForTesting
    val isSendAllowed: Boolean
        get() = System.currentTimeMillis() > settings.lastTimeFeedbackSent + MIN_SEND_INTERVAL_MS

    operator fun invoke(
            scope: CoroutineScope,
            fromAddress: String?,
            defaultFrom: String?,
            onSuccess: () -> Unit,
            onError: (error: Int) -> Unit
    ) {
        if (!isSendAllowed) {
            // A throttled call reports its error synchronously on the caller's thread, and nothing
            // is launched.
            onError(ERROR_THROTTLED)
            return
        }
        // The time is stored before the send starts, so a second call during a send is throttled,
        // and a send that later fails still counts.
        settings.lastTimeFeedbackSent = System.currentTimeMillis()
        scope.launch(useCaseDispatcher) {
            // The caller's address wins; defaultFrom is the fallback, and both may be null.
            val from = fromAddress ?: defaultFrom
            val logSender = LogSender2(from)
            val sendLogsResult = logSender.sendLogsSuspending(context)
            withContext(logsResultDispatcher) {
                // Any result type other than SUCCESS maps to ERROR_UNKNOWN.
                when (sendLogsResult.resultType) {
                    AppSupportKitResultType.SUCCESS -> onSuccess()
                    else -> onError(ERROR_UNKNOWN) // TODO more specific errors
                }
            }
        }
    }
}
