package syncstate

import android.content.Context
import com.jalvidor.common.utils.Utils
import com.jalvidor.contacts.contract.ContactsUris
import com.jalvidor.emailcommon.provider.Account

/**
 * The contacts sync state the contacts store keeps for an account (its SyncState rows, in the
 * store the account's contacts go to: ContactsUris.getSyncStateUri).
 */
object ContactsSyncState {

    /**
     * Clears the account's stored contacts sync state: deletes its SyncState rows, as the sync
     * adapter of that account (as CalendarSync.wipeAccountData deletes the account's calendars).
     */
    @JvmStatic
    fun reset(context: Context, account: Account) {
        val amAccount = account.getExchangeAccountManagerAccount(context)
        context.contentResolver.delete(
            Utils.addSyncAdapterParams(ContactsUris.getSyncStateUri(account), amAccount.name, amAccount.type),
            "account_name=? AND account_type=?",
            arrayOf(amAccount.name, amAccount.type)
        )
    }
}
