package com.jalvidor.settings.fragments

import android.app.ProgressDialog
import android.content.ContentResolver
import android.content.Context
import android.content.pm.ActivityInfo
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import androidx.appcompat.app.AppCompatActivity

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder

import com.lanrilor.ui.widget.AWButton
import com.lanrilor.ui.widget.AWTextView
import com.jalvidor.common.fragments.BaseFragment3
import com.jalvidor.common.logging.LogUtils
import com.jalvidor.common.logging.LogTags
import com.jalvidor.contacts.provider.ContactsContract
import com.jalvidor.contacts.provider.ContactsUris
import com.jalvidor.email.R
import com.jalvidor.email.provider.EmailProvider
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.Mailbox
import com.jalvidor.exchange.ews.delegates.DelegateAccessHelper
import com.jalvidor.exchange.ews.permissions.EwsFolderPermissions
import com.jalvidor.preferences.Preferences
import com.jalvidor.settings.delegatedaccounts.delegatedinfo.PermissionLevel
import com.jalvidor.ui.dialogs.RemoveDelegatedAccountDialog
import com.jalvidor.unified.providers.Delegator

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import microsoft.exchange.webservices.data.core.service.folder.Folder

/**
 * Fragment that shows information about delegated calendar access, either to add it or to manage it.
 */
class GarsaVoInfoFragment : BaseFragment3(), CoroutineScope {


    @BindView(R.id.delegated_access_info_summary)
    lateinit var accountSummary: AWTextView

    @BindView(R.id.calendar_management_description)
    lateinit var calendarPermissionText: TextView

    @BindView(R.id.calendar_management_meta)
    lateinit var calendarManagementMeta: AWTextView

    @BindView(R.id.delegated_access_info_remove_text)
    lateinit var removeAccessText: AWTextView

    @BindView(R.id.delegated_access_info_add_account_button)
    lateinit var addAccountButton: AWButton

    @BindView(R.id.delegated_access_info_not_now_button)
    lateinit var notNowButton: AWButton

    @BindView(R.id.delegated_access_info_remove_button)
    lateinit var removeButton: AWButton

    /**
     * The unique key of the delegated account being granted access to.
     */
    var delegatedAccountKey: Long = -1

    /**
     * The email address of the delegated account being granted access to.
     */
    lateinit var delegatedAccountEmail: String

    /**
     * The contact name of the delegated account being granted access to.
     */
    lateinit var delegatedAccountName: String

    /**
     * The list of Mailbox IDs we want to set in the Delegator entry (optional)
     */
    var delegatorMailboxes: LongArray? = null

    private var unbinder: Unbinder? = null

    private var progressDialog: ProgressDialog? = null

    var permissionLevel: Int = PERMISSION_REVIEWER

    /**
     * Indicates whether private items are being shared in calendar.
     * @see [Delegator.viewPrivateItems]
     */
    var privateAccessGiven = true

    var fragmentMode = MODE_ADD // add vs manage mode

    /**
     * Parent job of every coroutine this fragment launches; cancelling it in onDestroy stops any
     * pending background add and the close that follows it.
     */
    var scope = Job()

    override fun onCreateFragment(savedInstanceState: Bundle?) {
        super.onCreateFragment(savedInstanceState)

        // A missing argument or missing bundle yields an empty string; it is only logged, and the
        // fragment carries on with it.
        delegatedAccountEmail = arguments?.getString(ARG_EMAIL, "") ?: ""
        if (delegatedAccountEmail.isEmpty()) {
            LogUtils.w(LOG_TAG, "Invalid delegated email address!")
        }

        delegatedAccountName = arguments?.getString(ARG_NAME, "") ?: ""
        if (delegatedAccountName.isEmpty()) {
            LogUtils.d(LOG_TAG, "Invalid delegated contact name!")
        }

        // With no arguments the key stays -1 and the mailbox list stays null.
        arguments?.let {
            delegatedAccountKey = it.getLong(ARG_KEY, -1)
            delegatorMailboxes = it.getLongArray(ARG_DELEGATOR_MAILBOXES)
        }

        permissionLevel = arguments?.getInt(ARG_PERMISSION_LEVEL, PERMISSION_REVIEWER) ?: PERMISSION_REVIEWER
        // A missing argument gives false, replacing the field's initial true.
        privateAccessGiven = arguments?.getBoolean(ARG_PRIVATE_ACCESS_GIVEN, false) ?: false
        // Any value other than MODE_ADD or MODE_MANAGE ends up with a blank title and no mode
        // buttons made visible.
        fragmentMode = arguments?.getInt(ARG_FRAGMENT_MODE, MODE_ADD) ?: MODE_ADD

    }

    override fun onCreateFragmentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.delegated_access_info_fragment, container, false)
        // Requires the host activity to be an AppCompatActivity; any other host throws
        // ClassCastException here.
        val actionBar = (activity as AppCompatActivity).supportActionBar
        // Binding must happen before the lateinit view fields below are touched, or they throw.
        unbinder = ButterKnife.bind(this, view)


        // set the correct strings on the page
        accountSummary.text = getString(R.string.delegated_access_info_header,
                getString(R.string.delegated_permission_calendar), delegatedAccountName)

        // message below calendar header depends on whether private items are shared
        val privateItemsMsg = if (privateAccessGiven) {
            getString(R.string.delegated_access_info_calendar_management_meta_will)
        } else {
            getString(R.string.delegated_access_info_calendar_management_meta_will_not)
        }

        calendarManagementMeta.text = getString(R.string.delegated_access_info_calendar_management_meta, privateItemsMsg)

        // Every branch of the when must assign title, since it is a val read after the when.
        val title : String
        // add mode offers to add the account; manage mode offers to remove the access
        when (fragmentMode) {
            // Only the current mode's controls are made visible here; the others keep whatever
            // visibility the layout gives them.
            MODE_MANAGE -> {
                title = getString(R.string.delegated_access_info_currently_managing_title)
                removeAccessText.visibility = View.VISIBLE
                removeButton.visibility = View.VISIBLE
                removeAccessText.text = getString(R.string.delegated_access_remove_label,
                        delegatedAccountName,
                        getString(R.string.delegated_permission_calendar_events))
            }

            MODE_ADD -> {
                title = getString(R.string.delegated_access_info_add_access_title)
                addAccountButton.visibility = View.VISIBLE
                notNowButton.visibility = View.VISIBLE
            }

            else -> title = ""
        }

        // Any level other than PERMISSION_EDITOR, including unknown values, shows the reviewer
        // text.
        calendarPermissionText.text = if (permissionLevel == PERMISSION_EDITOR) {
            getString(R.string.delegated_access_info_calendar_access_editor)
        } else {
            getString(R.string.delegated_access_info_calendar_access_reviewer)
        }

        // set the action bar title depending on add or manage mode
        actionBar?.setTitle(title)

        val parentActivity = activity
        if (parentActivity != null) {

            // Phones are locked to portrait; tablets keep their current orientation.
            if (!Preferences.isTablet(parentActivity)) {
                parentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            }
        }

        return view
    }

    /**
     * Shows a progress dialog with "adding delegated account" message.
     */
    private fun showProgressDialog() {
        activity?.let {
            // Indeterminate and not cancelable, so the back key cannot close it; only
            // dismissDialog does.
            progressDialog = ProgressDialog.show(it, null,
                    it.getString(R.string.delegated_access_adding_account), true, false)
        }
    }

    private fun dismissDialog() {
        // dismiss() returns Unit, so the elvis return fires only when no dialog is showing, which
        // makes repeated calls harmless.
        progressDialog?.dismiss() ?: return
        progressDialog = null
    }

    /**
     * Inserts a new delegate into the Delegator table.
     * @param context Context of the application.
     * @param account Account that delegated access is setup.
     * @param ewsFolder Folder for which we get permission info from the delegated account.
     */
    private fun addDelegator(context: Context, account: Account, ewsFolder: Folder) {
        val delegator = Delegator()

        delegator.displayName = delegatedAccountName
        delegator.email = delegatedAccountEmail
        delegator.accountId = delegatedAccountKey
        // Runs contacts provider queries, so this method belongs on a background thread.
        delegator.cachedPhoto = loadPhotoBytes(delegatedAccountEmail, account)

        // Stored as -1 when the delegated account has no mailbox for this delegator.
        delegator.mailboxId = getMailboxId(context)
        // Permissions and private access come from the server folder, not from the permissionLevel
        // or privateAccessGiven arguments.
        delegator.permissions = if (EwsFolderPermissions.hasEditorPermission(ewsFolder, account.mEmailAddress)) {
            Delegator.Permissions.Editor
        } else {
            Delegator.Permissions.Reviewer
        }
        delegator.viewPrivateItems = EwsFolderPermissions.canViewPrivateItems(ewsFolder)

        val values = delegator.toContentValues()

        context.contentResolver.insert(
                EmailProvider.uiUri("uidelegator", -1), values)
    }

    /**
     * Closes the fragment on the UI Thread.
     */
    @VisibleForTesting
    fun closeFragmentOnMainThread() {
        // Called from the IO coroutine; UI work must hop back to Main. If the scope is cancelled
        // first, the pop never happens.
        launch(Dispatchers.Main) {
            popBackStack()
        }
    }

    /**
     * Dismisses the progress dialog and pops this fragment off the back stack.
     */
    private fun popBackStack() {
        // The dialog is dismissed first so it does not stay attached after the fragment leaves.
        dismissDialog()
        val parentActivity = activity

        parentActivity?.supportFragmentManager?.popBackStack()

    }

    @VisibleForTesting
    fun showRemoveConfirmation(email: String, name: String?) {
        // Falls back to the email when the name is null or empty, so the dialog always has a
        // label.
        val delegateName = if (name.isNullOrEmpty()) email else name

        val removeDialogFragment = RemoveDelegatedAccountDialog.newInstance(delegateName, email, delegatedAccountKey, PermissionLevel.CALENDAR.ordinal)
        activity?.supportFragmentManager?.let { removeDialogFragment.show(it, "RemoveDelegatedAccountDialogFragment") }
    }

    /**
     * Returns the contacts provider authority. This value depends on the account flags.
     */
    @VisibleForTesting
    fun getContactsAuthority(accountId: Long): String {
        val flags = CursorUtils.getFirstRowInt(context, Account.CONTENT_URI, arrayOf("flags"),
                "_id=?", arrayOf(accountId.toString()), null, 0, 0)
        // When bit 0x200000 is set in the account's flags, contacts are looked up through the
        // Boxer authority; otherwise through the native one.
        return if (flags and 0x200000 != 0) {
            ContactsContract.getBoxerAuthority()
        } else {
            ContactsContract.getNativeAuthority()
        }
    }

    /**
     * Coroutines launched without a dispatcher run on the main thread and are children of scope,
     * so one cancel stops them all.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + scope

    /**
     * Queries the contacts provider to determine the id of the directory with the Exchange directory
     * authority.
     *
     * @return The ID of the directory provider in the contact provider. -1 if not found.
     */
    @VisibleForTesting
    fun getDirectoryId(authority: String): Long {
        // Returns -1 when detached from a context or when the query returns no cursor.
        val context = context ?: return -1
        val cr: ContentResolver = context.contentResolver ?: return -1

        val projection = arrayOf("_id")
        val selection: String = "authority=?"
        // The selection is fixed; the authority parameter only chooses which provider's
        // directories table is queried.
        val selectionArgs = arrayOf("com.jalvidor.exchange.directory.provider")
        val cursor: Cursor = cr.query(ContactsUris.directoriesUri(authority), projection,
                selection, selectionArgs, null, null) ?: return -1

        return cursor.use {
            // Only the first matching row is used; an empty result gives -1.
            val directoryId = if (it.moveToFirst()) it.getLong(0) else -1
            return@use directoryId
        }
    }

    /**
     * Creates an instance of Permissions helper
     * @param context Context of the application.
     * @param acc Account that delegated access is setup.
     */
    @VisibleForTesting
    fun createPermissionsHelper(context: Context, acc: Account): DelegateAccessHelper {
        return DelegateAccessHelper(context, acc, delegatedAccountEmail)
    }

    /**
     * Gets the id of the delegator's mailbox in the delegated account, or -1 if there is none.
     */
    @VisibleForTesting
    @WorkerThread
    fun getMailboxId(context: Context): Long {
        val mailbox = Mailbox.restoreDelegatorMailbox(context, delegatedAccountKey, delegatedAccountEmail)
        return mailbox?.id ?: -1L
    }

    /**
     * Looks up the photo thumbnail URI of the delegated contact in the contacts directory.
     */
    @VisibleForTesting
    fun getPhotoThumbUri(emailAddress: String, account: Account): String? {
        val authority = getContactsAuthority(account.id)
        val directoryId = getDirectoryId(authority)
        // Without a directory there is nothing to search, so no photo is looked up.
        if (directoryId < 0) {
            LogUtils.d(LOG_TAG, "Invalid directory id for the photo: $directoryId")
            return null
        }

        val context = context ?: return null
        // The email goes in both as the filter path segment and as searchStringKey, with the
        // result limited to one row.
        val uri = ContactsUris.contentFilterUri(authority).buildUpon().appendPath(emailAddress)
                .appendQueryParameter("searchStringKey", emailAddress)
                .appendQueryParameter("limit", "1")
                .appendQueryParameter("name_for_primary_account", account.mEmailAddress)
                .appendQueryParameter("directory", directoryId.toString())
                .appendQueryParameter("type_for_primary_account", account.getAccountManagerAccount(context).type)
                .build()
        val projection = arrayOf("photo_thumb_uri")

        val cursor = context.contentResolver.query(uri, projection, null, null, null) ?: return null

        return cursor.use { if (it.moveToFirst()) it.getString(0) else null }
    }

    /**
     * Loads the photo bytes of the delegated contact.
     */
    @VisibleForTesting
    fun loadPhotoBytes(emailAddress: String, account: Account): ByteArray? {
        // Two lookups: first the thumbnail URI from the directory search, then the blob read from
        // that URI's data15 column. Any missing step yields null.
        val photoThumbUri = getPhotoThumbUri(emailAddress, account) ?: return null
        val cr = context?.contentResolver ?: return null
        val thumbUri = Uri.parse(photoThumbUri)
        val projection = arrayOf<String>("data15")
        val cursor = cr.query(thumbUri, projection, null, null, null) ?: return null

        return cursor.use { if (it.moveToFirst()) it.getBlob(0) else null }
    }

    @OnClick(R.id.delegated_access_info_add_account_button)
    fun doneButtonDismissFragment() {
        showProgressDialog()
        // add the delegator in the background, then close the fragment on the UI thread
        launch(Dispatchers.IO) {
            val context = context
            val account: Account?

            if (context != null) {
                account = Account.restoreAccountWithId(context, delegatedAccountKey)

                // We couldn't get the currently set up account.
                if (account == null) {
                    LogUtils.d(LOG_TAG, "Account is null while adding the delegator.")
                    return@launch
                }

                val delegateHelper = createPermissionsHelper(context, account)
                // The helper's result value is cast to Folder?, so a null value takes the early
                // return below.
                val folder = delegateHelper.bindDelegatorFolder().value as Folder?
                if (folder == null) {
                    LogUtils.w(LOG_TAG, "Couldn't bind to delegator's folder")
                    return@launch
                }

                // The row is inserted only when delegate access is confirmed; otherwise the
                // fragment still closes without adding anything.
                if (delegateHelper.hasDelegateAccess(folder)) {
                    addDelegator(context, account, folder)
                }
            } else {
                LogUtils.d(LOG_TAG, "Context is null while adding the delegator.")
            }

            closeFragmentOnMainThread()
        }
    }

    @OnClick(R.id.delegated_access_info_not_now_button)
    fun notNowButtonDismissFragment() {
        popBackStack()
    }

    override fun onStop() {
        super.onStop()
        // Dismissed on stop so the dialog does not outlive the visible fragment; a later
        // popBackStack then finds no dialog and skips it.
        dismissDialog()
    }

    override fun onDestroyView() {
        unbinder?.unbind()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Cancels before super so no launched coroutine touches the fragment after destruction.
        scope.cancel()
        super.onDestroy()
    }

    @OnClick(R.id.delegated_access_info_remove_button)
    fun removeButtonShowConfirmationDialog() {
        showRemoveConfirmation(delegatedAccountEmail, delegatedAccountName)
    }

    override fun handlesOwnActionBar(): Boolean {
        return true
    }

    companion object {

        private val LOG_TAG: String = LogTags.prefixTag("DelegateInfoFrag")

        const val FRAGMENT_TAG = "GarsaVoInfoFragment"

        private const val ARG_EMAIL = "delegated_account_email"
        private const val ARG_NAME = "delegated_account_name"
        private const val ARG_PERMISSION_LEVEL = "delegated_account_permission_level"
        private const val ARG_PRIVATE_ACCESS_GIVEN = "delegated_account_private_access_given"
        private const val ARG_FRAGMENT_MODE = "delegated_account_fragment_mode" // manage vs add
        private const val ARG_KEY = "delegated_account_key"
        private const val ARG_DELEGATOR_MAILBOXES = "delegator_mailboxes"

        const val MODE_ADD = 0
        const val MODE_MANAGE = 1

        const val PERMISSION_REVIEWER = 0
        const val PERMISSION_EDITOR = 1

        @JvmStatic
        private fun createFragment(delegatorEmail: String,
                                   delegatorName: String?,
                                   permissionLevel: Int,
                                   privateAccess: Boolean,
                                   fragmentMode: Int,
                                   accountKey: Long,
                                   mailboxes: List<Long>?,
                                   backButtonEnabled: Boolean)
                : GarsaVoInfoFragment {

            // All inputs travel in the arguments bundle and are read back in onCreateFragment, so
            // they survive fragment recreation.
            val newFrag = GarsaVoInfoFragment()

            // Supply inputs.
            val newArgs = Bundle(7)
            newArgs.putString(ARG_EMAIL, delegatorEmail)
            // A null name is stored as null; getString with a default reads it back as an empty
            // string.
            newArgs.putString(ARG_NAME, delegatorName)
            newArgs.putInt(ARG_PERMISSION_LEVEL, permissionLevel)
            newArgs.putBoolean(ARG_PRIVATE_ACCESS_GIVEN, privateAccess)
            newArgs.putInt(ARG_FRAGMENT_MODE, fragmentMode)
            newArgs.putLong(ARG_KEY, accountKey)
            // A null list is stored as null, and getLongArray returns null for it.
            newArgs.putLongArray(ARG_DELEGATOR_MAILBOXES,
                    if (mailboxes != null) mailboxes.toLongArray() else null)
            // Add mode passes false here, manage mode true.
            newArgs.putBoolean("home_button_up_enabled", backButtonEnabled)

            newFrag.arguments = newArgs

            return newFrag
        }

        /**
         * Creates a new instance of the fragment in add mode.
         * @param email The email address of the account being delegated into.
         * @param name The name of the account being delegated into.
         * @param permissionLevel The permission level set for calendar folder.
         * @param privateAccess True if private items are being shared.
         * @param accountKey the id of the delegated Account.
         * @return The new instance of the fragment.
         */
        @JvmStatic
        fun newAccessInfoFragment(email: String,
                                  name: String?,
                                  permissionLevel: Int,
                                  privateAccess: Boolean,
                                  accountKey: Long)
                : GarsaVoInfoFragment =
                createFragment(email, name, permissionLevel, privateAccess, MODE_ADD,
                        accountKey, null, false)

        /**
         * Creates a new instance of the fragment in manage mode.
         * @param delegatorEmail The email address of the account being delegated into.
         * @param delegatorName The name of the account being delegated into.
         * @param permissionLevel The permission level set for calendar folder.
         * @param privateAccess True if private items are being shared.
         * @param accountKey the id of the delegated Account.
         * @param mailboxes The list of IDs of mailboxes to put into the Delegator table
         * handled by this fragment instance.
         * @return The new instance of the fragment.
         */
        @JvmStatic
        fun newDelegatorFragment(delegatorEmail: String,
                                 delegatorName: String?,
                                 permissionLevel: Int,
                                 privateAccess: Boolean,
                                 accountKey: Long,
                                 mailboxes: List<Long>?)
                : GarsaVoInfoFragment =
                createFragment(delegatorEmail, delegatorName, permissionLevel,
                        privateAccess, MODE_MANAGE, accountKey, mailboxes, true)

    }
}
