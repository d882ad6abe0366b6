package priteria

import android.content.ContentValues
import android.content.Context
import android.provider.BaseColumns
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.Mailbox
import app.mail.store.AccountSettingsResolver
import conversion.convert
import app.exchange.sync.AddCalendarHandler
import app.drafts.upsync.MSAddDelegatedMailboxHandler
import app.delegation.DelegatedFolderProperties
import com.jalvidor.contacts.contract.ContactsUrisByAuthority
import app.di4.AppComponent
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import app.routing.ExchangeApiRouter

/**
 * Delegated access repository to add other's accounts or calendar delegated access and deal with CP and storing and
 * retrieving other's mailbox and calendar delegated access.
 */
class GarsaVoRepository @Inject constructor() {

    @Inject
    lateinit var delegatePermissionsManager: DelegatePermissionsManager

    @Inject
    lateinit var commonProtocolProvider: ExchangeApiRouter

    @Inject
    lateinit var msAddCalendarHandler: AddCalendarHandler

    @Inject
    lateinit var msAddDelegatedMailboxHandler: MSAddDelegatedMailboxHandler

    @Inject
    lateinit var dispatcher: CoroutineDispatcher

    init {
        // Fills the lateinit fields at construction, because the @Inject constructor takes no
        // arguments; reading any field before this runs throws
        // UninitializedPropertyAccessException.
        AppComponent.get().inject(this)
    }

    /**
     * Adds the given email as a delegated mailbox.
     * @param delegateeAccount the delegatee account.
     * @param delegatorEmailAddress the email to be added as delegated mailbox to given delegatee account.
     * @return true if successful, false otherwise.
     */
    fun canAddDelegatedMailbox(delegateeAccount: Account, delegatorEmailAddress: String): Boolean {
        return msAddDelegatedMailboxHandler.addDelegatedAccount(delegateeAccount, delegatorEmailAddress)
    }

    /**
     * Adds the given email as delegated mailbox to a given account.
     * @param account the delegatee account.
     * @param emailAddress the delegator email address.
     * @return true if successful, false otherwise.
     */
    fun addDelegatedAccountAndMailbox(account: Account, emailAddress: String): Boolean {
        // Blocks the calling thread until the handler finishes, with the body run on the injected
        // dispatcher. Coroutine callers should use addDelegatedMailbox instead.
        return runBlocking(dispatcher) {
            msAddDelegatedMailboxHandler.addDelegatedAccountAndMailbox(account, emailAddress)
        }
    }

    /**
     * Suspend counterpart of addDelegatedAccountAndMailbox; runs in the caller's context without
     * blocking.
     */
    suspend fun addDelegatedMailbox(account: Account, delegatorEmailAddress: String): Boolean {
        return msAddDelegatedMailboxHandler.addDelegatedAccountAndMailbox(account,delegatorEmailAddress)
    }

    /**
     * Adds delegated access for delegated calendar access
     * @param delegateeAccount delegatee account
     * @param delegatorEmail the delegator email
     * @return the properties of the delegated calendar, or null if adding delegated access failed
     */
    fun addDelegatedCalendar(delegateeAccount: Account, delegatorEmail: String): DelegatedFolderProperties? {
        // Blocking wrapper, same as addDelegatedAccountAndMailbox; coroutine callers use
        // addDelegatedCalendarSuspend.
        return runBlocking(dispatcher) {
            addDelegatedCalendarSuspend(delegateeAccount, delegatorEmail)
        }
    }

    internal suspend fun addDelegatedCalendarSuspend(delegateeAccount: Account, delegatorEmail: String): DelegatedFolderProperties? {
        // A null result from addCalendar stays null and skips conversion.
        return msAddCalendarHandler.addCalendar(delegateeAccount, delegatorEmail)?.convert()
    }

    /**
     * Returns current user-defined signature
     *
     * @param context context
     * @param emailAddress account email address
     * @return current signature
     */
    suspend fun getCurrentSignature(context: Context, emailAddress: String): String {
        return withContext(Dispatchers.IO) {
            return@withContext Account.restoreAccountWithAddress(context, emailAddress).signature
        }
    }

    /**
     * Returns the calendar access properties the given delegator granted to the given account.
     * @param account the delegatee account.
     * @param delegatorEmail the delegator email.
     * @return the access properties, or null if not found.
     */
    fun getDelegatedCalendarAccessProperties(account: Account, delegatorEmail: String): DelegatedFolderProperties? {
        return runBlocking(dispatcher) {
            getDelegatedCalendarAccessPropertiesSuspend(account,delegatorEmail)
        }
    }

    suspend fun getDelegatedCalendarAccessPropertiesSuspend(account: Account, delegatorEmail: String): DelegatedFolderProperties? {
        // Null comes back in three cases: no "CAL_SYNC" API resolves for this account, the
        // delegator has no folder, or the folder has no entry for this account.
        val calSyncApi = commonProtocolProvider.resolveApi(
                "CAL_SYNC", account = account) ?: return null
        return calSyncApi.getFolder(
                AccountSettingsResolver.toCommonProtAPIAccount(account), delegatorEmail)?.let{
            // Properties are looked up by the delegatee's own address, giving the access granted
            // to this account.
            it.getDelegatedFolderProperties(account.emailAddress)?.convert()
        }
    }

    fun getDelegatedMailboxAccessProperties(account: Account, delegatorEmail: String): DelegatedFolderProperties? {
        return runBlocking(dispatcher) {
            getDelegatedMailboxAccessPropertiesSuspend(account, delegatorEmail)
        }
    }

    suspend fun getDelegatedMailboxAccessPropertiesSuspend(account: Account, delegatorEmail: String): DelegatedFolderProperties? {
        // Same lookup as the calendar variant, but through "ADD_DELEGATED_ACC" and getItem instead
        // of getFolder.
        val mailboxApi = commonProtocolProvider.resolveApi(
                "ADD_DELEGATED_ACC", account = account) ?: return null
        return mailboxApi.getItem(
                AccountSettingsResolver.toCommonProtAPIAccount(account), delegatorEmail)?.let{
            it.getDelegatedFolderProperties(account.emailAddress)?.convert()
        }
    }

    /**
     * Get the ID of the Exchange directory provider among the directories of the given authority.
     * @return The ID or -1 if not found.
     */
    fun getDirectoryProviderId(context: Context, authority: String): Long {
        // A missing resolver maps to the same -1 sentinel as a missing row.
        val cr = context.contentResolver ?: return -1
        // The projection holds only _ID, so column 0 below is the ID. Rows are filtered to the
        // Exchange directory provider's authority.
        val cursor = cr.query(ContactsUrisByAuthority.getDirectoryUri(authority),
                arrayOf(BaseColumns._ID), "authority=?",
                arrayOf("com.jalvidor.exchange.directory.provider"), null, null)
        // use closes the cursor. A null cursor or an empty result both give -1.
        return cursor?.use {
            if (it.moveToFirst()) {
                it.getLong(0)
            } else {
                -1L
            }
        } ?: -1
    }

    /**
     * Get email MailboxId for given email address from CP.
     * @param context the context.
     * @param accountId the delegator account id.
     * @param email the delegator email address.
     * @return the delegator mailbox id, or -1 if not found.
     */
    fun getMailboxId(context: Context, accountId: Long, email: String): Long {
        val mailbox = Mailbox.findByEmailAddress(context, accountId, email)
        // A mailbox that is not found gives -1, the same sentinel as getDirectoryProviderId.
        return mailbox?.id ?: -1
    }

    /**
     * Get delegate settings
     * @param accountId account id to find delegate settings.
     * @return the delegate settings.
     */
    suspend fun getDelegateSettings(accountId: String): CalendarTypeMapper? {
        return delegatePermissionsManager.getPermissions(accountId)
    }

    /**
     * Update the user signature description for mailbox
     * @param context context
     * @param emailAddress account email address
     * @param signatureDescription custom signature description
     */
    suspend fun setAccountSignature(context: Context, emailAddress: String, signatureDescription: String): Int {
        return withContext(Dispatchers.IO) {
            // Sets the signature on the loaded Account and then writes its signature column on the
            // IO dispatcher. The returned Int is the number of rows updated.
            Account.restoreAccountWithAddress(context, emailAddress).apply {
                signature = signatureDescription
            }.let { it.update(context, ContentValues().apply { put("signature", it.signature) }) }
        }
    }

    /**
     * Store the delegate permissions of the given delegator.
     * @param delegatorEmail the delegator email.
     * @param accountId the account id.
     * @param delegatePermissionsType the permissions type to be stored.
     */
    suspend fun setDelegatePermissions(delegatorEmail: String, accountId: Int,
                                       delegatePermissionsType: Int) {
        delegatePermissionsManager.storeDelegatorPermissions(delegatorEmail,
                accountId, delegatePermissionsType)
    }

}
