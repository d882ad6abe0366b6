/*
 * Queued action that stores a job intent service's component and job id in its intent's extras
 * and, when executed, enqueues that intent with JobIntentService. create stamps the two extras and
 * is the only way to build one from an intent, while the string constructor rebuilds one from a
 * parcel string handled by LockedAction. lookupJobId reads the id from the target class's @JobId
 * annotation.
 */
package com.jalvidor.common.app.locked

import android.content.ComponentName
import android.content.Intent
import androidx.core.app.JobIntentService
import com.jalvidor.common.logging.LogTags
import app.di4.AppComponent
import app.locked.sync.JobId
import app.locked.sync.LockedAction
import app.logging11.LogRedactor
import app.logging11.Logger2
import v.f0_2
import v.k1_2

/***
 *
 * Locked actions corresponding to job intent services.
 */
class LockedJobIntentAction : LockedAction {

    val logTag: String = LogTags.prefixTag("JobIntntSrvcAct")

    /**
     * Private, so new instances from an intent go through create, which adds the required extras.
     */
    private constructor(intent: Intent) : super(intent)

    constructor(intentParcel: String) : super(intentParcel)

    override val type: Int
        get() = 6

    override fun executeAction() {
        val componentName: ComponentName? = intent.getParcelableExtra("extraJobIntentService")
        // A missing id extra reads as -1, and the action then does nothing and logs nothing.
        val jobId = intent.getIntExtra("extraJobIntentServiceId", -1)
        if (jobId != -1) {
            Logger2.debug(
                LogTags.LOG_TAG,
                "Enqueuing job with id=%s and intent=%s", jobId, LogRedactor.redactIntent(intent)
            )
            componentName?.let {
                // The enqueued intent still carries both extras added by create.
                JobIntentService.enqueueWork(
                    AppComponent.get().appContext(),
                    componentName, jobId, intent
                )
            } ?: Logger2.warn(logTag, "Could not enqueue work, jobService was null")
        }
    }

    companion object {
        // Stores the job service and its id in the intent extras.
        @JvmStatic
        fun create(
            jobIntentService: ComponentName,
            @f0_2(from = 1001L) jobId: Int,
            intent: Intent
        ):
                LockedJobIntentAction {
            // Writes the extras into the passed intent itself.
            intent.putExtra("extraJobIntentService", jobIntentService)
            intent.putExtra("extraJobIntentServiceId", jobId)
            return LockedJobIntentAction(intent)
        }

        @JvmStatic
        @k1_2
        fun lookupJobId(componentName: ComponentName): Int {
            return try {
                val clazz = Class.forName(componentName.className)
                val jobId = clazz.getAnnotation(JobId::class.java)
                // Ids of zero or below count as missing, e.g. an id of 0 yields -1.
                if (jobId != null && jobId.id > 0) {
                    jobId.id
                } else {
                    Logger2.warn(
                        LogTags.LOG_TAG,
                        "Job is not annotated with @JobId or didnot specify a value for id"
                    )
                    -1
                }
            } catch (cnf: ClassNotFoundException) {
                Logger2.errorWithThrowable(
                    LogTags.LOG_TAG,
                    cnf,
                    "Couldn't find class for the given component: %s",
                    componentName
                )
                -1
            }
        }
    }
}
