package app.routing

import android.content.Context
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.Mailbox
import javax.inject.Inject
import app.logging11.Logger2
import app.logging11.Redactor
import v.k1_2
import v.l1_2

/**
 * Resets MS Graph sync keys for an account's calendars and child accounts.
 *
 * Each reset only runs when the matching sync path resolves to the
 * MS Graph API for the account.
 */
class MSGraphSyncKeyResetter
/**
 * The router decides which API each sync path uses. The context is passed to the Mailbox reset
 * calls.
 */
@Inject
constructor(
    private val commonProtocolProvider: ExchangeApiRouter,
    /** Context used for the mailbox sync-key resets. */
    private val context: Context,
) {
    /**
     * Returns `true` when the sync path [from] resolves to the MS Graph
     * API for [account].
     */
    @k1_2
    fun isSyncAllowed(from: String, account: Account): Boolean =
        commonProtocolProvider.isMsGraphApi(commonProtocolProvider.resolveApi(from, account = account))

    /**
     * Resets all calendar sync keys for [account] when calendar sync is
     * on MS Graph.
     */
    @l1_2
    fun resetCalendarSyncKeys(account: Account) {
        // When calendar down-sync is not on MS Graph, nothing is cleared and nothing is logged.
        if (!isSyncAllowed("CAL_DOWN_SYNC", account)) return
        val rowCount = Mailbox.clearCalendarSyncKeys(context, account.id)
        Logger2.info(
            SyncKeyResetLog.logTag,
            "Resetting calendar sync keys for %d delegated account(s) of %s",
            rowCount,
            Redactor.redactString(account.emailAddress)
        )
    }

    /** Resets the mail sync keys of each of [childAccounts] when mail sync for [account] is on MS Graph. */
    @JvmOverloads
    @l1_2
    fun resetChildSyncKeys(account: Account, childAccounts: List<Account> = emptyList())
    {
        // The sync check is made against the parent account only. It is not repeated for each
        // child.
        if (!isSyncAllowed("mail_down_sync", account)) return
        // An empty list, which is the default, resets nothing and logs nothing. One log line is
        // written for each child.
        for (childAccount in childAccounts) {
            val rowCount = Mailbox.clearSyncKeysForAccount(context, childAccount.id)
            Logger2.info(
                SyncKeyResetLog.logTag,
                "Resetting mail sync keys for %d child account(s) of %s",
                rowCount,
                Redactor.redactString(account.emailAddress)
            )
        }
    }
}
