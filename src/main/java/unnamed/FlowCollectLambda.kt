/*
 * Suspend callable that ignores its coroutine scope and tells the held fragment to save its
 * selected images.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import fenletro.FenleTroDialogFragment

class FlowCollectLambda(private val fragment: FenleTroDialogFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.saveSelectedImages()
    }
}
