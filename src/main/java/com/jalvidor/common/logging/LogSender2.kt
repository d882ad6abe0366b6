/*
 * Sends the shareable debug log file as a base64 attachment through FeedbackClient and reports the
 * outcome to a callback. The atomic sending flag guards a run of sendLogs: a call made while
 * another is in progress returns at once. Every exit path of sendLogs clears the flag.
 * sendLogsSuspending wraps the callback form for coroutines, resuming the caller with the
 * FeedbackResult.
 */
package com.jalvidor.common.logging

import android.content.Context
import android.util.Base64
import android.webkit.MimeTypeMap
import com.vmware.appsupportkit.AppSupportKitResultType
import com.vmware.appsupportkit.FeedbackModel
import feedback.FeedbackClient
import feedback.FeedbackResult
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import v.k1_2
import v.l1_2

class LogSender2(private val label: String?) {

    @k1_2
    val sending = AtomicBoolean(false)

    @l1_2
    fun sendLogs(context: Context, callback: (FeedbackResult) -> Unit) {
        // getAndSet is atomic, so only one caller wins; a caller that finds the flag already set
        // returns without ever invoking its callback.
        if (sending.getAndSet(true)) return

        // Reported before the file is checked, so it counts attempts that later fail.
        LogSender.reportLogsCollected()
        val file = DebugLogFile.getShareableLogFile(context)
        if (file == null) {
            sending.set(false)
            callback(FeedbackResult(AppSupportKitResultType.ERROR_INSUFFICIENT_INFORMATION))
            return
        }
        try {
            val uploadData = file.readBytes()
            // An extension the platform map does not know yields a null MIME type, which is
            // reported as insufficient information.
            val extension = MimeTypeMap.getFileExtensionFromUrl(file.path)
            val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)

            if (mimeType == null) {
                callback(FeedbackResult(AppSupportKitResultType.ERROR_INSUFFICIENT_INFORMATION))
                sending.set(false)
                return
            }

            val attachment = FeedbackModel.Attachment().apply {
                // The whole file is held in memory; Base64.DEFAULT inserts line breaks into the
                // encoded text.
                c(Base64.encodeToString(uploadData, Base64.DEFAULT))
                d(mimeType)
            }

            // The outcome of the submission reaches the caller only through this callback.
            FeedbackClient(label).submit(
                    FeedbackModel().apply {
                        s("log-support@vendor.example")
                        c().add(attachment)
                    }, callback)
        } catch (e: IOException) {
            callback(FeedbackResult(AppSupportKitResultType.ERROR_SENDING_REQUEST_FAILED))
            sending.set(false)
            return
        }
        // Cleared once submit returns.
        sending.set(false)
    }

    suspend fun sendLogsSuspending(context: Context): FeedbackResult = suspendCancellableCoroutine { cont ->
        sendLogs(context, SendCallback(cont))
    }

    private class SendCallback(private val cont: CancellableContinuation<FeedbackResult>) :
            (FeedbackResult) -> Unit {
        /**
         * A cancelled coroutine is no longer active, so a result that arrives after cancellation
         * is dropped rather than resumed.
         */
        fun deliverResult(result: FeedbackResult) {
            if (cont.isActive) {
                cont.resume(result)
            }
        }

        override fun invoke(result: FeedbackResult) {
            deliverResult(result)
        }
    }
}
