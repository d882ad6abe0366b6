package settings.fragments

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.lifecycleScope
import analytics.fragment.GatedFragment
import annotation2.Keep2
import app.contacts.MSGraphUserPhotoDeleter
import app.logging11.Logger2
import app.task.FullCallback
import com.jalvidor.email.R
import com.jalvidor.email.prefs.EmailPreferences
import com.jalvidor.email.prefs.SecurePrefs
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.Mailbox
import com.jalvidor.pushnotification.ens.EnsStateManager
import com.jalvidor.settings.delegatedaccounts.delegatedinfo.PermissionLevel
import concurrency.Tasks
import dagger.android.support.AndroidSupportInjection
import ews.calendar.DelegatedCalendarManager
import ews.mail.DelegatedAccountManager
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Dialog Fragment to display when remove delegated account link is tapped.
 * On user clicking positive button, the delegated account's data is removed and
 * dialog is dismissed.
 */
@StabilityInferred(parameters = 0)
class RemoveDelegatedAccountDialogFragment : GatedFragment() {

    /**
     * Injected in onCreateDialog, so it is only usable after the dialog has been created.
     */
    @Inject
    lateinit var ensStateManager: EnsStateManager

    private var listener: Refreshable? = null

    private var progressDialog: DeleteAccountProgressDialogFragment? = null

    @Inject
    lateinit var preferences: EmailPreferences

    @Inject
    lateinit var insecurePreferences: SecurePrefs

    /**
     * The key of the account the delegated account is removed from.
     */
    @Keep2
    var accountKey: Long = -1

    /**
     * The delegator account email address.
     */
    @Keep2
    var delegatorEmail: String? = null

    @Keep2
    var permissionLevel: Int = PermissionLevel.NONE.ordinal

    companion object {
        const val TAG = "RemoveDelegatedAccountDialogFragment"
        const val ARG_NAME_ID = "bundle-name-id"
        const val ARG_EMAIL_ADDRESS = "bundle-email-address"
        const val ARG_ACCOUNT_KEY = "bundle-account-key"
        const val ARG_MAILBOXES = "bundle-mailboxes"

        /**
         * fun to create the new instance of this fragment with arguments.
         * @param name name of the delegate account.
         * @param delegatorEmail  the email address of the delegator account
         * @param accountKey used to fetch account fields by id
         * @param permissionLevel used to determine if permission is mail/calendar
         */
        @JvmStatic
        fun newInstance(name: String, delegatorEmail: String, accountKey: Long, permissionLevel: Int): RemoveDelegatedAccountDialogFragment {
            val fragment = RemoveDelegatedAccountDialogFragment()
            val bundle = Bundle()
            bundle.putString(ARG_NAME_ID, name)
            bundle.putString(ARG_EMAIL_ADDRESS, delegatorEmail)
            bundle.putLong(ARG_ACCOUNT_KEY, accountKey)
            // The permission level is stored under ARG_MAILBOXES and read back under the same key
            // in onCreateDialog.
            bundle.putInt(ARG_MAILBOXES, permissionLevel)
            fragment.arguments = bundle
            return fragment
        }
    }

    @Keep2
    fun deleteAvatarCacheForDelegatorAccount(delegatorAccount: Account): Job {
        return lifecycleScope.launch {
            MSGraphUserPhotoDeleter.deleteMSGraphUserPhotoForAccountSuspend(delegatorAccount.id.toInt())
        }
    }

    /**
     * fun to remove the delegated calendars of the delegated calendar mailboxes
     * of this account.
     */
    fun removeDelegatedCalendarMailboxes(context: Context, parentAccount: Account) {
        // Obtain the appropriate account and level for the account based on if we
        // are deleting a parent or a child account.
        var parentKey: Long = parentAccount.parentKey
        // This defaults to the account being removed. It is replaced below when that account is a
        // child.
        var calendarManager = DelegatedCalendarManager(
            context, parentAccount)
        // A parentKey of -1 marks a parent account. If a child's parent can't be found, no
        // calendars are deleted.
        if (parentKey != -1L) {
            // We are deleting a child, we need the parent account to manage
            // calendars and delegated calendars.
            val parent = Account.restoreAccountWithId(context, parentKey) ?: return
            calendarManager = DelegatedCalendarManager(context, parent)
        } else {
            // We are deleting a parent, in this case our accountKey is the
            // correct parent key to use when looking up any delegate mailboxes.
            parentKey = accountKey
        }
        // parentKey is now either the child's parent key or accountKey, so lookups always use a
        // parent account's key.
        for (mailbox in Mailbox.getDelegatedCalendarMailboxes(context, parentKey)) {
            calendarManager.deleteDelegatedCalendar(mailbox)
        }
    }

    /**
     * Fun to tell the delegated account manager to remove the delegator account
     */
    fun notifyDelegatorRemoved(context: Context, delegatorEmailAddress: String) {
        DelegatedAccountManager.deleteDelegatedAccount(delegatorEmailAddress, context)
    }

    /**
     * Whether the user's currently selected default mailbox belongs to the delegator
     * which is about to be removed.
     */
    private fun isCurrentAccount(): Boolean = preferences.getDefaultMailbox() == delegatorEmail

    /**
     * NONE and any unknown level give an empty string, and the dialog message is still formatted
     * with it.
     */
    fun getPermissionDescription(): String {
        return when (permissionLevel) {
            PermissionLevel.MAILBOX_AND_CALENDAR.ordinal -> {
                getString(R.string.delegated_permission_mailbox_calendar_events)
            }
            PermissionLevel.CALENDAR.ordinal -> {
                getString(R.string.delegated_permission_calendar_events)
            }
            PermissionLevel.MAILBOX.ordinal -> {
                getString(R.string.delegated_permission_mailbox)
            }
            else -> {
                ""
            }
        }
    }

    @Keep2
    fun confirmRemoval() {
        // Show the progress dialog on confirmation.
        progressDialog = DeleteAccountProgressDialogFragment()
        // This keeps a reference to the fragment, because inside the callback object below `this`
        // is the callback.
        val fragment = this
        // The progress dialog is only shown while attached to an activity. dismissProgress copes
        // with it never being shown.
        activity?.supportFragmentManager?.let {
            progressDialog?.show(it, "DeleteAccountProgressDialogFragment")
        }

        // This runs off the main thread. A missing context, email or account ends the task before
        // any removal step runs.
        Tasks.submitLowPriority {
            val context = context ?: return@submitLowPriority
            val email = delegatorEmail ?: return@submitLowPriority
            val parentAccount = Account.restoreAccountWithId(context, accountKey)
                    ?: return@submitLowPriority
            val delegatorAccount = Account.restoreAccountWithAddress(context, email)
                    ?: return@submitLowPriority
            val delegatorAccountId = delegatorAccount.getId()

            // Subscribing only starts the unregistration, and its result is not awaited here.
            ensStateManager.unregister(delegatorAccountId, 4).subscribe()
            // The returned Job is not joined. The photo deletion runs in lifecycleScope and stops
            // if the fragment is destroyed.
            deleteAvatarCacheForDelegatorAccount(delegatorAccount)
            notifyDelegatorRemoved(context, email)
            removeDelegatedCalendarMailboxes(context, parentAccount)
        }.addCallback(object : FullCallback<Boolean> {
            override fun onSuccess(success: Boolean?) {
                // If the removed delegator was the default mailbox, the default is reset before
                // the dialog closes.
                if (fragment.isCurrentAccount()) {
                    fragment.resetDefaultInbox()
                }

                fragment.dismissProgress()

                fragment.dialog?.dismiss()

                // Only an explicit true refreshes the listener. A null or false result still
                // dismisses both dialogs.
                if (success == true) {
                    fragment.listener?.refresh()
                }
            }

            override fun onFailure(exception: Exception) {
                Logger2.errorWithThrowable(DELEGATED_ACCOUNT_LOG_TAG, exception, "Error occurred while removing delegated account.")
                fragment.dismissProgress()
                fragment.dialog?.dismiss()
            }
        })
    }

    private fun resetDefaultInbox() {
        // Falls back to the combined inbox and marks the default mailbox as not chosen by the
        // user.
        preferences.setDefaultMailbox("Combined inbox")
        insecurePreferences.setDefaultMailboxSet(false)
    }

    private fun dismissProgress() {
        progressDialog?.let {
            it.dismiss()
            progressDialog = null
        }
    }

    override fun onAttachCompat(context: Context?) {
        super.onAttachCompat(context)
        // Only a host implementing Refreshable is refreshed after a successful removal.
        if (context is Refreshable) {
            listener = context
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        AndroidSupportInjection.inject(this)
        val nameId = arguments?.getString(ARG_NAME_ID)
        arguments?.apply {
            delegatorEmail = getString(ARG_EMAIL_ADDRESS)
            // A missing argument leaves the same -1 and NONE defaults as the field initialisers.
            accountKey = getLong(ARG_ACCOUNT_KEY, -1L)
            permissionLevel = getInt(ARG_MAILBOXES, PermissionLevel.NONE.ordinal)
        }

        // Begin constructing the dialog fragment.
        val builder = AlertDialog.Builder(requireActivity())
        builder.setTitle(getString(R.string.delegated_access_removal_dialog_message))
        builder.setMessage(getString(R.string.delegated_access_remove_label, getPermissionDescription(), nameId))
        // Back and outside taps are ignored, so the dialog only closes through a button.
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.okay_action), { _, _ -> confirmRemoval() })
        builder.setNegativeButton(R.string.cancel_action, { dialogInterface, _ ->
            dialogInterface.dismiss()
        })
        return builder.create()
    }
}
