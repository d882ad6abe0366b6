package drafts

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import com.jalvidor.common.logging.LogTags
import com.jalvidor.service.EasDraftUpgradeService
import logging.Logger
import platform.PlatformUtils

/**
 * The log tag of the drafts upgrade and the start of its job, EasDraftUpgradeService (the one-time
 * draft sync of Exchange accounts that DraftSyncUpgrader starts).
 */
object DraftLogTags {

    /** The job id of EasDraftUpgradeService: the next free id after the other upgrade jobs' 2010-2012. */
    private const val JOB_ID = 2013

    private val TAG: String = LogTags.prefixTag("DraftUpgrade")

    @JvmStatic
    fun tag(): String = TAG

    /**
     * Schedules the draft upgrade job once, as DelegatedCalendarUpgradeJob.schedule does its own:
     * kept across reboots, on any network.
     */
    @JvmStatic
    fun startDraftSync(context: Context) {
        val scheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        if (scheduler.getPendingJob(JOB_ID) != null) {
            Logger.info(TAG, "Not scheduling the draft sync upgrade as it's already scheduled")
            return
        }
        try {
            val builder = JobInfo.Builder(JOB_ID, ComponentName(context, EasDraftUpgradeService::class.java))
                .setPersisted(true)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
            if (PlatformUtils.supportsImportantWhileForeground()) {
                builder.setImportantWhileForeground(true)
            }
            scheduler.schedule(builder.build())
            Logger.debug(TAG, "Draft sync upgrade scheduled")
        } catch (e: IllegalArgumentException) {
            Logger.warn(TAG, "Unable to schedule the draft sync upgrade", e)
        } catch (e: IllegalStateException) {
            Logger.warn(TAG, "Unable to schedule the draft sync upgrade", e)
        }
    }
}
