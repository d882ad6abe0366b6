/*
 * Clears stored diagnostic data, keeping only the entries DiagnosticDataRegistry marks as
 * retained, then continues the chain. handle returns at once, and the wipe and the next handler
 * both run in a coroutine on the IO dispatcher.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers

import app.SdkModule
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import com.ws1.diagnostic.storage.DiagnosticDataStore
import diagnostic.DiagnosticDataRegistry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.util2.Logger2

class DiagnosticDataWipeHandler : SdkBaseHandler() {

    override fun handle(model: SDKDataModel?) {
        CoroutineScope(Dispatchers.IO).launch {
            val startTime = System.currentTimeMillis()
            try {
                Logger2.info(TAG_DIAGNOSTIC_DATA_WIPE, "Starting diagnostic data wipe start")
                val diagnosticStoreResolve: DiagnosticDataStore = SdkModule.resolve(DiagnosticDataStore::class.java)
                // Any exception here, including one from resolving the store, is logged and
                // swallowed.
                diagnosticStoreResolve.removeAllExcept(DiagnosticDataRegistry.retained())
            } catch (e: Exception) {
                Logger2.error(TAG_DIAGNOSTIC_DATA_WIPE, "Failed to wipe diagnostic data", e)
            } finally {
                val timeTaken = System.currentTimeMillis() - startTime
                Logger2.info(TAG_DIAGNOSTIC_DATA_WIPE, "Diagnostic data wipe complete, proceeding with unenrollment chain. Time taken: $timeTaken ms")
                // Because this is in finally, the next handler runs whether or not the wipe
                // succeeded, and it runs on an IO thread.
                handleNextHandler(model)
            }
        }
    }

    companion object {
        private const val TAG_DIAGNOSTIC_DATA_WIPE = "DiagnosticDataWipe"
    }
}
