/*
 * Keeps in-memory maps from account id to incoming protocol string and to incoming HostAuth key,
 * filled once on a low-priority background task that reads the Account table and then the HostAuth
 * table. The lookups, putProtocol and removeAccount first wait on a one-shot latch for up to four
 * seconds, so early callers wait for the first load but go ahead with whatever is loaded once that
 * time passes. On a miss, the protocol lookups read the account's incoming HostAuth and store the
 * result. A separate map holds protocols by HostAuth key until putProtocol stores them under an
 * account.
 */
package app.mail.store

import android.content.Context
import android.provider.BaseColumns
import android.util.ArrayMap
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import app.di4.AppComponent
import app.util2.debug
import app.logging.errorWithThrowable
import com.jalvidor.common.logging.LogTags
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.HostAuth
import concurrency.Tasks
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.JvmStatic

object AccountProtocolCache {
    private val LOG_TAG = LogTags.prefixTag("APCache")
    /**
     * Keyed by account id. The synchronized wrapper makes each single get, put or remove atomic
     * between the loader thread and callers.
     */
    @VisibleForTesting
    val PROTOCOLS: MutableMap<Long, String> = Collections.synchronizedMap(HashMap())
    /**
     * Keyed by account id, with the receive HostAuth key as the value, so a reverse lookup must
     * scan the values.
     */
    @VisibleForTesting
    val HOST_AUTH_KEYS: MutableMap<Long, Long> = Collections.synchronizedMap(HashMap())
    /**
     * Keyed by HostAuth key, not account id, and read or written without waiting for the latch.
     */
    private val PENDING_PROTOCOLS: MutableMap<Long, String> = Collections.synchronizedMap(HashMap())

    /**
     * The loader checks this between cursor rows. clearAll sets it and then clears it again.
     */
    private val CANCEL_REQUESTED = AtomicBoolean()
    /**
     * Starts at one and is never re-armed. It opens in the loader's finally block or when an
     * interrupted wait counts it down.
     */
    @VisibleForTesting
    val CACHE_LATCH = CountDownLatch(1)
    private const val TIMEOUT_SECONDS = 4L

    @JvmStatic
    fun getAccountKeyForHostAuthKey(hostAuthKey: Long): Long {
        // Linear scan over the entries. It returns the first account whose receive key matches, or
        // -1 when none does.
        awaitCache()
        for (pair in HOST_AUTH_KEYS) {
            if (pair.value == hostAuthKey) {
                return pair.key
            }
        }
        return -1
    }

    @VisibleForTesting
    fun runAsync(runnable: Runnable) {
        Tasks.submitLowPriority(runnable)
    }

    @JvmStatic
    @WorkerThread
    fun getProtocolById(
        context: Context,
        accountId: Long
    ): String? {
        awaitCache()
        val protocol = PROTOCOLS[accountId]
        if (protocol != null) {
            return protocol
        }

        // Cache miss: read the account row. If the account no longer exists, the result is null.
        val account = Account.restoreAccountWithId(context, accountId)
        if (account != null) {
            return resolveProtocol(account.getId(), account.getIncomingAuth(context))
        }
        return protocol
    }

    @JvmStatic
    @WorkerThread
    fun getProtocolForAccount(context: Context, account: Account): String? {
        awaitCache()
        val cachedProtocol: String? = PROTOCOLS[account.getId()]
        if (cachedProtocol != null) {
            return cachedProtocol
        }

        return resolveProtocol(account.getId(), account.getIncomingAuth(context))
    }

    @JvmStatic
    fun startCaching() {
        // A count of zero means a load already ran or a wait was interrupted, so no second load
        // starts.
        if (CACHE_LATCH.count == 0L) {
            return
        }
        AppComponent.get().crashLogger.leaveBreadcrumb("AccountProtocolCache caching start")
        runAsync(Runnable(AccountProtocolCache::loadAccountsIntoCache))
    }

    @JvmStatic
    private fun loadAccountsIntoCache() {
        try {
            if (CANCEL_REQUESTED.get()) {
                return
            }

            val context = AppComponent.get().context
            // first, a sparse key/key relationship of HostAuth to Account
            val hostAuthAccountKeyRelationships = ArrayMap<Long, Long>()
            val cursor = context.contentResolver.query(Account.CONTENT_URI, arrayOf(BaseColumns._ID, "hostAuthKeyRecv"), null, null, null)
            cursor?.use { c ->
                while (c.moveToNext()) {
                    if (CANCEL_REQUESTED.get()) {
                        // Returns from loadAccountsIntoCache itself. The finally block still opens
                        // the latch.
                        return
                    }
                    val accountKey = c.getLong(0)
                    val hostAuthKeyRecv = c.getLong(1)
                    hostAuthAccountKeyRelationships[hostAuthKeyRecv] = accountKey
                }
            }

            // Nothing to look up. The finally block still releases any waiters.
            if (hostAuthAccountKeyRelationships.isEmpty()) {
                debug(LOG_TAG, "No accounts found. Nothing to cache")
                return
            }

            // now query the HostAuth table
            val hostAuthSelectionArgs = hostAuthAccountKeyRelationships.keys.map { it.toString() }.toTypedArray()
            // Builds one placeholder per key. For example, three keys give "_id IN (?,?,?)", with
            // the last placeholder closing the parenthesis.
            val hostAuthSelectionBuilder = StringBuilder()
            hostAuthSelectionBuilder.append(BaseColumns._ID).append(" IN (")

            val numParams = hostAuthAccountKeyRelationships.keys.size

            (1..numParams).forEach {
                hostAuthSelectionBuilder.append("?").append(if (it != hostAuthAccountKeyRelationships.keys.size) "," else ")")
            }

            context.contentResolver.query(HostAuth.CONTENT_URI,
                    arrayOf(BaseColumns._ID, "protocol"),
                    hostAuthSelectionBuilder.toString(),
                    hostAuthSelectionArgs,
                    null)?.use { c ->

                while (c.moveToNext()) {
                    if (CANCEL_REQUESTED.get()) {
                        // Stops reading rows. Entries already put stay in the maps.
                        break
                    }
                    val hostAuthKey = c.getLong(0)
                    val protocol = c.getString(1)
                    val accountKey = hostAuthAccountKeyRelationships[hostAuthKey]
                    accountKey?.let {
                        PROTOCOLS[it] = protocol
                        HOST_AUTH_KEYS[it] = hostAuthKey
                    }
                }
            }
        } finally {
            // Runs on every path, including exceptions, so awaitCache callers are never held past
            // the load.
            CACHE_LATCH.countDown()
            AppComponent.get().crashLogger.leaveBreadcrumb("AccountProtocolCache caching end")
        }
    }

    @JvmStatic
    fun putProtocol(accountId: Long, hostAuthKey: Long, protocol: String) {
        awaitCache()
        PROTOCOLS[accountId] = protocol
        HOST_AUTH_KEYS[accountId] = hostAuthKey
        // The protocol now lives under the account, so the pending entry for its HostAuth key is
        // dropped.
        PENDING_PROTOCOLS.remove(hostAuthKey)
    }

    @JvmStatic
    fun putPendingProtocol(hostAuthKey: Long, protocol: String) {
        PENDING_PROTOCOLS[hostAuthKey] = protocol
    }

    @JvmStatic
    fun getPendingProtocol(hostAuthKey: Long): String? {
        return PENDING_PROTOCOLS[hostAuthKey]
    }

    @JvmStatic
    fun removeAccount(accountId: Long) {
        awaitCache()
        PROTOCOLS.remove(accountId)
        HOST_AUTH_KEYS.remove(accountId)
    }

    /**
     * After the timeout the call simply returns, and callers read whatever the maps hold at that
     * moment. On interrupt, it opens the latch itself so later calls do not wait.
     */
    fun awaitCache() {
        try {
            CACHE_LATCH.await(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        } catch (e: InterruptedException) {
            AppComponent.get().stats().recordEvent("AccountProtocolCache.WaitForCacheTimeout")
            errorWithThrowable(LOG_TAG, e, "Countdown latch was interrupted. We didn't load our cache.")
            CACHE_LATCH.countDown()
            AppComponent.get().crashLogger.leaveBreadcrumb("AccountProtocolCache caching interrupted")
        }

    }


    @JvmStatic
    fun clearAll() {
        // A load is still running: ask it to stop, and wait up to the timeout before emptying the
        // maps.
        if (CACHE_LATCH.count != 0L) {
            CANCEL_REQUESTED.set(true)
            awaitCache()
        }

        CANCEL_REQUESTED.set(false)
        PROTOCOLS.clear()
        HOST_AUTH_KEYS.clear()
        PENDING_PROTOCOLS.clear()
    }

    /**
     * Stores only a non-null protocol and leaves HOST_AUTH_KEYS untouched, so a later
     * getAccountKeyForHostAuthKey does not see this account.
     */
    private fun resolveProtocol(accountId: Long, auth: HostAuth?): String? {
        val protocol = auth?.protocol
        if (protocol != null) {
            PROTOCOLS[accountId] = protocol
        }
        return protocol
    }
}
