/*
 * Reports the end of the save-opt-in task from startPrivacy by calling onComplete on the weakly
 * held callback, whatever the outcome, if it is still reachable.
 */
package app.privacy3

import app.privacy3.PrivacyManager.PrivacyCallback
import app.task.FullCallback
import java.lang.ref.WeakReference

internal class StartCallback(
    private val callback: WeakReference<PrivacyCallback?>,
) : FullCallback<Boolean> {
    override fun onSuccess(result: Boolean) {
        callback.get()?.onComplete()
    }

    override fun onFailure(e: Exception) {
        callback.get()?.onComplete()
    }
}
