/*
 * Lets the user pick a contact whose mailbox and calendar should be reached through delegation for
 * one account, then checks what that contact has shared. When a contact is picked, a progress
 * dialog appears and an IO coroutine restores the account, binds the contact's calendar folder and
 * mail root folder through EWS handlers, and then either shows a no-access dialog or replaces the
 * pane with an info fragment built from the mapped permissions. All coroutines share one job,
 * which is cancelled in onDestroy, and UI steps are posted back with launch(Dispatchers.Main). The
 * account id is read from the arguments set by newInstance in handleOnCreate, so that must run
 * before a contact is picked.
 */
package com.jalvidor.settings.fragments

import android.app.ProgressDialog
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import app.util2.Logger2 as Logger
import com.jalvidor.common.logging.LogTags
import com.jalvidor.contacts.ui.SearchDelegatedAccountFragment
import com.jalvidor.delegation.permission.mapping.FolderPermissionMapper
import com.jalvidor.email.R
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.exchange.ews.folder.FolderRightsUtils
import com.jalvidor.exchange.ews.handler.EwsAddCalendarHandler
import com.jalvidor.exchange.ews.handler.mail.EwsAddDelegatedMailboxHandler
import com.jalvidor.settings.delegatedaccounts.delegatedinfo.GarsaVoInfoFragmentNew
import com.jalvidor.settings.delegatedaccounts.delegatedinfo.DelegatedAccountUiData
import com.jalvidor.unified.providers.MailAppProvider
import com.jalvidor.unified.ui.AbstractContactSelectionFragment
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import microsoft.exchange.webservices.data.core.enumeration.property.WellKnownFolderName
import microsoft.exchange.webservices.data.core.service.folder.Folder

/**
 * Fragment presented for picking a delegator contact for an account.
 */
class AddDelegatedAccountFragment : AbstractContactSelectionFragment(), CoroutineScope {

    /**
     * Created on the first getListFragment call and returned unchanged on every later call.
     */
    private lateinit var searchDelegatedAccountFragment: SearchDelegatedAccountFragment
    /**
     * Stays null when no activity was attached at pick time; the later dismiss then does nothing.
     */
    private var fetchingPermissionsDialog: ProgressDialog? = null
    /**
     * -1 means no id was supplied; handleOnCreate logs an error for it but the fragment keeps
     * running with that value.
     */
    var delegateeAccountId: Long = -1

    /**
     * CompletableJob for co-routines and creating co-routine contexts.
     */
    @VisibleForTesting
    var job: CompletableJob = Job()

    /**
     * Main dispatcher plus the shared job, so a plain launch runs on the main thread and
     * cancelling the job stops every coroutine started here.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override fun getListFragment(): Fragment {
        if (!::searchDelegatedAccountFragment.isInitialized) {
            searchDelegatedAccountFragment = SearchDelegatedAccountFragment()
        }
        return searchDelegatedAccountFragment
    }

    override fun getListFragmentTag() = "SearchDelegatedAccountFragment"

    /**
     * A contact counts as already picked if the provider reports an existing delegated mailbox or
     * delegated calendar for that email under this account; a null provider makes both checks
     * false.
     */
    override fun isContactAlreadyPicked(email: String) : Boolean {
        return getMailAppProvider()?.hasDelegatedMailbox(email, delegateeAccountId) == true || getMailAppProvider()?.hasDelegatedCalendar(email, delegateeAccountId) == true
    }

    override fun onContactSelectionComplete() {
        Logger.debug(LOG_TAG, "contactSelectionComplete")
    }

    /**
     * Looked up through getInstance on every call rather than cached.
     */
    internal fun getMailAppProvider(): MailAppProvider? = MailAppProvider.getInstance()


    override fun onDestroy() {
        // Canceling the coroutine scope as part of fragment lifecycle.
        job.cancel()
        super.onDestroy()
    }

    /**
     * An empty or null email returns before any dialog is shown, and a null context does nothing
     * at all. A null name becomes an empty display name.
     */
    override fun onContactPicked(name: String?, email: String?) {
        if (email.isNullOrEmpty()) {
            Logger.warn(LOG_TAG, "Email address is null or empty for picked contact.")
            return
        }
        val context = context
        context?.let {
            // Show progress indicator dialog
            showFetchingPermissionsDialog()

            // Body to be run async in the background.
            val bodyLaunch: suspend CoroutineScope.() -> Unit = {
                val delegatorDisplayName = name ?: ""
                val delegateeAccount = Account.restoreAccountWithId(context, delegateeAccountId)
                checkDelegatedCalAndMailboxAccessAndProceed(delegateeAccount, context, email,delegatorDisplayName)
            }

            // The restore and folder binds run on the IO dispatcher but still under the shared
            // job, so onDestroy cancels them.
            launch(Dispatchers.IO, block = bodyLaunch)
        }
    }

    /**
     * Uses a new mailbox handler for each well-known folder (only the message root here) and keeps
     * only the binds that return a folder. The result is empty when every bind fails.
     */
    private fun getDelegatedFolders(context: Context, delegateeAccount: Account,
                                    delegatorEmail: String): MutableList<Folder> {
        val wellKnownFolders = listOf(WellKnownFolderName.MsgFolderRoot)
        val folders: MutableList<Folder> = mutableListOf()

        wellKnownFolders.forEach {
            val wellKnownFolder =
                    getAddDelegatedMailboxHandler(context, delegateeAccount, delegatorEmail)
                            .bindFolder(it)
                            .result()

            if (wellKnownFolder != null) {
                Logger.info(LOG_TAG, "Bind to $it folder successful. Effective rights -> " +
                        "(${FolderRightsUtils.getEffectiveRights(wellKnownFolder)}); Permissions -> " +
                        "(${FolderRightsUtils.getPermissions(wellKnownFolder, delegateeAccount.emailAddress)})")
                folders.add(wellKnownFolder)
            } else {
                Logger.info(LOG_TAG, "Bind to $it folder failed")
            }
        }

        return folders
    }

    /**
     * Runs on the IO coroutine. The progress dialog is dismissed after the calendar bind but
     * before the root folder bind. A null account, or a failed calendar bind together with no
     * bound folders, leads to the no-access dialog; otherwise the info fragment opens, possibly
     * with a null calendar folder.
     */
    @VisibleForTesting
    fun checkDelegatedCalAndMailboxAccessAndProceed(
        delegateeAccount: Account?,
        context: Context, delegatorEmail: String, delegatorName: String) {

        if (delegateeAccount != null) {
            val calendarFolder = getEwsAddCalendarHandler(context, delegateeAccount, delegatorEmail)
                    .bindCalendarFolder()
                    .result()

            if (calendarFolder != null) {
                val calendarRights = FolderRightsUtils.getEffectiveRights(calendarFolder)
                Logger.info(LOG_TAG, "Bind to Calendar folder successful. Effective rights -> " +
                        "($calendarRights); Permissions -> " +
                        "(${FolderRightsUtils.getPermissions(calendarFolder, delegateeAccount.emailAddress)})")

            } else {
                Logger.info(LOG_TAG, "Bind to Calendar folder failed")
            }

            // Done! Dismiss permissions progress dialog and move the user onto next step.
            dismissPermissionsDialogInUiThread()

            val permissionsFolders = getDelegatedFolders(context, delegateeAccount, delegatorEmail)
            // Proceed if either the delegator's calendar or any other folder could be bound.
            if (calendarFolder == null && permissionsFolders.isEmpty()) {
                Logger.info(LOG_TAG, "Unable to bind folder when accessing delegated calendar.")
                showNoGarsaVoDialog(delegatorName, delegatorEmail)
            } else {
                showAddGarsaVoInfoFragmentNew(delegatorEmail, delegatorName,
                        delegateeAccount, calendarFolder, permissionsFolders)
            }
        } else {
            Logger.error(LOG_TAG, "No account available when trying to add a delegated contact.")
            dismissPermissionsDialogInUiThread()
            showNoGarsaVoDialog(delegatorName, delegatorEmail)
        }
    }

    /**
     * A new handler is built on each call, and tests can replace this factory.
     */
    @VisibleForTesting
    fun getAddDelegatedMailboxHandler(context: Context, account: Account, delegatorEmail: String): EwsAddDelegatedMailboxHandler =
        EwsAddDelegatedMailboxHandler(context, account, delegatorEmail)

    override fun handleOnCreate(savedInstanceState: Bundle?) {
        super.handleOnCreate(savedInstanceState)
        // A missing bundle and a missing key both give -1.
        delegateeAccountId = arguments?.getLong(ARG_ACCOUNT_ID, -1) ?: -1

        if(delegateeAccountId == -1L) {
            Logger.error(LOG_TAG, "Unable to open add delegated access contacts, invalid account id!")
        }
    }

    /**
     * The dialog instance is built on the calling thread and shown on the main thread. If the
     * activity is gone by then, the coroutine returns without showing it.
     */
    @VisibleForTesting
    fun showNoGarsaVoDialog(name : String?, delegatorEmail : String?) {
        val dialog : NoGarsaVoDialogFragment = NoGarsaVoDialogFragment.createInstance(name, delegatorEmail)
        launch(Dispatchers.Main) {
            dialog.show(activity?.supportFragmentManager ?: return@launch, "NoGarsaVoDialogFragment")
        }
    }

    @VisibleForTesting
    fun getEwsAddCalendarHandler(context: Context, account: Account, delegatorEmail: String): EwsAddCalendarHandler =
            EwsAddCalendarHandler(context, account, delegatorEmail)

    /**
     * Maps calendar and folder permissions for the delegatee's address. hasData is taken from the
     * calendar folder only and is false when that folder is null.
     */
    private fun showAddGarsaVoInfoFragmentNew(delegatorEmail: String, delegatorDisplayName: String,
                                                      delegateeAccount: Account, calendarFolder: Folder?,
                                                      permissionsFolders: List<Folder>) {
        // Calendar specific permissions
        val calPermissions = FolderPermissionMapper.getCalendarPermissions(calendarFolder, delegateeAccount.emailAddress)
        val folderPermissions = FolderPermissionMapper.getFolderPermissions(permissionsFolders,
                delegateeAccount.emailAddress)
        val mailboxHasEmailData = calendarFolder?.let { FolderRightsUtils.hasData(calendarFolder) } ?: false

        // Dismiss this dialog before attaching the info fragment
        dismissAllowingStateLoss()

        // This fragment is dismissed first, then the info fragment replaces fragment_pane and goes
        // on the back stack so Back returns from it. With no activity, nothing is attached.
        activity?.supportFragmentManager?.beginTransaction()?.also { ft ->
            ft.replace(R.id.fragment_pane,
                    GarsaVoInfoFragmentNew.newAddInstance(
                            DelegatedAccountUiData(delegatorDisplayName,
                                    delegatorEmail,
                                    delegateeAccountId,
                                    null,
                                    calPermissions = calPermissions,
                                    folderPermissions = folderPermissions,
                                    hasData = mailboxHasEmailData
                            )),
                    "GarsaVoInfoFragment")
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            ft.addToBackStack("GarsaVoInfoFragment")
            ft.commit()
        }
    }


    /**
     * Always reports zero picked contacts.
     */
    override fun pickedContactsSize() = 0

    /**
     * The dialog settings apply only when a dialog window exists. Shown as a dialog, a tap outside
     * cancels it; otherwise the activity is locked to portrait.
     */
    override fun handleOnCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.handleOnCreateView(inflater, container, savedInstanceState)

        val dialog = dialog
        dialog?.let {
            if (isShownAsDialog()) {
                // Show as a dialog
                dialog.setCanceledOnTouchOutside(true)
            } else {
                // Show full screen, locked to portrait
                activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }

        return view
    }

    override fun handleOnViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.handleOnViewCreated(view, savedInstanceState)
        // Set the search hint
        val hint = resources.getString(R.string.delegated_access_search_hint)
        setSearchHint(hint)
    }

    /**
     * Posted to the main thread because callers run on the IO coroutine.
     */
    private fun dismissPermissionsDialogInUiThread() {
        launch(Dispatchers.Main) {
            fetchingPermissionsDialog?.dismiss()
        }

    }

    /**
     * Shows an indeterminate progress dialog that the user cannot cancel; nothing is shown without
     * an activity.
     */
    private fun showFetchingPermissionsDialog() {
        activity?.let {
            fetchingPermissionsDialog =
                    ProgressDialog.show(it, null, activity?.getString(
                            R.string.delegated_access_fetching_account_permissions), true, false)
        }
    }

    companion object {

        /**
         * Constants for logging and identification
         */
        const val CLASS_TAG = "AddDelegatedAccountFragment"
        /**
         * Prefixed tag used by every log call in this class.
         */
        val LOG_TAG = LogTags.prefixTag("AddDlgAccFrag")
        private const val ARG_ACCOUNT_ID = "bundle-account-id"

        /**
         * Stores the id under ARG_ACCOUNT_ID, which handleOnCreate reads back.
         */
        @JvmStatic
        fun newInstance(acctId: Long): AddDelegatedAccountFragment {
            val args = Bundle(2)
            args.putLong(ARG_ACCOUNT_ID, acctId)
            val f = AddDelegatedAccountFragment()
            f.arguments = args
            return f
        }
    }
}
