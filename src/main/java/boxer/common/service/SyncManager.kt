package boxer.common.service

import android.content.Context
import app.archive.ProviderQueries
import app.logging11.LogRedactor
import logging.Logger
import app.mail.store.AccountProtocolCache
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.EmailContent
import java.util.Collections
import java.util.HashMap
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Provides centralized access for syncing an account to ensure that syncs are
 * not being performed concurrently for the same account. A sync requested while another one
 * holding the same lock is in progress waits until that one has finished.
 */
@Singleton
class SyncManager
@Inject
constructor(private val context:Context) {

    private val logTag: String = com.jalvidor.common.logging.LogTags.prefixTag("SyncManagerClass")

    /** Lock objects, keyed by account email address, or by protocol for EAS accounts. */
    private val locks: MutableMap<String, Any> = Collections.synchronizedMap(HashMap<String, Any>())

    /** Map used for tracking currently active syncs and information about them. */
    val syncInfos: MutableMap<String, SyncInfo> = Collections.synchronizedMap(HashMap<String, SyncInfo>())

    /**
     * Checks to see if the specified account is currently being synced and if so, that the
     * specified authority is part of current sync.
     *
     * @param email Email address of the account to query for.
     * @param authority Sync authority to query for.
     * @return True if specified account is currently being synced and that the specified authority matches,
     * false if either account is not syncing or if so then the specified authority is not part of sync.
     */
    fun isSyncing(email: String, authority: String?): Boolean {
        val syncInfo = syncInfos[email]
        // The authority must match exactly. A null authority never matches, because
        // SyncInfo.syncAuthority is non-null.
        return syncInfo != null && syncInfo.syncAuthority == authority
    }

    private fun lockFor(accountProtocol: String): Any {
        // the map is locked so that the lookup and the insertion happen as one step
        synchronized(locks) {
            // Entries are never removed, so the map holds one lock per distinct key ever synced.
            var lock = locks[accountProtocol]
            if (null == lock)
            {
                lock = Any()
                locks[accountProtocol] = lock
            }
            return lock
        }
    }

    /**
     * Convenience method for syncing a specific account.
     *
     * @param account Account to be synced.
     * @param authority Sync authority that specified sync performing.
     * @param performSync The method to run when syncing with the specified account.
     * @return The result of [performSync], or 34 if no protocol is found for the account.
     */
    fun syncAccount(account:Account, authority:String, performSync:()->Any?):Any? {
        // status returned when the sync cannot be started
        var result: Any? = 34

        val protocol = account.getDescription(context)

        // With a null or blank protocol, performSync is not run and 34 is returned.
        if (!protocol.isNullOrBlank()) {

            val accountEmail: String = account.getEmailAddress()
            result = runSync(accountEmail,
                description = protocol,
                authority,
                performSync
            )
        }
        else{
            Logger.warn(logTag, "Unable to locate protocol for "+ LogRedactor.redactEmail(account.emailAddress))
        }

        return result

    }

    /**
     * Convenience method for syncing a specific email address.
     *
     * @param email Email address for the account to be synced.
     * @param authority Sync authority that specified sync performing.
     * @param performSync The method to run when syncing with the specified email address.
     * @return The result of [performSync], or 34 if the account or its protocol cannot be found.
     */
    fun syncEmail(email: String, authority: String, performSync: () -> Any?): Any?
    {
        // status returned when the sync cannot be started
        var result: Any? = 34

        // This yields -1 when no account row has this address. If several rows match, only the
        // first is used.
        val id: Long = ProviderQueries.getFirstRowLong(context, Account.CONTENT_URI, EmailContent.ID_PROJECTION, "emailAddress=?", arrayOf(email), null, 0, -1L)

        if (id == -1L)
        {
            Logger.warn(logTag, "Unable to locate " + LogRedactor.redactEmail(email))
        }
        else
        {
            val protocol = AccountProtocolCache.getProtocolById(context, id)

            if (!protocol.isNullOrBlank())
            {
                result = runSync(email, protocol, authority, performSync)
            }
            else
            {
                Logger.warn(logTag, "Unable to locate protocol for " + LogRedactor.redactEmail(email))
            }
        }
        return result
    }

    private fun runSync(
            accountEmail:String,
            description:String,
            syncAuthority:String,
            runnable: ()->Any?) : Any? {

        Logger.debug(logTag, "Obtaining sync lock for " + LogRedactor.redactEmail(accountEmail))

        // All EAS accounts share one lock keyed by the protocol, so only one EAS sync runs at a
        // time across every EAS account. Other protocols lock per email address. The protocol
        // match ignores case.
        synchronized(lockFor(if("eas".equals(description, true)) description else accountEmail))
        {

            val syncStart = System.currentTimeMillis()
            // The entry is written only after the lock is held, so isSyncing reports running
            // syncs, not ones still waiting for the lock.
            syncInfos[accountEmail] = SyncInfo(accountEmail, syncAuthority, syncStart)
            try
            {
                Logger.info(logTag, "Syncing account " + LogRedactor.redactEmail(accountEmail) + " with authority " + syncAuthority)
                // The runnable's value is returned after the finally block has cleared the entry
                // and logged.
                return runnable.invoke()
            }
            finally
            {
                Logger.info(logTag, "Releasing sync lock for " +
                        LogRedactor.redactEmail(accountEmail) +
                        ". Total sync duration: " + (System.currentTimeMillis() - syncStart)/1000 + "s")
                // This runs even when the runnable throws. The entry is cleared and the exception
                // still reaches the caller.
                syncInfos.remove(accountEmail)
            }

        }
    }

    /**
     * Stores information about an in progress sync.
     *
     * @property emailAddress Email address of the account currently syncing.
     * @property syncAuthority Sync authority being used.
     * @property syncStart [Long] value of time, in ms, when sync began. Use [System.currentTimeMillis]
     * for this value.
     */
    data class SyncInfo(val emailAddress:String, val syncAuthority:String, val syncStart:Long)
}
