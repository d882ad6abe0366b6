package com.jalvidor.common.upgrade

import android.content.ContentUris
import android.content.Context
import androidx.annotation.Keep
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import com.jalvidor.common.crashreport.AccountCreationFailedException
import com.jalvidor.common.logging.LogTags
import com.jalvidor.common.utils.CaseInsensitiveString
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.Delegator
import com.jalvidor.exchange.ews.service.DelegatedCalendarUpgradeJob
import workspace.intelligence.CrashLogger
import app.datastore.DataStore
import datastore.GsonUtils
import priteria.GarsaVoRepository
import app.di4.AppComponent
import javax.inject.Inject
import log.Logger
import app.mail.store.CONTENT_URI as DelegatorMailboxContentUri

/**
 *  Upgrade delegate created for creating child accounts for delegated mailboxes after accounts
 *  have been upgraded
 */
internal open class DelegatedCalendarUpgradeDelegate(private val context: Context) : DataStore.DataStoreListener {

    /** The logging tag to use with this class. */
    private val logTag: String = LogTags.prefixTag("DlgCalUpgradeDel")

    /** Mapping containing version to count pair to track failures for each version **/
    @Keep
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    @DataStore.StoreKey(key = UPGRADE_STORE_KEY)
    data class Storage(
            var lastHandledVersionCode: Int,
            var failedVersions: MutableMap<Int, Int>
    )

    /** Helper to log crashes **/
    @Inject
    lateinit var crashLogger: CrashLogger

    /** Datastore used to persist the Storage value **/
    @Inject
    lateinit var dataStore: DataStore

    /** Instance of Storage used to persist values across app starts **/
    lateinit var storage: Storage

    init {
        // Injection has to run first, because restoreStorage reads through the injected dataStore.
        AppComponent.get().injectDelegatedCalendarUpgradeDelegate(this)
        restoreStorage()
        // The listener is added only after storage has been assigned, so onKeyChanged never runs
        // against an uninitialised storage.
        dataStore.addListener(UPGRADE_STORE_KEY, this)
    }

    /**
     * Creates child account for @parentAccount via @delegatorEmailAddress
     *
     * @param parentAccount on which @delegatorEmailAddress is delegated
     * @param delegatorEmailAddress email address of delegator
     * @return true if creation of child for @parentAccount succeeded
     */
    @VisibleForTesting
    open fun createChildAccount(parentAccount: Account, delegatorEmailAddress: String): Boolean {
        return GarsaVoRepository().addDelegatedAccountAndMailbox(parentAccount, delegatorEmailAddress)
    }

    override fun onKeyChanged(key: String) {
        if (UPGRADE_STORE_KEY == key) {
            Logger.info(logTag, "Data changed for $UPGRADE_STORE_KEY")
            // Reloading here keeps the in-memory copy in step when another writer changes the same
            // key.
            restoreStorage()
        }
    }

    /** Add the new account to app component hashmap **/
    private fun recordAccountMapping(delegateAddress: String, associatedAddress: String) {
        AppComponent.get().mdmConfig.setProperty(CaseInsensitiveString(delegateAddress),
                CaseInsensitiveString(associatedAddress))
    }

    /** Restore from storage */
    @VisibleForTesting
    fun restoreStorage() {
        // A read that throws or finds nothing falls back to Storage(0, empty map), and a version
        // code of 0 makes validateAndUpgrade run the upgrade.
        storage = kotlin.runCatching {
            dataStore.readValue(Storage::class.java, GsonUtils::deserialize)
        }.getOrElse {
            Logger.error(logTag, "Failure encounter while trying restoring datastore ${it.localizedMessage}")
            null
        } ?: Storage(0, mutableMapOf())
    }

    /**
     * Upgrade function to handle the work required to upgrade to version 480. This will iterate through
     * all accounts that have mailboxes delegated to them upon upgrade and retrieve a parent account associated with
     * the mailbox. Once the parent account has been retrieved a child account will be created for the delegated
     * mailbox.
     *
     * Any failures that occur during this process are logged and stored in persistent storage. The same style of
     * upgrade will be attempted limited times and theses values will be tracked with persistent storage map.
     *
     */
    @WorkerThread
    fun upgradeTo480() {
        Logger.info(logTag, "Starting upgrade to 480")
        val contentResolver = context.contentResolver
        // Only a failed createChildAccount clears this flag. A missing parent account does not
        // count as a failure.
        var noFailuresOccurred = true

        // Retrieve all of the accounts that have mailboxes delegated to them
        // We need the id to lookup the mailboxes delegated to each account if any
        val delegatorCursor = contentResolver.query(Delegator.CONTENT_URI,
                arrayOf("_id", "email_address"), null, null, null)

        // With a null cursor nothing is done and the run counts as a success.
        delegatorCursor?.use {

            // list containing all of the delegator addresses from the db to ensure we only setup one account per
            // delegator
            val insertedDelegators = mutableSetOf<String>()

            Logger.info(logTag, "Found ${it.count} delegator(s)")
            while (it.moveToNext()) {
                val id = it.getLong(0)
                val delegatorEmailAddress = it.getString(1)
                Logger.info(logTag, "Queried $id and $delegatorEmailAddress")

                // If we have already setup the child account then we can skip this delegator and move to the next
                if (insertedDelegators.contains(delegatorEmailAddress)) {
                    Logger.info(logTag, "Account for $delegatorEmailAddress is already created, skipping")
                    continue
                }
                // Now retrieve all of the mailboxes that are being delegated for this user
                val cf = contentResolver.query(DelegatorMailboxContentUri,
                        arrayOf("account_key"),
                        "delegator_key=?",
                        arrayOf(id.toString()),
                        null,
                        null
                )

                // One delegator row can match several delegated mailboxes, each with its own
                // parent account.
                cf?.use { cursor ->
                    while (cursor.moveToNext()) {
                        // We have the parent account reference that this delegated mailbox is related to
                        val parentAccountId = cursor.getLong(0)
                        val account = Account.findById(context, parentAccountId)
                        if (account != null) {
                            Logger.info(logTag, "Restoring parent account with id $parentAccountId")

                            if (createChildAccount(account, delegatorEmailAddress!!)) {
                                Logger.info(logTag, "Created child account for parent id $parentAccountId")

                                // setup a reference to the new account
                                insertedDelegators.add(delegatorEmailAddress)

                                // remove entry from delegator database to ensure we don't create the account again
                                val deleted = contentResolver.delete(ContentUris.withAppendedId(Delegator.CONTENT_URI, id), null, null)
                                Logger.info(logTag, "Deleted entries from Delegator table: $deleted")
                                recordAccountMapping(delegatorEmailAddress, account.emailAddress)
                            } else {
                                crashLogger.logHandledException(AccountCreationFailedException())
                                Logger.error(logTag, "Creating a child account in upgrade delegate failed for $parentAccountId")
                                noFailuresOccurred = false
                            }
                        } else {
                            // This is logged only. It neither schedules a retry nor counts towards
                            // the failure limit.
                            Logger.error(logTag, "Failed to restore parent account with id $parentAccountId")
                        }
                    }
                }
            }
        }

        // Not yet allowed upgrade 480 to occur, we need to stop and allow another upgrade to occur at a later date
        if (!noFailuresOccurred) {
            // We have already encountered an error lets make sure we have stopped all execution from trying to
            // run this upgrade multiple times
            storage.failedVersions[480]?.let { upgradeCount ->
                if (upgradeCount == MAX_FAILURE_COUNT) {
                    Logger.warn(logTag, "No longer trying upgrade to 480 as it has now failed more than allowed")
                    return
                }
            }
            // The job gives a failed upgrade another attempt outside the current call.
            DelegatedCalendarUpgradeJob.schedule(context)
        }
        if (noFailuresOccurred) {
            // update values for storage just in case any upgrade values are set
            storage.lastHandledVersionCode = 480
            storage.failedVersions.remove(480)
        } else {
            // A missing entry counts as 0, so the first failure stores 1.
            storage.failedVersions[480] = (storage.failedVersions[480] ?: 0) + 1
        }

        // Write the data store.
        dataStore.writeValue(storage, GsonUtils::serialize)
    }

    /**
     * Runs the upgrade to 480 if the stored last handled version is lower than that.
     */
    fun validateAndUpgrade() {
        Logger.info(logTag, "validateAndUpgrade launched")
        // LOCK lives in the companion object, so it serialises upgrades across every instance of
        // this class, not just this one.
        synchronized(LOCK) {
            // storage can be replaced by onKeyChanged, so the version check is made inside the
            // lock, just before the upgrade runs.
            if (storage.lastHandledVersionCode < 480) {
                upgradeTo480()
            }
        }
    }

    companion object {

        /** Lock used during critical parts of initialation and upgrades to prevent critical data modification**/
        private val LOCK = Object()

        /** Data store keys that hold upgrade values **/
        private const val UPGRADE_STORE_KEY = "DelegatedCalendarUpgradeDelegate"

        /** Number of failures after which the upgrade is no longer retried **/
        private const val MAX_FAILURE_COUNT = 1

        @JvmStatic
        @VisibleForTesting
        fun noOp() {
        }
    }

}
