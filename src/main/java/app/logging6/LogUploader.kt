/*
 * Acts as a log callback that routes files by request type. A LogRequest flagged for console
 * upload goes straight to the SDK manager's upload; any other request has its files collected in
 * pendingFiles. Completion or error resumes the stored continuation once with the collected list
 * and then clears it, so later calls do nothing.
 */
package app.logging6

import android.content.Context
import app.logcallback.LogCallback
import app.util2.Logger2
import com.lanrilor.sdk.SDKManager
import kotlin.coroutines.Continuation

class LogUploader(
    private val context: Context,
    private var continuation: Continuation<List<String>>? = null
) : LogCallback {

    val pendingFiles: ArrayList<String> = ArrayList()

    override fun complete() {
        continuation?.resumeWith(Result.success(pendingFiles))
        continuation = null
    }

    override fun isEnabled(): Boolean {
        return true
    }

    override fun processFile(file: String, request: BaseLogRequest): Boolean {
        if (request is LogRequest && request.uploadToConsole) {
            val sdkManager = SDKManager.init(context)
            sdkManager.uploadApplicationLogs(listOf(file))
        } else {
            pendingFiles.add(file)
        }
        // Returns false whichever branch ran.
        return false
    }

    override fun transmit(fileList: List<String>, logRequest: BaseLogRequest) {
        Logger2.debug("CSDKLogger", "Attempt upload via agent")
        var isSuccess = true
        if (logRequest is LogRequest && logRequest.uploadToConsole) {
            val sdkManager = SDKManager.init(context)
            isSuccess = sdkManager.uploadApplicationLogs(fileList)
            Logger2.debug("CSDKLogger", "Attempted upload via agent $isSuccess")
        } else {
            pendingFiles.addAll(fileList)
        }

        // The non-console path leaves isSuccess true, so it always completes; only a failed
        // console upload reaches onError.
        if (isSuccess) {
            complete()
        } else {
            onError(Throwable("Unable to process logs"))
        }
    }

    override fun onError(th: Throwable) {
        Logger2.error("CSDKLogger", "Log upload failed with error: ${th.message}")
        // Resumes with success rather than failure, so the awaiting caller still gets whatever
        // files were collected.
        continuation?.resumeWith(Result.success(pendingFiles))
        continuation = null
    }
}
