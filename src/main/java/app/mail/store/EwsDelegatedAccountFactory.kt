/*
 * Creates a delegated account from a parent account. It copies the parent through a Parcel, clears
 * per-account fields, sets every address and name to the delegator's email, and gives it freshly
 * saved copies of the parent's policy and HostAuth rows, with the protocol set to the protocol_ews
 * string. The new account is saved, announced in a settings broadcast, then registered through
 * AccountChecker while the calling thread waits on a monitor for the callback. If no id is
 * assigned, or registration fails, the result is null. A failed registration also deletes the
 * saved account row.
 */
package app.mail.store

import android.accounts.AccountManagerFuture
import android.accounts.AuthenticatorException
import android.accounts.OperationCanceledException
import android.content.Context
import android.os.Parcel
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import app.conversation.EmailUtils
import app.di4.AppComponent
import app.email.util.AccountColorPicker
import app.util2.error
import app.logging.errorWithThrowable
import app.logging.warnWithThrowable
import com.jalvidor.email.R
import com.jalvidor.email.service.AccountChecker
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.HostAuth
import com.jalvidor.emailcommon.provider.Policy
import com.jalvidor.unified.providers.MailAppProvider
import kotlin.jvm.internal.Ref
import java.io.IOException

open class EwsDelegatedAccountFactory(private val parentAccount: Account, private val context: Context) {

    @VisibleForTesting
    open fun addAccountAndWait(account: Account): Boolean {
        // The callback writes the result here. It stays false if the future throws.
        val success = Ref.BooleanRef()
        val lock = Object()
        AccountChecker.addAccount(context, account, true, true, false) { future ->
            onAccountAdded(success, lock, future)
        }

        synchronized(lock) {
            // Blocks until onAccountAdded calls notify on this same lock object.
            lock.wait()
        }

        return success.element
    }

    /**
     * Copies the parentAccount by writing it to a Parcel and reading it back.
     *
     * @return An Account object that is a copy of the parentAccount.
     */
    private fun copyParentAccount(): Account {
        // The finally block recycles the Parcel even if the constructor throws.
        val parcel = Parcel.obtain()
        try {
            parentAccount.writeToParcel(parcel, 0)
            // Rewinds the Parcel so the Account constructor reads from the start.
            parcel.setDataPosition(0)
            return Account(parcel)
        } finally {
            parcel.recycle()
        }
    }

    @WorkerThread
    fun createDelegatedAccount(delegatorEmail: String): Account? {

        val account = copyParentAccount()
        account.color = AccountColorPicker.pickColor(context)

        configureAccount(account, delegatorEmail)

        account.save(context)
        // resetAccountFields set the id to -1, so an id still -1 after save means no row was
        // created.
        if (account.getId() == -1L) {
            error(EwsFactoryLog.TAG, "Error saving account")
            return null
        }
        EmailUtils.broadcastAccountSettings(context, account.getId(), account.isManaged)
        if(!addAccountAndWait(account)) {
            // Removes the row just saved, so no unregistered account remains.
            context.contentResolver.delete(account.baseUri, null, null)
            return null
        }

        MailAppProvider.notifyAccountsChanged()

        return account
    }

    private fun resetAccountFields(account: Account) {
        with(account) {
            // An id of -1 makes the later save insert a new row instead of updating the parent's
            // row.
            id = -1L
            smimeEncryptAlias = null
            smimeSigningAlias = null
            smimeFlags = 0
            isDefault = false
            errorFlags = 0
            outOfOffice = null
            syncKey = null
            securitySyncKey = null
            signature = null
        }
    }

    private fun configureAccount(account: Account, delegatorEmail: String) {
        resetAccountFields(account)
        // Links the child account to the parent's row.
        account.parentKey = parentAccount.id
        account.displayName = delegatorEmail
        account.emailAddress = delegatorEmail
        account.senderName = delegatorEmail
        account.syncInterval = -1

        setupPolicy(account)

        // If the parent's HostAuth row is missing, the account keeps the incoming key copied from
        // the parent.
        val incomingAuth = createHostAuth(parentAccount.incomingAuthKey)
        if (incomingAuth != null) {
            account.incomingAuth = incomingAuth
            account.incomingAuthKey = incomingAuth.id
        }

        var autoReplyEnabled = false

        // The hybrid HostAuth is copied only when the parent's server config has auto-reply on.
        // Otherwise the account keeps the parent's hybrid key.
        val configForParent = AppComponent.get().serverConfigs().getServerConfig(parentAccount.getEmailAddressValue())
        if (configForParent != null && configForParent.isAutoReply) {
            autoReplyEnabled = true
        }

        if (autoReplyEnabled) {
            val hybridAuth = createHostAuth(parentAccount.hybridEwsAuthKey)
            if (hybridAuth != null) {
                account.hybridEwsAuth = hybridAuth
                account.hybridEwsAuthKey = hybridAuth.id
            }
        }

    }

    private fun createHostAuth(hostAuthId: Long): HostAuth? {
        // Saves a copy of the given HostAuth as a new EWS HostAuth.
        val auth = HostAuth.findById(context, hostAuthId)
        auth?.let {
            // An id of -1 makes save insert a new row, leaving the parent's HostAuth unchanged.
            it.id = -1L
            it.protocol = context.getString(R.string.protocol_ews)
            it.save(context)
        }

        return auth
    }

    private fun setupPolicy(account: Account) {
        try {
            // The copy constructor can throw CloneNotSupportedException. In that case the account
            // keeps the parent's policyKey.
            Policy.findById(context, parentAccount.policyKey)?.let {
                val policy = Policy(it)
                policy.id = -1L
                policy.save(context)
                account.policy = policy
                account.policyKey = policy.id
            }
        } catch (e: CloneNotSupportedException) {
            warnWithThrowable(EwsFactoryLog.TAG, e, "setupPolicy failed.")
        }
    }

    private companion object {
        /**
         * future.result waits for completion and throws on cancel or failure, so success is set
         * only when it returns normally.
         */
        fun onAccountAdded(success: Ref.BooleanRef, lock: Object, future: AccountManagerFuture<*>) {
            try {
                future.result
                success.element = true
            } catch (e: OperationCanceledException) {
                errorWithThrowable(EwsFactoryLog.TAG, e, "AddAccount was canceled")
            } catch (e: IOException) {
                errorWithThrowable(EwsFactoryLog.TAG, e, "AddAccount failed: ")
            } catch (e: AuthenticatorException) {
                errorWithThrowable(EwsFactoryLog.TAG, e, "AddAccount failed: ")
            }

            synchronized(lock) {
                // Wakes the thread waiting in addAccountAndWait, whether or not registration
                // succeeded.
                lock.notify()
            }
        }
    }
}
