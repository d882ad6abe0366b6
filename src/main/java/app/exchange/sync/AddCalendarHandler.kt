package app.exchange.sync

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import app.availability.CalendarSyncData
import app.availability.DelegatedFolderProperties
import app.conversation.EmailUtils
import logging.Logger
import app.mail.store.AccountSettingsResolver
import app.routing.ExchangeApiRouter
import com.jalvidor.common.calendar.contract.CalendarUris
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.R
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.Mailbox
import email.exchange.sync.EwsSyncWindowScheduler
import ews.calendar.DelegatedCalendarManager
import javax.inject.Inject

/**
 * Handler responsible for adding a delegate calendar sync add request.
 */
class AddCalendarHandler @Inject constructor(
        private val context: Context,
        private val commonProtocolProvider: ExchangeApiRouter) {

    private val logTag: String = LogTags.prefixTag("EwsAddCalHandler")

    /**
     * Request a calendar add using the [commonProtocolProvider].
     *
     * @param delegateeAccount The account the delegated calendar is added to.
     * @param delegatorEmail The email address of the delegator whose calendar is added.
     * @return The delegated folder properties, or null if the calendar could not be added.
     */
    suspend fun addCalendar(delegateeAccount: Account,
                            delegatorEmail: String): DelegatedFolderProperties? {

        // A null server answer stops here, before any local calendar or sync is set up.
        val calSyncData = requestCalendarSync(delegateeAccount, delegatorEmail) ?: return null

        // Internal calendar bookkeeping.
        if (registerCalendarAccount(calSyncData, delegateeAccount, delegatorEmail)) {
            val delegateeEmail = delegateeAccount.emailAddressValue
            // A missing delegatee address becomes an empty string rather than failing the add.
            return calSyncData.getDelegatedFolderProperties(delegateeEmail ?: "")
        }

        // Reached when the server answered but local registration failed. The caller gets the same
        // null as for a server failure.
        return null
    }

    /**
     * Create the container and register the new calendar with the system.
     *
     * @param calendarSyncData The calendar sync information returned from the server that needs to
     * be processed by the internal calendar engine.
     * @return true if Calendar Sync was successfully processed, otherwise false.
     */
    @WorkerThread
    private fun registerCalendarAccount(calendarSyncData: CalendarSyncData,
                                        delegateeAcct: Account,
                                        delegatorEmail: String): Boolean {

        delegateeAcct.let {
            // The delegator must already exist locally under this email. Otherwise nothing is
            // created and false is returned.
            val delegatorAcct = Account.findByEmailAddress(context, delegatorEmail)
            if (delegatorAcct == null) {
                Logger.wtfWithThrowable(logTag, "Unable to restore delegatorAccount")
                return false
            }

            // Each step may yield null. If no calendar is created or no mailbox is found for the
            // delegator email, the code falls through to the false return below. The sync uses the
            // delegator email with the EWS account type, but the delegatee's calendar authority.
            DelegatedCalendarManager(context, delegateeAcct).let { manager ->
                manager.createDelegatedCalendar(calendarSyncData, delegatorAcct)?.let {

                    // Get the mailbox id
                    Mailbox.findByEmailAddress(context, delegateeAcct.id, delegatorEmail)?.let { mailbox ->
                        // Request a sync on the newly created container.
                        EmailUtils.requestSync(
                                android.accounts.Account(
                                        delegatorEmail,
                                        context.getString(R.string.account_manager_type_ews)),
                                CalendarUris.getAuthority(delegateeAcct), mailbox.id)

                        // Kick start the sync window scheduling.
                        EwsSyncWindowScheduler.scheduleSyncWindow(context)
                        return true
                    }
                }
            }

            return false
        }
    }

    /**
     * Make a request to the Protocol API server to start syncing the newly added calendar.
     *
     * @param account The account that is syncing the calendar.
     * @return The response from the server about what to sync and the durable for fetching it.
     */
    @VisibleForTesting
    internal suspend fun requestCalendarSync(
            account: Account,
            protocolId: String): CalendarSyncData? {

        return commonProtocolProvider.resolveApi(
                "CAL_SYNC",
                account = account)?.let {

            val delegateeAcctInfo = AccountSettingsResolver.resolve(account)
            // protocolId carries the delegator email from addCalendar, while the folder request is
            // made under the delegatee's own address. A null from resolveApi returns null.
            return it.getFolder(delegateeAcctInfo, protocolId)
        }
    }
}
