/*
 * Handles failures of EWS sync commands for one account, one optional server folder id and one
 * command type. handleResponse resets sync keys across the account when the result is successful
 * and only logs otherwise. handleServiceError logs every service error, then acts on just two of
 * them. An invalid sync state clears the mailbox's sync key, drops local calendar events when the
 * mailbox is a calendar, and requests a manual resync. A missing sync folder deletes the local
 * mailbox or its delegated calendar.
 */
package app.ralbenix

import android.content.ContentResolver
import android.content.Context
import android.os.Bundle
import app.command.ErrorHandler
import app.calendar.ui.CalendarRecord
import app.di.ContentResolverFacade
import app.logging11.Logger2
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.R
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.EmailContent
import com.jalvidor.emailcommon.provider.Mailbox
import eas.cmd.error.CommandResult
import ews.calendar.DelegatedCalendarManager
import exchange.sync.CalendarSync
import microsoft.exchange.webservices.data.core.enumeration.misc.error.ServiceError
import microsoft.exchange.webservices.data.property.complex.FolderId
import v.k1_2
import v.l1_2

/**
 * folderId may be null. The folder-specific handlers then log and do nothing, while account-wide
 * handling still works.
 */
class SyncErrorHandler(
    private val context: Context,
    private val folderId: FolderId?,
    private val accountId: Long,
    private val type: String
) : ErrorHandler {
    // Tagged with the command type, as EwsBaseCommand tags its own lines.
    private val logTag = LogTags.prefixTag(type)

    // 1: the mailbox sync state gets reset, -1: nothing to retry
    fun getRetryCode(resp: CommandResult<*>): Int =
        if (resp.isSuccessful) {
            1
        } else {
            -1
        }

    fun isSuccessful(resp: CommandResult<*>): Boolean = resp.isSuccessful

    fun onAbort(
        context: Context,
        status: Int,
        accountId: Long
    ) {
        /** no op */
    }

    /**
     * Returns false on every path. A success clears sync keys at account level, not only for
     * folderId. A failure logs the command's status code at wtf level and changes nothing.
     */
    fun handleResponse(
        context: Context,
        resp: CommandResult<*>,
        accountId: Long
    ): Boolean {
        when (getRetryCode(resp)) {
            1 -> {
                resetMailboxSyncState(context, accountId)
            }
            else -> {
                val statusCode = resp.getStatusCode()
                Logger2.wtfWithThrowable(logTag, "Fixable error not defined, unknown error (status=$statusCode", emptyArray())
            }
        }

        return false
    }

    /**
     * Handles service errors received from EWS server in response to sync commands.
     *
     * @return always false.
     */
    fun handleServiceError(serviceError: ServiceError): Boolean {
        // Every service error is logged, including ones that get no further handling.
        logServiceError(serviceError)

        // Only ErrorInvalidSyncStateData and ErrorSyncFolderNotFound trigger any action, and any
        // other error returns at once.
        when (serviceError) {
            ServiceError.ErrorInvalidSyncStateData -> handleInvalidSyncState()
            ServiceError.ErrorSyncFolderNotFound -> handleSyncFolderNotFound()
            else -> return false
        }

        return false
    }

    @k1_2
    fun resetMailboxSyncState(
        context: Context,
        accountId: Long
    ) {
        // Acts on every mailbox of the account through Mailbox.clearSyncKeysForAccount and ignores
        // the folderId this handler was built with.
        Mailbox.clearSyncKeysForAccount(context, accountId)
    }

    @l1_2
    fun handleInvalidSyncState() {
        val folderId = folderId?.uniqueId

        if (folderId == null) {
            Logger2.wtfWithThrowable(logTag, "Unable to handle InvalidSyncState error, folder id missing for cmd (type=$type)!", emptyArray())
            return
        }

        // A mailbox or account missing from local storage ends handling silently, without a log.
        val mailbox = Mailbox.findByServerId(context, accountId, folderId) ?: return
        val account = Account.findById(context, accountId) ?: return

        // 80 is the mailbox type of a calendar
        val isCalendarMailbox = mailbox.type == 80

        // For a calendar mailbox with no matching CalendarRecord, the method returns before the
        // sync key is cleared and no resync is requested.
        if (isCalendarMailbox) {
            CalendarRecord.find(context, account, folderId)?.let { calendar ->
                CalendarSync.removeCalendarEvents(context, calendar.id, account)
                Logger2.info(logTag, "Calendar events (calendarId=${calendar.id}) are removed due to invalid sync state!")
            } ?: return
        }

        // The cleared sync key is stored with update before the resync is requested.
        mailbox.syncKey = null
        mailbox.update(context)

        // The extras mark the sync as manual, add the mailbox's own sync bundle, and carry the
        // mailbox type as 80 for a calendar or -1 otherwise.
        val mailboxSyncExtras = Bundle(4).apply {
            putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true)
            putAll(Mailbox.createSyncBundle(mailbox.id))
            putInt("__mailboxType__", if (isCalendarMailbox) 80 else -1)
        }

        // An account with a parent key, meaning not -1, syncs as a platform account built from its
        // email with the EWS account type under the fixed provider authority. Any other account
        // uses its Exchange account-manager account.
        val authorityAccountPair: Pair<android.accounts.Account, String> =
            if (account.parentKey != -1L) {
                android.accounts.Account(account.getEmailAddress(), context.getString(R.string.account_manager_type_ews)) to
                    "com.jalvidor.email.provider"
            } else {
                account.getExchangeAccountManagerAccount(context) to EmailContent.AUTHORITY // Exchange mailbox syncs run under the email provider authority (DelegatedAccountManager)
            }

        ContentResolverFacade.requestSync(authorityAccountPair.first, authorityAccountPair.second, mailboxSyncExtras)

        Logger2.info(logTag, "Mailbox sync key (id: ${mailbox.id}) is reset due to invalid sync state!")
    }

    @l1_2
    fun handleSyncFolderNotFound() {
        val folderId = folderId?.uniqueId
        if (folderId == null) {
            Logger2.wtfWithThrowable(logTag, "Unable to handle SyncFolderNotFound error, folder id missing for cmd (type=$type)!", emptyArray())
            return
        }

        val mailbox = Mailbox.findByServerId(context, accountId, folderId) ?: return
        if (mailbox.type != 80) {
            mailbox.delete(context)
            return
        }

        Account.findById(context, accountId)?.let { account ->
            DelegatedCalendarManager(context, account).deleteDelegatedCalendar(mailbox)
            Logger2.info(logTag, "Delegated calendar (mailboxId=${mailbox.id}) is removed due to sync folder not found!")
        }
    }

    private fun logServiceError(serviceError: ServiceError) {
        Logger2.error(logTag, "ServiceError (type=$serviceError) occurred while executing $type cmd!")
    }
}
