/*
 * Runs on every upgrade. Installs coming from a version below 449 first start an asynchronous EAS
 * version support update. After that it always looks for pending job 1001, cancels it and
 * schedules it again. It then stores a preference flag that is true when the job is missing, when
 * scheduling returns RESULT_FAILURE, or when scheduling throws. Every other pending job is only
 * left as a breadcrumb. The single local markSchedulerFailed collects the outcome and is written
 * once at the end of that branch.
 */
package app.upgrade

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.Context
import app.di4.AppComponent
import app.logging11.Logger2
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.prefs.EmailPreferences
import exchange.ops.EasVersionSupportUpdater

/**
 * Upgrade delegate class responsible for rescheduling the EAS option job (id 1001)
 * and recording whether scheduling it failed.
 *
 *
 * @property callerContext The context.
 *
 * @constructor Construct a new [EasSchedulerUpgradeDelegate] with the given [callerContext].
 *
 */
class EasSchedulerUpgradeDelegate(
        private val callerContext: Context
) : UpgradeDelegate {

    private val logTag = LogTags.prefixTag("EasSchedulerUpgradeDelegate")

    /**
     * Only the version-support step depends on fromVersion; the job check below runs on every
     * upgrade.
     */
    override fun upgrade(fromVersion: Int) {
        val emailPreferences: EmailPreferences = EmailPreferences.getInstance(callerContext)
        if (fromVersion < 449) {
            val supportUpdater = EasVersionSupportUpdater(callerContext)
            supportUpdater.runUpgradeAsync()
        }

        val jobScheduler = callerContext.getSystemService(Context.JOB_SCHEDULER_SERVICE)
               as JobScheduler
        val jobs: MutableList<JobInfo> = jobScheduler.allPendingJobs
        // With no pending jobs at all, the else branch records a failure directly.
        if (jobs.size != 0) {
            // If we don't have the job that we are looking for, then mark
            // as 'immediately' call the setMarkEasOptionScheduleFailed : true

            var markSchedulerFailed = true
            // This check always passes inside this branch because size is already known to be
            // non-zero.
            if (jobs.isNotEmpty()) {
                // Check if we have our job
                var isEasOptionJobScheduled = false
                val jobIter = jobs.iterator()
                while (jobIter.hasNext()) {
                    val jobItem: JobInfo = jobIter.next()

                    // This first pass only detects whether job 1001 is present, so nothing is
                    // cancelled unless it exists.
                    if (jobItem.id == 1001) {
                        isEasOptionJobScheduled = true
                        break
                    }
                }
                // If job 1001 is absent, markSchedulerFailed keeps its initial true value.
                if (isEasOptionJobScheduled) {
                    markSchedulerFailed = false
                    // This second pass visits every pending job so that each one is logged as a
                    // breadcrumb, but only job 1001 is cancelled and rescheduled.
                    val jobIter2 = jobs.iterator()
                    while (jobIter2.hasNext()) {
                        val jobItem: JobInfo = jobIter2.next()
                        val injector = AppComponent.operations()
                        injector.logCallback.leaveBreadcrumb(jobItem.toString())
                        try {
                            if (jobItem.id == 1001) {
                                Logger2.debug(logTag, "JobScheduler JobInfo (%d) is going to be rescheduled ", jobItem.id)
                                // The same JobInfo is scheduled again right after it is cancelled.
                                // A RESULT_FAILURE turns the flag back to true after it was
                                // cleared above.
                                jobScheduler.cancel(jobItem.id)

                                if (jobScheduler.schedule(jobItem) == JobScheduler.RESULT_FAILURE) {
                                    markSchedulerFailed = true
                                }
                            }

                        } catch (iae: IllegalArgumentException) {
                            Logger2.error(logTag, iae, "Unable to schedule job")
                            // Only failures on job 1001 change the flag.
                            if (jobItem.id == 1001) {
                                markSchedulerFailed = true
                            }
                        } catch (ise: IllegalStateException) {
                            Logger2.error(logTag, ise, "Unable to schedule job")
                            if (jobItem.id == 1001) {
                                markSchedulerFailed = true
                            }
                        }
                    }
                }
            }

            // For example, pending jobs 5 and 1001 with a successful reschedule store false, while
            // pending job 5 alone stores true.
            emailPreferences.setMarkEasOptionScheduleFailed(markSchedulerFailed)
        } else {
            // mark as true when we have no JobIDs
            emailPreferences.setMarkEasOptionScheduleFailed(true)
        }
    }

}
