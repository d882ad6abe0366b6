package exchange.sync

import android.accounts.Account as AccountManagerAccount
import android.app.Service
import android.content.ContentResolver
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import androidx.annotation.VisibleForTesting
import androidx.collection.MutableLongObjectMap
import app.archive.TaskRunner
import app.di4.AppComponent
import app.di4.ApplicationInjectionGraph
import app.di4.InjectableTarget
import app.logging11.LogRedactor
import app.logging11.Logger2
import com.jalvidor.common.app.v26support.SMService
import com.jalvidor.common.app.v26support.ServiceCompat.ServicePriorityInfo
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.EmailConnectivityManager
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.EmailContent
import com.jalvidor.emailcommon.provider.Mailbox
import com.jalvidor.exchange.service.EmailSyncAdapterService
import com.jalvidor.exchange.service.PingTask as PingHandler
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import android.text.TextUtils
import exchange.ops.DbCoroutineScope
import exchange.ops.PingTracker
import exchange.ops.ThrottleUtil
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import javax.inject.Inject
import kotlin.concurrent.withLock
import workspace.intelligence.CrashLogger

/**
 * Tracks the ping state of each account. Until its first sync is set up, an account has no entry
 * in pingHandlers. A null value means a sync is starting or running, and a PingHandler value means
 * a ping is running.
 */
open class PingManager : InjectableTarget {
    @VisibleForTesting
    val pingHandlers: MutableMap<Long?, PingHandler?> = Collections.synchronizedMap(
        HashMap<Long?, PingHandler?>()
    )
    /**
     * Reports priority 1 while any account has a sync in progress (a null entry), and 0 otherwise.
     */
    val syncStatus: ServicePriorityInfo
        get() = ServicePriorityInfo(if (this.syncing.get()) 1 else 0, true)

    private val syncing = AtomicBoolean(false)
    /**
     * Set for the whole of startSync, so modifyPing leaves every account's pings alone until the
     * null entry is in place.
     */
    private var startingSync = AtomicBoolean(false)
    @VisibleForTesting
    open val cancelCounts: MutableLongObjectMap<Int> = MutableLongObjectMap()

    val lock: ReentrantLock =ReentrantLock()
    /**
     * Signalled when a ping or a sync ends, to wake startSync while it waits for an account's
     * entry to go away.
     */
    val syncCompleted: Condition  =  lock . newCondition ();

    @Inject
    lateinit var crashLogger: CrashLogger

    init {
        AppComponent.inject(this)
    }

    override fun inject(objectGraph: ApplicationInjectionGraph) {
        objectGraph.inject(this)
    }

    protected fun getReadOnlyPingHandlers(): Map<Long?, PingHandler?> {
        return Collections.unmodifiableMap<Long?, PingHandler?>(pingHandlers)
    }

    @Synchronized
    fun isStartingSync(mailboxId: Long): Boolean {
        // Both checks are needed because a running ping also has an entry. Only a null value marks
        // a starting sync.
        return pingHandlers.containsKey(mailboxId) && pingHandlers.get(mailboxId) == null
    }

    @Synchronized
    fun modifyPing(acct: Account, service: Service) {
        // Start/stop pings as required
        crashLogger.leaveBreadcrumb("Account (" + LogRedactor.maskIfSensitive(acct.getEmailAddress()) + "): modifyPing")

        // Leave pings alone while a sync is starting for this account
        if (startingSync.get() || isStartingSync(acct.id)) {
            return
        }
        // Accounts with flag 0x20 set are not pinged
        if ((acct.flags and 0x20) != 0) {
            return
        }
        if (acct.isThrottled()) {
            // The warning below gives the remaining time in whole seconds. For example, 90500 ms
            // left is logged as 90 s.
            val throttleInfo = Account.getThrottleInfo(service, acct.getId())
            if (throttleInfo != null) {
                Logger2.warn(
                    LOG_TAG,
                    "Not pinging at modifyPing as account is throttled, reason [%s], throttled for [%ds]",
                    throttleInfo.reason ?: "unknown",
                    (throttleInfo.throttledUntil - System.currentTimeMillis()) / 1000L
                )
            }
            // The tree's throttle broadcast (THROTTLE_ACTION, which the conversation list listens for)
            LocalBroadcastManager.getInstance(service).sendBroadcast(
                ThrottleUtil.createIntent(
                    acct.getId(),
                    "Account in throttle state",
                    acct.throttledUntil
                )
            )
            return
        }

        // The AccountManager account below is named by the account's address.
        if (TextUtils.isEmpty(
                acct.emailAddress
            )
        ) {
            return
        }

        val amAccount = AccountManagerAccount(
            acct.emailAddress,
            "com.jalvidor.exchange"
        )

        // Pings run only when this becomes true. Any other sync interval, or no matching
        // authority, stops an existing ping and removes the periodic sync.
        var setAutomatic = false
        // Accounts with sync interval -2 are pinged when one of their mailboxes syncs through an
        // authority that is set to sync
        if ((acct.syncInterval == -2)) {
            val authorities: Set<String?> =
                EmailSyncAdapterService.getSyncAuthorities(acct, amAccount)
            if (authorities.isNotEmpty()) {
                // The account's mailboxes (Mailbox.CONTENT_PROJECTION: column 5 is the type)
                val c: Cursor? = service.contentResolver.query(Mailbox.CONTENT_URI, Mailbox.CONTENT_PROJECTION,
                    "accountKey=?", arrayOf(acct.id.toString()), null)
                if (c != null) {
                    try {
                        while (c.moveToNext()) {
                            // Column 5 of the mailbox cursor is passed on as the mailbox type.
                            val type = c.getInt(5)
                            val account: String? =
                                EmailSyncAdapterService.getSyncAuthority(acct, type)
                            if (authorities.contains(account)) {
                                setAutomatic = true
                                break
                            }
                        }
                    } finally {
                        c.close()
                    }
                }
            }
        }
        val pingHandler = pingHandlers.get(acct.id)
        val extras = Bundle(1)
        // removePeriodicSync matches on account, authority and extras, so this bundle must be the
        // same for adding and removing.
        extras.putBoolean("__push_only__", true)

        if (setAutomatic) {
            if (pingHandler != null) {
                // If we're already running, restart the ping
                Logger2.debug(LOG_TAG, "Restarting ping for account: %s", acct)
                pingHandler.restart()
            } else {
                // Otherwise, we've just gotten the go-ahead to start pushing.
                Logger2.debug(LOG_TAG, "Starting new ping for account: %s", acct)
                val newPingHandler =
                    PingHandler(service, acct, amAccount, this)
                pingHandlers.put(acct.id, newPingHandler)
                newPingHandler.start()
                AppComponent.getGraph().getServiceStarter().startService(
                    service,
                    Intent(service, EmailSyncAdapterService::class.java)
                )
            }
            // The period is in seconds, so 60 * 60 gives one hourly push-only sync.
            ContentResolver.addPeriodicSync(
                amAccount,
                "com.jalvidor.email.provider", extras, 60L * 60
            )
        } else {
            if (pingHandler != null) {
                pingHandler.stop()
            }
            ContentResolver.removePeriodicSync(
                amAccount,
                "com.jalvidor.email.provider", extras
            )
        }
    }

    /**
     * Called once a ping has completed.
     *
     * @param amAccount The account that was pinged.
     * @param pingResult The integer based error code for the ping.
     */
    @Synchronized
    fun onPingComplete(
        amAccount: AccountManagerAccount,
        accountId: Long,
        pingResult: Int, service: Service
    ) {
        crashLogger.leaveBreadcrumb("Account (" + LogRedactor.maskIfSensitive(amAccount.name) + "): pingComplete {" + "pingStatus=" + pingResult + "}")
        DbCoroutineScope.onPingEnded(service, accountId, amAccount)
        // The entry is removed before waiters are signalled, so waitUntilNoActivity can leave its
        // loop.
        pingHandlers.remove(accountId)
        // Result -1 keeps the quick-cancel count; any other result sets it back to 0.
        resetCancelCount(accountId, pingResult)
        when (pingResult) {
            -12, -10, -4, 8, 3, 4 -> {
                // -12 is handled like the other errors but is not counted by PingTracker.
                if (pingResult != -12) {
                    PingTracker.incrementErrorCount(accountId)
                }
                DbCoroutineScope.onPingError(
                    service,
                    accountId,
                    amAccount, pingResult
                )
                EmailConnectivityManager.release(service, javaClass.getSimpleName())
            }
            else -> stopServiceIfIdle(service)
        }
        lock.withLock { syncCompleted.signalAll() }
    }

    @Synchronized
    fun stopAllPings() {
        // A synchronized map has to be locked by hand while it is iterated.
        synchronized(pingHandlers) {
            for ((_, pingHandler) in pingHandlers) {
                if (pingHandler != null) {
                    // Each stop runs on TaskRunner, so this method does not wait for any handler
                    // to stop.
                    TaskRunner.execute { pingHandler.stop() }
                }
            }
        }
    }

    @Synchronized
    private fun stopServiceIfIdle(service: Service) {
        // See if there are any running pingHandlers; if not,
        // shutdown (because we only need to be running when we have running pings)
        synchronized(pingHandlers) {
            // Null entries mean a sync is in progress. They do not keep the service running; only
            // a running PingHandler does.
            for ((_, value) in pingHandlers) {
                if (value != null) {
                    return
                }
            }
        }
        service.stopSelf()
    }

    /**
     * Lets the [EmailSyncAdapterService] know that a sync has completed commencing pushes for the
     * provided account.
     *
     * @param account The account to start pushing.
     */
    @Synchronized
    fun onSyncComplete(account: Account, service: EmailSyncAdapterService) {
        crashLogger.leaveBreadcrumb("Account (" + LogRedactor.maskIfSensitive(account.getEmailAddress()) + "): syncComplete")
        // Remove the pingHandler so that modifyPing doesn't return rapidly...
        pingHandlers.remove(account.id)

        // Now, try creating a running ping if we're supposed to be pushing
        modifyPing(account, service)

        // Stop the service if we don't have any pingHandlers

        stopServiceIfIdle(service)
        // This happens after the account's null entry has been replaced or removed, so a waiting
        // startSync sees the new state.
        lock.withLock { syncCompleted.signalAll() }
        updateServiceState(service)
    }

    /**
     * Counts pings that are cancelled shortly after they started and leaves a breadcrumb once
     * the count reaches [MAX_REPEATED_CANCELS].
     *
     * @param account The [Account] we're pinging.
     * @param pingHandler The [PingHandler] for this account.
     * @param extras The extras [Bundle] of the incoming sync request.
     */
    @VisibleForTesting
    fun handleRepeatedCancel(
        account: Account,
        pingHandler: PingHandler, extras: Bundle
    ) {
        // Only cancels within 480 ms of the ping's start are counted
        if (System.currentTimeMillis() < (pingHandler.getStartTime() + 480L)) {
            // For example, a cancel 300 ms after the ping started is counted, but one 600 ms after
            // is not.
            cancelCounts.set(account.getId(), cancelCounts.getOrDefault(account.getId(), 0) + 1)
        }
        if (cancelCounts.getOrDefault(
                account.getId(),
                0
            ) >= MAX_REPEATED_CANCELS
        ) {
            // After the breadcrumb the count starts again from 0, so a breadcrumb is left for
            // every fifth quick cancel.
            crashLogger.leaveBreadcrumb("Account (" + LogRedactor.maskIfSensitive(account.getEmailAddress())
                    + "): Ping canceled repeatedly by incoming sync request, sync engine used is New Sync Engine:" + extras + ")")
            cancelCounts.set(account.getId(), 0)
        }
    }

    /**
     * Reset the cancel count of the account when the latest
     * ping result isn't -1.
     */
    @VisibleForTesting
    fun resetCancelCount(accountId: Long, pingStatus: Int) {
        if (pingStatus != -1) {
            cancelCounts.set(accountId, 0)
        }
    }

    @VisibleForTesting
    fun updateServiceState(service: SMService) {
        var changed = false
        synchronized(pingHandlers) {
            for (pingHandler in pingHandlers.values) {
                if (pingHandler == null) {
                    changed = true
                    break
                }
            }
        }
        // The delegate is released only when the syncing state changes, not on every call.
        if (changed != syncing.getAndSet(changed)) {
            service.releaseDelegate()
        }
    }

    private fun waitUntilNoActivity(account: Account, extras: Bundle) {
        // Stop any running ping for the account and wait until its entry is removed
        crashLogger.leaveBreadcrumb("Account (" + LogRedactor.maskIfSensitive(account.getEmailAddress()) + "): waitUntilNoActivity")
        // Loops because a wake-up may come from another account. It ends only when this account
        // has no entry at all.
        while (pingHandlers.containsKey(account.getId())) {
            val pingHandler = pingHandlers[account.getId()]
            if (pingHandler != null) {
                pingHandler.stop()
                handleRepeatedCancel(account, pingHandler, extras)
            }
            lock.withLock { syncCompleted.await() }
        }
    }

    fun startSync(account: Account, extras: Bundle, service: SMService) {
        crashLogger.leaveBreadcrumb("Account (" + LogRedactor.maskIfSensitive(account.getEmailAddress()) + "): startSync")
        startingSync.set(true)
        try {
            // If interrupted, the flag is cleared before the exception is passed on, so modifyPing
            // can run again.
            waitUntilNoActivity(account, extras)
        } catch (e: InterruptedException) {
            startingSync.set(false)
            throw e
        }
        // A null entry marks this account as syncing, which blocks modifyPing until onSyncComplete
        // removes it.
        pingHandlers.put(account.getId(), null)
        startingSync.set(false)
        updateServiceState(service)
    }

    companion object {
        private val LOG_TAG: String =
            LogTags.prefixTag("ExchangeSync")

        /** The number of quick ping cancels after which a breadcrumb is left. */
        const val MAX_REPEATED_CANCELS: Long = 5
    }
}
