/*
 * Copies a launcher event out of the work input into a Bundle and hands it, along with the
 * "message_type" string, to the application's event listener, then reports success. The type is
 * null when that key is absent, and nothing is delivered when no listener is available.
 */
package com.lanrilor.event

import android.content.Context
import android.os.Bundle
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.util2.Logger2

class LauncherEventWorker(ctx: Context, params: WorkerParameters) :
    WSEventWorker(ctx, params) {

    override fun doEventWork(): Result {
        val launcherEventType = inputData.getString(
            "message_type"
        )
        Logger2.info(TAG,"Handling launcher event of type: $launcherEventType")
        val eventData = Bundle()
        // Only keys present with the expected value type are copied.
        if (inputData.hasKeyWithValueOfType("status_code", Int::class.javaObjectType)) {
            // The -1 default is never used here, because the type check above has already
            // confirmed that an Int is stored.
            eventData.putInt("status_code", inputData.getInt("status_code", -1))
        }
        if (inputData.hasKeyWithValueOfType("failure_message", String::class.java)) {
            eventData.putString("failure_message", inputData.getString("failure_message"))
        }
        if (inputData.hasKeyWithValueOfType("launcher_state", String::class.java)) {
            eventData.putString("launcher_state", inputData.getString("launcher_state"))
        }
        eventListener?.onLauncherEvent(launcherEventType, eventData)
        return Result.success()
    }
    companion object {
        private const val TAG = "LauncherEventWorker"
    }
}
