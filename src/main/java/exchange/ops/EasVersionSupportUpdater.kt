/*
 * Finds Exchange accounts whose server reports EAS 16.1 and moves them to that version, in two
 * passes that share a set of account ids stored in EmailPreferences. updateProtocolVersions probes
 * each loaded Exchange account below 16.1 with an OptionsOperation and overwrites the stored set
 * with the ids that answered 16.1. upgradeExchangeAccounts later reloads the accounts and, for
 * each stored id, writes the new version, refreshes account state, resets calendar and mailbox
 * sync state and requests syncs, removing the id once done. scheduleEasUpgradeCheckJob registers a
 * daily persisted job with id 1001 that runs EasOptionJobSchedulerService, and when this object is
 * built for a job, both async entry points call jobFinished after their work.
 */
package exchange.ops

import android.app.AlarmManager
import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.os.Bundle
import app.di4.AppComponent
import app.di.ContentResolverFacade
import app.lifecycle.SyncEvent
import logging.Logger
import com.jalvidor.common.calendar.contract.CalendarUris
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.prefs.EmailPreferences
import com.jalvidor.email.provider.EmailProvider
import com.jalvidor.email.service.AccountChecker
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.Mailbox
import com.jalvidor.service.EasOptionJobSchedulerService
import concurrency.Tasks
import exchange.protocol.EasProtocol
import exchange.sync.CalendarSync
import smime.hasPendingJob

/**
 * Checks which Exchange accounts can support EAS 16.1 and upgrades them.
 *
 * The ids of the accounts whose server supports EAS 16.1 are stored in the preferences
 * and those accounts are upgraded by [triggerSupport].
 */
open class EasVersionSupportUpdater @JvmOverloads constructor(
    val context: Context,
    /* These values are non null for jobs , otherwise null */
    private var jobService: JobService? = null,
    private var jobParameters: JobParameters? = null
) {

    /**
     * Told through onUpgradeComplete at the end of every updateProtocolVersions pass, whether or
     * not any account qualified; setCallback assigns this same field.
     */
    var listener: UpgradeCallback? = null

    /** Boolean to track whether or not this check has been stopped.  */
    var isStopped: Boolean = false

    /**
     * Upgrade the marked accounts on the low priority thread pool
     */
    fun triggerSupport() {
        Logger.debug(logTag, "TriggerSupport called")
        // Both the upgrade and jobFinished run on the pool thread, so the job is reported finished
        // only after every marked account was handled; jobService is null outside jobs, so nothing
        // is reported then, and false asks the scheduler not to reschedule this run.
        Tasks.submitLowPriority {
            upgradeExchangeAccounts()
            jobService?.jobFinished(jobParameters, false)
        }
    }

    /**
     * Replaces the whole stored set, so callers must pass the complete remaining set, not just the
     * ids that changed.
     */
    private fun saveUpgradedAccountIds(idList: Set<String>) {
        val emailPrefs = EmailPreferences.getInstance(context)
        emailPrefs.markEasUpgradeSupport = idList
    }

    fun scheduleEasUpgradeCheckJob() {
        Logger.debug(logTag, "scheduleEasUpgradeCheckJob called")

        // Returns without scheduling or touching preferences when the service is unavailable or is
        // not a JobScheduler.
        val scheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as? JobScheduler ?: return

        // check if the jobId has been scheduled already or not, if yes, return
        val jobScheduleExist = scheduler.hasPendingJob(1001)
        // The job service has atleast one job with the provided id, so return
        if (jobScheduleExist) {
            // When job 1001 is already pending, the stored failure flag keeps its previous value.
            Logger.debug(logTag, "1001 is already scheduled. Ignoring")
            return
        }

        val jobBuilder = JobInfo.Builder(
            1001,
            ComponentName(context.packageName, EasOptionJobSchedulerService::class.java.name)
        )

        // The job runs at most once a day, survives reboots, needs any network connection, and
        // after a failed run backs off linearly from one hour.
        jobBuilder.setPeriodic(AlarmManager.INTERVAL_DAY)
        jobBuilder.setPersisted(true)
        jobBuilder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
        jobBuilder.setBackoffCriteria(AlarmManager.INTERVAL_HOUR, JobInfo.BACKOFF_POLICY_LINEAR)

        // An IllegalStateException from schedule is treated like RESULT_FAILURE, so both outcomes
        // end up in the stored failure flag instead of propagating.
        val result = try {
            scheduler.schedule(jobBuilder.build())
        } catch (ex: IllegalStateException) {
            Logger.errorWithThrowable(logTag, ex, "Failed to schedule job")
            JobScheduler.RESULT_FAILURE
        }
        val scheduleFailed = result == JobScheduler.RESULT_FAILURE

        val appContext = context
        val emailPrefs = EmailPreferences.getInstance(appContext)
        // Records only this attempt's outcome, so a successful schedule clears a flag left by an
        // earlier failure.
        emailPrefs.setMarkEasOptionScheduleFailed(scheduleFailed)

        Logger.debug(
            logTag, "Scheduling job %d in JobScheduler has %s", 1001,
            if (scheduleFailed) "failed" else "succeeded"
        )
    }


    fun setCallback(listener: UpgradeCallback?) {
        this.listener = listener
    }

    /**
     * Loads all Exchange accounts that are not on hold.
     */
    private fun loadExchangeAccounts(): MutableList<Account> {
        // The selection keeps rows whose flags have the bit with value 16 clear and whose
        // accountType equals the ordinal of Account.Type.EXCHANGE; a null cursor yields an empty
        // list.
        val accountList = mutableListOf<Account>()
        context.contentResolver.query(
            Account.CONTENT_URI,
            Account.CONTENT_PROJECTION,
            "flags & 16= 0 AND accountType IN (?) ",
            arrayOf(Account.Type.EXCHANGE.ordinal.toString()),
            null
        )?.use { c ->
            while (c.moveToNext()) {
                val account = Account()
                account.restoreFromCursor(c)
                accountList.add(account)
            }
        }
        return accountList
    }

    /**
     * Upgrades the accounts that were marked as supporting EAS 16.1
     */
    @v.k1_2
    @v.l1_2
    fun upgradeExchangeAccounts() {
        val accountList = loadExchangeAccounts()
        val idsOfUpgradedAccounts = EmailPreferences.getInstance(context).markEasUpgradeSupport
        // Only accounts that are both loaded now and present in the stored set are upgraded;
        // stored ids with no matching account stay in the set.
        val accounts = accountList.filter {
            idsOfUpgradedAccounts.contains(it.id.toString())
        }
        for (account in accounts) {
            // After each success the id is removed and the shortened set saved right away, so a
            // run cut short does not upgrade that account again; a failed upgrade keeps its id for
            // a later run, and each success posts its own SyncEvent and clears the
            // unmanaged-account flag.
            val upgraded = upgradeAccount(account)
            if (upgraded) {
                postSyncEvent()
                idsOfUpgradedAccounts.remove(account.id.toString())
                saveUpgradedAccountIds(idsOfUpgradedAccounts!!)
                EmailPreferences.getInstance(context).setEasUpgradeHasUnmanagedAccount(false)
            }
        }
    }

    private fun findSystemAccount(account: Account): android.accounts.Account? {
        // Null when AccountChecker has no service info for the id; the account type from that info
        // selects the AccountManager account.
        val accountInfo = AccountChecker.getServiceInfo(this.context, account.id) ?: return null
        return account.getAccountManagerAccount(accountInfo.accountType)
    }

    @v.k1_2
    open fun postSyncEvent() {
        val eventBus = AppComponent.get().eventBus()
        eventBus.post(SyncEvent())
    }

    /**
     * Set the protocol version of the account on the database to 16.1.
     */
    fun markProtocolVersion(accountId: Long) {
        // The row URI limits the update to this one account; the number of rows updated is
        // ignored.
        val accountUri = ContentUris.withAppendedId(Account.CONTENT_URI, accountId)
        val cv = ContentValues(1)
        cv.put("protocolVersion", "16.1")
        context.contentResolver.update(accountUri, cv, null, null)
    }

    /**
     * Perform an upgrade of an Exchange Account to EAS 16.1 and request a sync of it.
     *
     * @param account that needs to be upgraded
     * @return true if the account was upgraded
     */
    @v.k1_2
    open fun upgradeAccount(account: Account?): Boolean {
        if (account == null) {
            return false
        }
        Logger.debug(logTag, "Starting Eas upgrade")
        // The version is written before the system account lookup, so a false return for a missing
        // system account still leaves the row at 16.1; state is refreshed and sync keys reset
        // before either sync is requested.
        markProtocolVersion(account.id)
        val systemAccount = findSystemAccount(account) ?: return false
        refreshAccountState(account)
        resetMailboxSyncKeys(account)
        requestProviderSync(systemAccount)
        requestAccountSync(account, systemAccount)
        return true
    }

    private fun requestProviderSync(systemAccount: android.accounts.Account) {
        // Manual, expedited sync of the email provider authority, with retries still allowed
        // because do-not-retry is false.
        val args = Bundle(3)
        args.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true)
        args.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true)
        args.putBoolean(ContentResolver.SYNC_EXTRAS_DO_NOT_RETRY, false)
        ContentResolverFacade.requestSync(systemAccount, "com.jalvidor.email.provider", args)
    }

    private fun requestAccountSync(account: Account, systemAccount: android.accounts.Account) {
        val args = Bundle(3)
        args.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true)
        args.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true)
        args.putBoolean(ContentResolver.SYNC_EXTRAS_DO_NOT_RETRY, false)
        // Same extras as the provider sync, but for the calendar authority that CalendarUris
        // derives from this account.
        ContentResolverFacade.requestSync(systemAccount, CalendarUris.getAuthority(account), args)
    }

    private fun resetMailboxSyncKeys(account: Account) {
        // Each calendar row matching the account's email address is reset through CalendarSync,
        // then this account's mailboxes of type 65 get syncKey "0".
        context.contentResolver.query(
                CalendarUris.getCalendarsUri(account),
                arrayOf("_id"),
                "account_name=?",
                arrayOf(account.emailAddress),
                null)?.use { c ->
            while (c.moveToNext()) {
                val calendarId = c.getLong(0)
                CalendarSync.resetCalendarSync(context, calendarId, account)
            }
        }

        val values = ContentValues(1)
        values.put("syncKey", "0")
        context.contentResolver.update(
                Mailbox.CONTENT_URI, values, "accountKey =? AND type = 65", arrayOf(account.id.toString()))
    }

    @v.k1_2
    fun refreshAccountState(account: Account): Int {
        // Returns what EmailProvider.refreshAccountState reports for the id; upgradeAccount
        // ignores this value.
        return EmailProvider.refreshAccountState(context, account.id.toString())
    }

    /**
     * Given all EAS accounts not running on the 16.1 support level check whether their server
     * supports 16.1.
     *
     * The output of this is a list of account id's that should be upgraded to 16.1
     */
    @v.k1_2
    fun updateProtocolVersions() {
        val opsPreferences = EmailPreferences.getInstance(context)
        val accountList = loadExchangeAccounts()
        // Built fresh each pass, so the stored set ends up holding only ids found now; earlier ids
        // not yet upgraded are dropped unless they qualify again.
        val upgradedIds = hashSetOf<String>()


        for (account in accountList) {
            // Stopping ends the loop, yet the ids gathered so far are still saved and the listener
            // is still called.
            if (isStopped) {
                break
            }
            if (EasProtocol.isBelow16_1(account.protocolVersion)) {
                Logger.debug(logTag, "Got account less then default protocol version ")
                // The probe runs synchronously on the calling thread; createProtocolHelper is
                // open, so subclasses can supply the operation, and only a version EasProtocol
                // recognises as 16.1 marks the account.
                val op = createProtocolHelper(account)
                val version = op.versionIfSuccessful
                if (EasProtocol.isVersion16_1(version)) {
                    upgradedIds += account.id.toString()
                    // Set by any qualifying unmanaged account and never cleared in this method;
                    // only a successful upgrade clears it.
                    if (!account.isManaged) {
                        opsPreferences.setEasUpgradeHasUnmanagedAccount(true)
                    }
                }
            }
        }

        // Saved even when empty, which clears marks left by earlier passes.
        opsPreferences.markEasUpgradeSupport = upgradedIds

        if (upgradedIds.isNotEmpty()) {
            // Recorded once per pass with any qualifying account, not once per account.
            AppComponent.get().stats().recordEvent("Draft sync upgrade")
        }

        listener?.onUpgradeComplete()
    }

    @v.k1_2
    open fun createProtocolHelper(account: Account?): OptionsOperation {
        // Throws NullPointerException for a null account; updateProtocolVersions only passes
        // accounts it loaded from the cursor.
        return OptionsOperation(context, account!!)
    }

    /**
     * Run the supportability check on the low priority thread pool.
     */
    fun runUpgradeAsync() {
        // jobFinished runs after updateProtocolVersions has told the listener, on the same pool
        // thread.
        Tasks.submitLowPriority {
            Logger.debug(logTag, "Marking Updated EasProtocol Accounts")
            updateProtocolVersions()
            jobService?.jobFinished(jobParameters, false)
        }
    }

    companion object {
        /**
         * JvmStatic exposes the tag as a static getter for Java callers.
         */
        @JvmStatic
        val logTag: String = LogTags.prefixTag("EasVersionSupportUpdater")
    }

    /**
     * Installed with setCallback and invoked on whichever thread ran updateProtocolVersions.
     */
    interface UpgradeCallback {
        fun onUpgradeComplete()
    }
}
