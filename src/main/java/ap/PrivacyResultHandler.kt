package ap

import android.app.Activity

/**
 * Handles the privacy result
 */
abstract class PrivacyResultHandler {
    /**
     * Handles the privacy result received
     * @param result [PrivacyStatusResult] to handle
     */
    abstract fun handleResult(result: PrivacyStatusResult)

    /**
     *
     * Dispatches the result; by default it is handed to [handleResult]
     * @param result [PrivacyStatusResult] to act upon based on whether
     * privacy consent is required or not.
     */
    open fun dispatchResult(result: PrivacyStatusResult, privacyActivity: Activity) {
        // privacyActivity is ignored by default; subclasses that need it override dispatchResult
        // rather than handleResult.
        handleResult(result)
    }
}
