package app.upgrade2

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.HandlerThread
import androidx.fragment.app.FragmentActivity
import app.di4.AppComponent
import app.logging11.Logger2
import app.permissions.PermissionUtils
import app.permissions.RequestPermissionsDialogCompat
import app.sync.MailboxContentObserver
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.R
import com.jalvidor.email.prefs.EmailPreferences
import com.jalvidor.email.service.AccountChecker
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.Mailbox
import com.jalvidor.unified.providers.MailAppProvider
import exchange.ops.EasOperation
import com.jalvidor.exchange.service.EasContactsSyncHandler
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import androidx.core.app.ActivityCompat
import v.k1_2

/**
 * Banner upgrader for the contact subfolder feature. The upgrade wipes the local contacts of all
 * supported accounts and re-syncs their contact folders.
 */
class ContactSubfolderUpgrader (private val context : Context, private val preferences: EmailPreferences) : BannerUpgrader() {

    /** Log tag.  */
    private val logTag: String = LogTags.prefixTag("ContSubUpgrade")

    /** Content observer thread */
    private var observerThread: HandlerThread? = null

    /** CompositeDisposable for observing contacts re-sync */
    private val disposables = CompositeDisposable()

    /** Account types eligible for the upgrade. */
    private val accountTypes : Set<Int> = setOf(
            Account.Type.LANRILOR.ordinal,
            Account.Type.EXCHANGE.ordinal,
            Account.Type.OFFICE365.ordinal,
            Account.Type.LOTUS.ordinal,
            Account.Type.GSUITE.ordinal
    )

    /** Title. */
    override val title = "Contact Subfolders"

    /**
     * The state of the contact sub folder feature upgrade.
     */
    override var state: Int
        get() = preferences.contactSubfolderUpgradeState
        set(value) {
            Logger2.info(logTag, "$title state changed to $value\n")
            if (preferences.contactSubfolderUpgradeState != value) {
                preferences.contactSubfolderUpgradeState = value
                lazyCaltaNexManager.get().refreshStatus()
            }
        }

    /** Title resource. */
    override val titleResId: Int
        get() = R.string.contact_subfolders

    /**
     * Declared after logTag and disposables, which observeContactResync uses. A state left at 2
     * means a started upgrade never reached 0 or 1, so observing resumes.
     */
    init {
        // If upgrade was interrupted, re-subscribe to current contact sync status.
        if(preferences.contactSubfolderUpgradeState == 2) {
            Logger2.info(logTag, "Observing Contacts re-sync")
            observeContactResync()
        }
    }

    /**
     * Observes changes of the mailboxes.
     */
    @k1_2
    fun getMailboxChanges(): Observable<Uri> = MailboxContentObserver(context, Mailbox.CONTENT_URI).observeMailboxUri()

    /**
     * Uses a separate handler thread so observing changes does not interfere with other work.
     */
    @k1_2
    fun getObserverScheduler() : Scheduler? {
        // Each call starts a new thread; observerThread holds the latest one, which
        // handleWatchStatus quits once syncing ends.
        val handlerThread = HandlerThread("ContentObserverThread")
        handlerThread.start()
        observerThread = handlerThread
        return AndroidSchedulers.from(handlerThread.looper)
    }

    /**
     * The upgrade wipes and re-syncs the contacts of all supported accounts.
     */
    override fun start() {
        // Persisted before any work starts, so an interrupted upgrade keeps 2 and the init block
        // resumes observing.
        state = 2
        // Resync contacts
        disposables.add(Completable.fromAction { resyncAllAccounts() }.subscribeOn(Schedulers.io()).subscribe({
            // Listen for changes until the re-sync is complete.
            observeContactResync()
        }, { error ->
            // Signal the upgrade has failed
            handleUpgradeError(error)
        }))
    }

    /**
     * Observes the contact mailboxes until none of them is syncing anymore.
     */
    private fun observeContactResync() {
        // Queried again on every mailbox change. The column order is what anyMailboxSyncing reads
        // by index: 0 syncKey, 1 uiSyncStatus, 2 serverId.
        disposables.add(getMailboxChanges().subscribeOn(getObserverScheduler()).map { uri ->
            // Query all mailboxes of type contact
            context.contentResolver.query(uri,
                    arrayOf("syncKey", "uiSyncStatus", "serverId"),
                    "type=?",
                    arrayOf("66"),
                    null)
        }.map { anyMailboxSyncing(it) }.observeOn(AndroidSchedulers.mainThread())
                .subscribe({  handleWatchStatus(it) }, { e -> logResyncError(e) }))
    }

    /**
     * Determines if any contacts mailboxes are currently syncing.
     *
     * @param cursor the all matching contact mailboxes.
     * @return true if syncing, false otherwise.
     */
    private fun anyMailboxSyncing(cursor: Cursor?) : Boolean {
        // A null or empty cursor yields false, which handleWatchStatus treats as finished. The
        // cursor is closed here.
        var syncing = false
        cursor?.let {
            cursor.use {
                // Example: uiSyncStatus 0 with syncKey "0" still counts as syncing; only a nonzero
                // key with status 0 counts as done.
                while(it.moveToNext()) {
                    // Still syncing while a sync status is set or no sync key has been received yet
                    if (it.getInt(1) != 0 || it.getInt(0) == 0) {
                        Logger2.info(logTag, "${it.getString(2)} mailbox still syncing")
                        syncing = true
                        break
                    }
                }
            }
        }
        return syncing
    }

    /**
     * Requests a sync of the contact mailboxes of the given account.
     */
    private fun resyncContacts(account: Account) {
        val mailboxList: MutableList<Long> = ArrayList()

        val cursor = context.contentResolver.query(Mailbox.CONTENT_URI, arrayOf("_id"),
                "type=? AND accountKey=?", arrayOf("66", account.id.toString()), null)
        cursor?.use {
            while (cursor.moveToNext()) {
                mailboxList.add(cursor.getLong(0))
            }
        }

        // The sync is requested even if the list is empty. Without a matching Android account this
        // throws after wipeContacts has already run for the account.
        getAndroidAccount(account)?.let {
            EasOperation.requestSyncForMailboxes(it, mailboxList)
            return
        }
        logAndThrow("Could not create Android Account instance for ${account.emailAddressValue}, failed to re-sync contacts")
    }

    private fun logResyncError(e: Throwable) {
       Logger2.errorWithThrowable(logTag, e,"Error occurred while waiting for contact folder re-sync to finish")
    }

    /**
     * Nothing is required without an eligible account. Otherwise the contacts permissions are
     * needed and requested if missing.
     */
    override fun checkRequirements(activityContext: FragmentActivity): Boolean {
        // Without an eligible account the permissions are not needed, so the upgrade may start.
        if (!hasEligibleAccount()) {
            return true
        }
        val permissionUtils = AppComponent.get().permissionUtils
        val hasPermissions = permissionUtils.hasContactsPermissions(activityContext.applicationContext)
        if (!hasPermissions) {
            requestContactsPermission(activityContext)
        }
        // Returns false after requesting, so the caller has to check again once the permission is
        // granted.
        return hasPermissions
    }

    /**
     * Decides whether the contacts permissions are requested via the explaining dialog first.
     */
    @k1_2
    fun hasContactsPermission(activityContext: FragmentActivity): Boolean =
        ActivityCompat.shouldShowRequestPermissionRationale(activityContext, PermissionUtils.readContactsPermission)

    /**
     * Requests the contacts permissions, via the RequestPermissionsDialogCompat if
     * [hasContactsPermission] is true and directly otherwise.
     */
    private fun requestContactsPermission(activity: FragmentActivity) {
        if(hasContactsPermission(activity)) {
            // launch precheck dialog
            val dialog = RequestPermissionsDialogCompat.newInstanceWithMessage(2,
                    activity.getString(R.string.permissions_contacts_subfolder_upgrade_message))
            dialog.show(activity.supportFragmentManager, "RequestPermissionsDialogCompat")
        } else {
            // Request the permissions directly.
            ActivityCompat.requestPermissions(activity, PermissionUtils.contactsPermissions, 0)
        }
    }

    /**
     * Logs the message as an error and throws it.
     */
    private fun logAndThrow(msg: String) {
        Logger2.error(logTag, msg)
        throw IllegalStateException(msg)
    }

    /**
     * Wipes and re-syncs the contacts of every account of a supported type.
     */
    @k1_2
    fun resyncAllAccounts () {
        val contentResolver = context.contentResolver
        val accountIds = mutableListOf<Long>()
        val cursor = contentResolver.query(Account.CONTENT_URI, arrayOf("_id"), null, null, null)
        cursor?.use {
            while (it.moveToNext()) {
                accountIds.add(it.getLong(0))
            }
        }

        // A missing account throws and stops the loop; accounts handled earlier stay wiped.
        for (id in accountIds) {
            val account = Account.findById(context, id)
            // Eligibility here is Account.isSupportedType, not the accountTypes set used by
            // hasEligibleAccount.
            if (account != null) {
                // Only accounts of a supported type are re-synced
                if (Account.isSupportedType(account.accountType)) {
                    // Wiping first also sets each contact mailbox's sync key to "0", which
                    // anyMailboxSyncing treats as still syncing.
                    wipeContacts(account)
                    resyncContacts(account)
                }
            } else {
                logAndThrow("Could not restore account with ID $id")
            }
        }
    }

    /**
     * Wipes all local contacts for the specified account and invalidates the sync key of its
     * contact mailboxes so they get synced again.
     */
    private fun wipeContacts(account: Account) {
        Logger2.info(logTag, "Wiping contacts for account: ${account.emailAddress}")

        // Wipe the local contacts of the account.
        EasContactsSyncHandler.wipeAccount(context, account)

        // Invalidate the sync keys to force a re-sync of this datum
        val cv = ContentValues(1)
        // Stored as the string "0"; read back with getInt it is 0.
        cv.put("syncKey", "0")
        context.contentResolver.update(Mailbox.CONTENT_URI, cv, "accountKey=? AND type=66",
                arrayOf(account.id.toString()))
    }

    /**
     * @param account the current account to search for.
     * @return the associated Android framework account.
     */
    @k1_2
    fun getAndroidAccount(account: Account): android.accounts.Account? {
        val amAccount = AccountChecker.getServiceInfo(context, account.id)
        // No service info means no Android account, and resyncContacts then throws.
        if (amAccount != null) {
            return account.getAccountManagerAccount(amAccount.accountType)
        }
        return null
    }

    @k1_2
    fun hasEligibleAccount(): Boolean {
        // Virtual accounts are ignored. Example: only virtual accounts gives an empty list and
        // false; a missing provider gives true, so permissions are still checked.
        MailAppProvider.getInstance()?.let { instance ->
            val engineAccounts = instance.allAccounts.filter { !it.isCombinedAccount() }
                    .map { it.accountType }

            if (engineAccounts.isEmpty()) {
                return false
            }

            engineAccounts.forEach {
                if (accountTypes.contains(it)) {
                    return true
                }
            }
            return false
        }
        Logger2.error(logTag, "MailAppProvider instance is null")

        return true
    }

    /**
     * Once no contact mailbox is syncing anymore, resets the state and stops observing.
     */
    private fun handleWatchStatus(state: Boolean) {
        // True results are ignored; the first false resets state to 0 and disposes every
        // subscription, including this one.
        if (!state) {
            this.state = 0
            disposables.dispose()
            observerThread?.quitSafely()
        }
    }

    /**
     * If a re-sync failure occurs during upgrade, trigger error state and report.
     */
    private fun handleUpgradeError(e: Throwable) {
        // Unlike 2, the value 1 is not resumed by the init block.
        state = 1
        Logger2.errorWithThrowable(logTag, e, "Exception occurred while upgrading to contact subfolder feature")
    }
}
