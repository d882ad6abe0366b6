package com.jalvidor.common.app.locked

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.PersistableBundle
import app.di4.AppComponent
import app.locked.sync.JS_ACTION_TAG
import app.locked.sync.LockedAction
import app.logging11.Logger2

/***
 *
 * Locked action for scheduling a job that should be run only after the device is unlocked.
 */
class ScheduleJobAction : LockedAction {

    private constructor(intent: Intent) : super(intent)

    constructor(intentParcel: String) : super(intentParcel)

    override val type: Int
        get() = 5

    /**
     * This schedules a job with an override deadline of 1 second, so that the job
     * scheduler runs it soon after the device is unlocked.
     */
    override fun executeAction() {
        // Null or empty extras make this a no-op.
        intent.extras?.let {
            if (!it.isEmpty) {
                val jobService = it.getParcelable<ComponentName>("extraJobService")
                val extras = it.getParcelable<PersistableBundle>("extraJobExtras")
                val jobId = it.getInt("extraJobId", -1)
                // Both values are required; a missing id reads as -1.
                if (jobId == -1 || jobService == null) {
                    Logger2.error(
                        JS_ACTION_TAG,
                        "Invalid job with jobId: " + jobId + " and jobService: "
                                + jobService + "."
                    )
                    return
                }

                val jobScheduler = AppComponent.get().appContext().getSystemService(
                    Context.JOB_SCHEDULER_SERVICE
                ) as JobScheduler

                // With no other constraints, the 1,000 ms override deadline makes the job run
                // within about a second. Scheduling an id that is already pending replaces that
                // job.
                val builder = JobInfo.Builder(jobId, jobService)
                    .setOverrideDeadline(1_000L)

                // Only the id, service and extras carry over; other settings of the original job
                // are not rebuilt.
                if (extras != null) {
                    builder.setExtras(extras)
                }

                jobScheduler.schedule(builder.build())
            }
        }
    }

    companion object {
        /**
         * Creates a new [LockedAction] which schedules the given job when the user unlocks the
         * device.
         */
        fun create(jobService: ComponentName, jobParams: JobParameters): ScheduleJobAction {
            // These keys must match the ones read in execute.
            val intent = Intent()
            intent.putExtra("extraJobService", jobService)
            intent.putExtra("extraJobExtras", jobParams.extras)
            intent.putExtra("extraJobId", jobParams.jobId)
            return ScheduleJobAction(intent)
        }
    }
}
