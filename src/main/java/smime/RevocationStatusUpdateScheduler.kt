package smime

import android.app.job.JobScheduler
import com.jalvidor.common.logging.LogTags

val LOG_TAG: String = LogTags.prefixTag("OCSPScheduler")

/**
 * Helper to get log tag.
 */
internal val logTag: String get() = LOG_TAG

/**
 * Helper method to determine that job is already exists.
 */
fun JobScheduler.hasPendingJob(jobId : Int) : Boolean {
    val allPendingJobs = this.allPendingJobs
    // True only when a pending job has exactly this id. An empty list gives false.
    if (allPendingJobs.isNotEmpty() && allPendingJobs.any { it.id == jobId }) return true
    return false
}
