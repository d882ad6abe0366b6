package com.lanrilor.event

import android.content.Context
import androidx.work.Data
import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.util2.Logger2
import app.util2.bundleToMap
import com.lanrilor.storage.SessionDataService
import java.util.concurrent.TimeUnit

/**
 * The read side of SetSessionDataWorker: answers a SessionDataService.enqueueGet with the session
 * data stored under the requested name. Its output holds the name under "name" and the data's
 * values beside it; SessionWorkObserver hands them back to the caller's callback.
 */
class GetSessionDataWorker(
    val context: Context,
    val workerParameters: WorkerParameters,
) : Worker(context, workerParameters) {

    override fun onStopped() {
        super.onStopped()
        Logger2.info(TAG, "Stopped for ${isStopped} ${id}")
    }

    override fun doWork(): Result {
        val action = inputData.getString(SessionDataService.KEY_NAME)
        Logger2.info(TAG, "Handle get action for ${action} ${isStopped} ${id}")
        if (action == null || isStopped) {
            Logger2.debug(TAG, "Worker failed ${isStopped} ${id}")
            return Result.failure()
        }
        val service = SessionDataService.getInstance()
        // A map lost with its process comes back from the alarm that keeps it.
        service.restoreFromAlarm(context)
        val data = try {
            service.awaitData(action, WAIT_SECONDS, TimeUnit.SECONDS)
        } catch (e: InterruptedException) {
            Logger2.error(TAG, "could not get data $action", e)
            return Result.failure()
        }
        val output = Data.Builder().putString(SessionDataService.KEY_NAME, action)
        data.bundleToMap()?.let { output.putAll(it) }
        return Result.success(output.build())
    }

    companion object {
        private const val TAG = "GetSessionDataEW"

        /** The same wait as SessionDataService.storeAndSync allows for a write. */
        private const val WAIT_SECONDS = 10
    }
}
