/*
 * Deletes stored Graph user photo data through the account operations from the object graph,
 * either for one account id or for all of them. The Async functions hand the suspend ones to
 * executeAsync in the caller's scope. Only the per-account delete switches dispatcher; deleteAll
 * runs on the calling context.
 */
package app.contacts

import androidx.annotation.VisibleForTesting
import app.coroutines.executeAsync
import app.di4.AppComponent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object MSGraphUserPhotoDeleter {
    /**
     * Tests may replace this, and the default parameters below read it again at each call.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    var dispatcher : CoroutineDispatcher = Dispatchers.IO

    suspend fun deleteMSGraphUserPhotoForAccountSuspend(accountId: Int, dispatcher: CoroutineDispatcher = this.dispatcher) {
        withContext(dispatcher) {
            val operations = AppComponent.getObjectGraph().graphUserOperationsHolder.userOperations.account()
            operations.delete(accountId)
        }
    }

    suspend fun deleteMSGraphUserPhotosSuspend() {
        AppComponent.getObjectGraph().graphUserOperationsHolder.userOperations.account().deleteAll()
    }

    @JvmOverloads
    fun deleteMSGraphUserPhotoForAccountAsync(scope: CoroutineScope, accountId: Int, dispatcher: CoroutineDispatcher = this.dispatcher)
            = executeAsync(scope) { deleteMSGraphUserPhotoForAccountSuspend(accountId, dispatcher) }

    fun deleteMSGraphUserPhotosAsync(scope: CoroutineScope)
            = executeAsync(scope) { deleteMSGraphUserPhotosSuspend() }
}
