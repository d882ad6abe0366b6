package com.jalvidor.common.app.locked

import android.content.ComponentName
import android.content.Intent
import androidx.core.app.BoxerJobIntentService
import app.di4.AppComponent
import app.locked.sync.JobId

/***
 *
 * A [BoxerJobIntentService] implementation that ensures the processing of the start intent is
 * only processed if device is unlocked. If not, device is locked, the intent and the job to
 * process the intent is queued up.
 */
abstract class LockSafeJobIntentService : BoxerJobIntentService() {

    /**
     * This must name this service. It is stored with queued work so the work can be enqueued again
     * after unlock.
     */
    abstract val componentName: ComponentName

    override fun onHandleWork(intent: Intent) {
        // While the SDK is in its fatal "init failed" state the work is dropped, neither queued nor
        // run later (the check LockSafeJobSchedulerService makes before its lock check).
        if (AppComponent.get().sdkContextManager.isInitFailed) {
            // Don't even try processing this work
            return
        }
        if (AppComponent.get().lockManager().isLocked) {
            // readJobId throws if the subclass lacks @JobId, so that mistake surfaces only when
            // work arrives while the device is locked.
            AppComponent.get().lockedActionsQueue.add(
                LockedJobIntentAction.create(componentName, readJobId(javaClass), intent)
            )
        } else {
            processIntent(intent)
        }
    }

    /**
     * Sub classes must implement this to handle onHandleWork when the device is unlocked.
     */
    abstract fun processIntent(intent: Intent)

    companion object {
        @JvmStatic
        fun readJobId(clazz: Class<*>): Int {
            val jobId = clazz.getAnnotation(JobId::class.java) ?: throw
            IllegalStateException("Job must be annotated with @JobId")
            return jobId.id
        }
    }
}
