/*
 * Coroutine entry point that asks the dialog fragment to save its selected images.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import fenletro.FenleTroDialogFragment

class SuspendWaitLambda(private val worker: FenleTroDialogFragment) {
    @JvmName("invoke")
    suspend operator fun invoke(scope: CoroutineScope) {
        worker.saveSelectedImages()
    }
}
