/*
 * Performs ENS re-registration for one account as a one-off WorkManager task that waits for a
 * connected network. enqueueReregister builds the request with buildRequest, which stores the
 * account id in the input data under the same key that doWork reads. It then hands the request to
 * enqueueWork. doWork rejects a missing id and otherwise delegates to the ENS state manager's
 * reRegister.
 */
package com.jalvidor.pushnotification.ens

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.Operation
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.jalvidor.common.logging.LogTags
import app.di4.AppComponent
import app.logging11.Logger2

/**
 * The background work that handles the re-registration of the ENS server
 */
class EnsReregisterWorker
(appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {

    override fun doWork(): Result {
        Logger2.info(TAG, "doWork invoked.")
        // -1 marks a request built without an account id; such work fails rather than being
        // retried.
        val accountId = inputData.getLong("accountId", -1)
        if (accountId == -1L) {
            Logger2.error(TAG, "Invalid account id, worker returned failure.")
            return Result.failure()
        }
        val ensSyncManager = AppComponent.get().ensStateManager
        // Exceptions from reRegister are not caught here, so they reach WorkManager instead of
        // producing success.
        ensSyncManager.reRegister(accountId)
        Logger2.info(TAG, "EnsReregisterWorker is successful.")
        return Result.success()
    }

    companion object {

        val TAG = LogTags.prefixTag("ReregisterWorkr")

        @JvmStatic
        fun enqueueReregister(accountId: Long) {
            val appContext = AppComponent.get().appContext()
            val request = buildRequest(accountId)
            enqueueWork(appContext, request)
        }

        fun buildRequest(accountId: Long): OneTimeWorkRequest {
            val constraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            val data = Data.Builder()
                    .putLong("accountId", accountId)
                    .build()
            // The tag lets callers find or cancel every pending re-registration request together.
            return OneTimeWorkRequest.Builder(EnsReregisterWorker::class.java)
                    .setConstraints(constraints)
                    .setInputData(data)
                    .addTag(REQUEST_TAG)
                    .build()
        }

        const val REQUEST_TAG = "EnsReregisterWorkRequestTag"

        /**
         * This uses plain enqueue, not unique work, so each call adds another request even if one
         * for the same account is still pending.
         */
        fun enqueueWork(appContext: Context, request: OneTimeWorkRequest): Operation {
            return WorkManager
                    .getInstance(appContext)
                    .enqueue(request)
        }
    }
}
