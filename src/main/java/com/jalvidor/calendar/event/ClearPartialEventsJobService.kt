package com.jalvidor.calendar.event

import android.accounts.Account
import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.PersistableBundle
import android.provider.CalendarContract
import androidx.annotation.VisibleForTesting
import com.jalvidor.common.calendar.contract.CalendarUrisByAuthority
import com.jalvidor.common.app.locked.LockSafeJobSchedulerService
import com.jalvidor.email.prefs.EmailPreferences
import concurrency.Tasks
import logging.Logger
import com.jalvidor.common.logging.LogTags
import app.di.ContentResolverFacade

/**
 * This class is responsible for removing partial events of an account. A job is scheduled
 * that will be called after a time period that matches the user's undo setting.
 *
 * After the job has removed any partial events, a sync is requested for the account.
 */
class ClearPartialEventsJobService : LockSafeJobSchedulerService()
{
    companion object
    {
        @VisibleForTesting
        val accountNameKey = "accountName"

        @VisibleForTesting
        val accountTypeKey = "accountType"

        /**
         * The key in the jobs [PersistableBundle] used to hold the authority.
         */
        @VisibleForTesting
        val authorityKey = "accountAuthority"

        /**
         * Parse out the values received from [EmailPreferences.getUndoDuration] and turn
         * it into a value in milliseconds that can be used in registering a job.
         *
         * Two seconds are added to the parsed duration.
         *
         * @param duration the string representation of the duration.
         */
        fun parseUndoDurationMillis(duration: String): Long
        {
            // Seconds, possibly fractional, become milliseconds plus a two second margin. For
            // example, "5" gives 7000 and "2.5" gives 4500. A string that is not a number throws
            // NumberFormatException.
            return (duration.toFloat() * 1000).toLong() + 2000L
        }

        fun scheduleClearJob(context: Context, accountName: String, accountType: String, authority: String)
        {
            val scheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

            //The job runs with the latency the user sets for undoing.
            val prefs  = EmailPreferences.getInstance(context)
            val undoDuration = parseUndoDurationMillis(prefs.undoDuration)

            val persistableBundle = PersistableBundle(3).apply {
                putString(accountNameKey, accountName)
                putString(accountTypeKey, accountType)
                putString(authorityKey, authority)
            }

            // The job id is fixed, so scheduling again replaces any pending job with this id,
            // along with its extras.
            val info = JobInfo.Builder(
                1101,
                ComponentName(context, ClearPartialEventsJobService::class.java)
            )
                .setPersisted(true)
                .setExtras(persistableBundle)
                .setMinimumLatency(undoDuration)
                .setOverrideDeadline(undoDuration + 1000)
                .build()

            scheduler.schedule(info)
        }
    }

    override fun getJobComponent(): ComponentName
    {
        return ComponentName(this, ClearPartialEventsJobService::class.java)
    }

    override fun runJob(params: JobParameters): Boolean
    {
        val environment = this
        // The delete runs off the main thread. Returning true tells the scheduler the job is still
        // running until jobFinished is called.
        Tasks.submitLowPriority {
            val extras = params.extras
            environment.deletePartialEvents(extras)

            // Passing false means the job is not rescheduled, even when the bundle was invalid and
            // nothing was deleted.
            environment.jobFinished(params, false)
        }

        return true
    }

    /**
     * Returning true asks the scheduler to run the job again if it is stopped before jobFinished.
     */
    override fun onStopJob(params: JobParameters?): Boolean
    {
        //nothing to do here
        return true
    }

    fun buildSyncAdapterUri(uri: Uri, accountName: String, accountType: String): Uri
    {
        // The calendar provider treats the caller as the sync adapter of this account only when
        // all three parameters are present.
        return uri.buildUpon().appendQueryParameter(
            CalendarContract.CALLER_IS_SYNCADAPTER,
            "true"
        )
            .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
            .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, accountType)
            .build()
    }

    /**
     * Removes the extended properties that mark partial events of the account in the bundle,
     * acting as its sync adapter. A sync is requested if any rows were removed.
     */
    @VisibleForTesting
    fun deletePartialEvents(bundle: PersistableBundle)
    {
        val authority = bundle.getString(authorityKey)
        val accountName = bundle.getString(accountNameKey)
        val accountType = bundle.getString(accountTypeKey)

        // With any value missing or empty, nothing is deleted and no sync is requested.
        if (authority.isNullOrEmpty() || accountName.isNullOrEmpty() || accountType.isNullOrEmpty())
        {
            Logger.error(LogTags.LOG_TAG, "Invalid data in bundle.")
            return
        }

        val contentResolver = applicationContext.contentResolver
        val eventsUri = buildSyncAdapterUri(
            CalendarUrisByAuthority.getExtendedPropertiesUri(authority),
            accountName,
            accountType
        )
        // Only extended property rows named "partialEvent" are removed. The count is the number of
        // rows deleted.
        val eventRowsRemoved = contentResolver.delete(
            eventsUri,
            CalendarContract.ExtendedProperties.NAME + "=?",
            arrayOf("partialEvent")
        )

        // No sync is requested when nothing was removed.
        if (eventRowsRemoved > 0)
        {
            requestSync(accountName, accountType, authority)
        }
    }

    /**
     * Queue a sync request for the account and authority.
     *
     * @see deletePartialEvents
     */
    fun requestSync(accountName: String, accountType: String, authority: String)
    {
        val bundle = Bundle(2).apply {
            // Force an expedited sync here.
            putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true)
            putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true)
        }

        val account = Account(accountName, accountType)
        ContentResolverFacade.requestSync(account, authority, bundle)
    }
}
