/*
 * Listener for privacy UI events; only onCancel and onProgress need implementing.
 */
package app.contract

interface PrivacyCallbacks {
    fun onShown() {}

    fun onCancel()

    fun onHidden() {}

    fun onError(message: String) {}

    fun onProgress(percentage: Int)
}
