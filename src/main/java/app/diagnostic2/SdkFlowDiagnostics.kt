/*
 * Records SDK startup diagnostics (login failure, OpenSSL native library load and SecureDB
 * opening) into the data store, one updateAsync call per method. Each method wraps its work in
 * try/catch and logs any Exception under the SDKFlowStates tag, so a recording problem never
 * propagates to the caller. The two timing methods share one rule: a startTime of zero or less
 * means no measurement, and both the start and elapsed values are stored as 0.
 */
package app.diagnostic2

import app.util2.Logger2
import com.lanrilor.crypto.openssl.LibLoadState
import com.lanrilor.sdk.LanriLorSDKException
import com.ws1.diagnostic.model.DiagnosticState
import com.ws1.diagnostic.storage.DiagnosticDataStore
import oyb.AipLabelViewModel

/**
 * Diagnostic helpers for recording SDK initialization status
 * into diagnostic storage.
 */
class SdkFlowDiagnostics(
    private val dataStore: DiagnosticDataStore
) {
    /**
     * Record a login failure from LanriLor SDK login.
     */
    fun recordLoginFailure(e: LanriLorSDKException) {
        try {
            // Stores the enum constant's name as the error code, and an empty string when the
            // exception has no message.
            val reason = e.statusCode.name
            val message = e.message ?: ""
            dataStore.updateAsync {
                this[AipLabelViewModel.loginErrorCodeKey()] = reason
                this[AipLabelViewModel.loginErrorMessageKey()] = message
            }
        } catch (ex: Exception) {
            // Only exceptions thrown before updateAsync returns reach this catch.
            Logger2.error(LOG_TAG, "Failed to record login failure diagnostic: ${ex.message ?: ""}")
        }
    }

    /**
     * Record OpenSSL native library load diagnostic.
     */
    fun recordOpenSslDiagnostic(
        state: LibLoadState,
        startTime: Long = 0,
        errorInfo: String? = null,
    ) {
        try {
            Logger2.debug(LOG_TAG, "Recording OpenSSL diagnostic: state=${state.name}, startTime=$startTime")
            // Elapsed time is computed at call time, outside the update block. For example,
            // startTime=1000 with a current time of 1250 stores elapsed 250 and start 1000, while
            // startTime=0 stores 0 for both.
            val elapsed = if (startTime > 0) System.currentTimeMillis() - startTime else 0L
            val actualStartTime = if (startTime > 0) startTime else 0L

            dataStore.updateAsync {
                this[AipLabelViewModel.openSslElapsedKey()] = elapsed
                this[AipLabelViewModel.openSslStartKey()] = actualStartTime
                this[AipLabelViewModel.openSslStateKey()] = state.name
                // A null errorInfo is stored as "N/A", so the message key always holds text after
                // this update.
                this[AipLabelViewModel.openSslMessageKey()] = errorInfo ?: "N/A"
            }
        } catch (e: Exception) {
            Logger2.error(LOG_TAG, "Failed to record OpenSSL diagnostic: ${e.message ?: ""}")
        }
    }

    /**
     * Record SecureDB opening diagnostic.
     */
    fun recordSecureDbDiagnostic(
        state: DiagnosticState,
        startTime: Long = 0,
    ) {
        try {
            // Same timing rule as the OpenSSL record: a non-positive startTime stores 0 for both
            // start and elapsed.
            val elapsed = if (startTime > 0) System.currentTimeMillis() - startTime else 0L
            val actualStartTime = if (startTime > 0) startTime else 0L

            dataStore.updateAsync {
                this[AipLabelViewModel.secureDbElapsedKey()] = elapsed
                this[AipLabelViewModel.secureDbStartKey()] = actualStartTime
                this[AipLabelViewModel.secureDbStateKey()] = state.name
            }
        } catch (e: Exception) {
            Logger2.error(LOG_TAG, "Failed to record SecureDB diagnostic: ${e.message ?: ""}")
        }
    }

    companion object {
        private const val LOG_TAG = "SDKFlowStates"
    }
}
