/*
 * Stores one named session action through SessionDataService and reports success, unless the
 * worker has already been stopped, in which case it stores nothing and fails. It extends Worker
 * directly rather than the event base class, so it has no session notification and no event
 * listener.
 */
package com.lanrilor.event

import android.content.Context
import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.lanrilor.storage.SessionDataService
import app.util2.Logger2
import util.mapToBundle

class SetSessionDataWorker(
    val context: Context,
    val workerParameters: WorkerParameters,
) : Worker(context, workerParameters) {

    override fun onStopped() {
        super.onStopped()
        Logger2.info(TAG, "Stopped for ${isStopped} ${id}")
    }

    override fun doWork(): Result {
        val action = inputData.getString("name")
        val data = inputData.keyValueMap
        Logger2.info(TAG, "Handle set action for ${action} ${isStopped} ${id}")
        return when (!isStopped) {
            true -> {
                // The "name" entry is the action itself, so every other input key becomes part of
                // the stored Bundle.
                val mappedData = data.filterKeys { it != "name" }
                SessionDataService.getInstance().storeAndSync(
                    context, action, mapToBundle(mappedData)
                )
                Result.success()
            }

            else -> {
                Logger2.debug(TAG, "Worker failed ${isStopped} ${id}")
                Result.failure()
            }
        }
    }
    companion object {
        private const val TAG = "SetSessionDataEW"
    }
}
