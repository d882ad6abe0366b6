/*
 * Shows the child accounts of one parent account as a list of delegated contacts, and lets the
 * user add a delegated account or open the details of one. The account id comes from the arguments
 * bundle built by newInstance and is read in onCreateSettings. onCreateSettingsView then injects
 * dependencies and binds the views, so both must run before onResumeSettings. Each resume loads
 * the child accounts into delegatedContacts on a background dispatcher, then switches to the main
 * thread to fill or hide the list. Coroutines run under parentJob, which onDestroy cancels, and
 * onStop tells every contact to stop observing.
 */
package com.jalvidor.settings.fragments

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.UiThread
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder
import com.lanrilor.ui.widget.AWTextView
import com.jalvidor.core.observers.AccountObserver
import com.jalvidor.core.ui.DelegatedContact
import com.jalvidor.core.ui.Refreshable
import app.di4.ApplicationInjectionGraph
import app.di4.AppComponent
import com.jalvidor.injection.Injectable
import com.jalvidor.email.R
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.Mailbox
import com.jalvidor.exchange.ews.delegation.DelegateAccessHelper
import com.jalvidor.exchange.ews.permissions.EwsFolderPermissions
import com.jalvidor.common.logging.LogTags
import com.jalvidor.prefs.delegation.info.GarsaVoInfoFragment
import com.jalvidor.prefs.screens.AddDelegatedAccountFragment
import com.jalvidor.prefs.screens.BaseSettingsFragment
import com.jalvidor.settings.adapters.DelegatedContactsListAdapter
import com.jalvidor.settings.delegatedaccounts.delegatedinfo.DelegatedAccountUiData
import com.jalvidor.unified.providers.Delegator
import com.jalvidor.unified.providers.MailAppProvider
import com.jalvidor.utils.Preferences
import javax.inject.Inject
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.JvmStatic
import shared.log.util.Logger

/**
 * Fragment for managing the delegated accounts that an account has permission access
 */
class AccountSettingsGarsaVoFragment : BaseSettingsFragment(), Injectable, Refreshable, CoroutineScope {

    /**
     * Launches from this fragment default to the main dispatcher and are children of parentJob, so
     * cancelling that job cancels all of them, including those switched to Dispatchers.Default.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + parentJob

    /**
     * Shown and hidden together with the list and its header in showDelegatedContacts.
     */
    @BindView(R.id.toolbar_bottom_shadow)
    lateinit var bottomShadowBar: View

    @BindView(R.id.delegated_access_recycler_view)
    lateinit var garsaVoRecyclerView: RecyclerView

    @BindView(R.id.add_delegated_account_header)
    lateinit var addDelegatedAccountHeader: LinearLayout


    @BindView(R.id.delegated_access_accounts_list_header)
    lateinit var garsaVoRecyclerViewHeader: AWTextView

    /**
     * Component passed to each delegated contact
     */
    @Inject
    lateinit var observer: AccountObserver

    /**
     * The  unique id of the [com.jalvidor.emailcommon.provider.Account]
     */
    var accountId: Long = -1
        /**
         * Set only in onCreateSettings from the arguments, and stays -1 until then.
         */
        private set

    /**
     * loadChildAccounts replaces this list on a background thread rather than refilling it. The
     * main-thread display step, onRefresh and onStop then read whichever list is current.
     */
    var delegatedContacts : ArrayList<DelegatedContact> = ArrayList()
    private var account: Account? = null
    var delegators: List<Delegator>? = null
    /**
     * Used to unbind the ButterKnife bindings
     */
    private var unbinder: Unbinder? = null

    override fun getTitle() = getString(R.string.account_settings_delegated_access)

    /**
     * Setup the arguments required for this fragment
     */
    override fun onCreateSettings(savedInstanceState: Bundle?) {
        super.onCreateSettings(savedInstanceState)

        // Throws if the fragment was given no arguments. A missing key makes getLong return 0.
        val arguments = arguments!!
        accountId = arguments.getLong(ACCOUNT_ID_ARG_KEY)
    }

    override fun onCreateSettingsView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {

        // Injection happens here, so observer is set before the first resume builds contacts with
        // it.
        AppComponent.inject(this)
        val view: View = inflater.inflate(R.layout.account_settings_delegated_access_fragment, container, false)
        // Views must be bound before the listener and layout manager below are set. The bindings
        // are released in onDestroyView.
        unbinder = ButterKnife.bind(this, view)
        // Opens the add dialog for this account, but only while a fragment manager is attached.
        addDelegatedAccountHeader.setOnClickListener{
            val dialog = AddDelegatedAccountFragment.newInstance(accountId)
            val fm = fragmentManager
            fm?.let { dialog.show(it,  "AddDelegatedAccountFragment") }
        }
        garsaVoRecyclerView.layoutManager = LinearLayoutManager(context)
        // Locks the host activity to portrait when the preferences do not allow rotation.
        activity?.let {
            if (!Preferences.allowsRotation(it)) {
                it.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
        return view
    }

    override fun usesDefaultToolbar(): Boolean = true


    override fun onResumeSettings() {
        super.onResumeSettings()
        // The list is rebuilt from the provider each time the screen resumes.
        loadDelegatorData()
    }

    override fun onDestroy() {
        // Cancelling first stops pending loads from touching views or context during teardown.
        parentJob.cancel()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Releases the ButterKnife view references, which become invalid after the view is
        // destroyed.
        unbinder?.unbind()
        super.onDestroyView()
    }

    override fun onStop() {
        super.onStop()
        // Ends observation for every contact built by the last load.
        for(i in delegatedContacts) i.stopObserving()

    }

    private fun loadDelegatorData() {
        // The property, not a captured copy, is passed on the main thread, so the list that
        // loadChildAccounts just assigned is the one shown.
        launch(Dispatchers.Default){
            loadChildAccounts()
            withContext(Dispatchers.Main){
                showDelegatedContacts(delegatedContacts)
            }
        }

    }
    /**
     * Created once per fragment instance. Once onDestroy has cancelled it, later launches from
     * this scope do not run their bodies.
     */
    var parentJob: CompletableJob = Job()
    /**
     * populate our "account list"
     */
    @WorkerThread
    private fun loadChildAccounts() {
        // When the fragment is detached, the previous list is kept unchanged.
        if (context == null) return

        // A null provider or a null result goes through buildDelegatedContacts as null and gives
        // an empty list.
        val delegation = MailAppProvider.getInstance()?.getChildAccounts(accountId)
        delegatedContacts.clear()
        delegatedContacts = buildDelegatedContacts(delegation?.toList())
    }

    /**
     * Shows the delegated contacts, or hides the list when there are none
     */
    @UiThread
    private fun showDelegatedContacts(contactList: ArrayList<DelegatedContact>) {
        val context = context
        if (context == null) {
            Logger.i(logTag, "Context is null while loading the delegators.")
            return
        }


        // With no contacts, the list, its header and the shadow are all hidden, so only the add
        // header remains.
        if (!contactList.isEmpty()) {
            // The adapter receives the fragment manager and this account id along with the
            // contacts.
            val adapter = fragmentManager?.let { DelegatedContactsListAdapter(context, contactList, accountId, it) }
            garsaVoRecyclerView.adapter = adapter
            (garsaVoRecyclerView.adapter as DelegatedContactsListAdapter).contactClickListener = { delegatedContact ->
                createDelegatedContactClickListener(delegatedContact, context)
            }
            garsaVoRecyclerView.visibility = View.VISIBLE
            garsaVoRecyclerViewHeader.visibility = View.VISIBLE
            bottomShadowBar.visibility = View.VISIBLE
        } else {
            garsaVoRecyclerView.visibility = View.GONE
            garsaVoRecyclerViewHeader.visibility = View.GONE
            bottomShadowBar.visibility = View.GONE
        }
    }

    /**
     * Opens the info screen for the clicked delegated contact
     */
    @VisibleForTesting
    fun createDelegatedContactClickListener(listItem: DelegatedContact, context: Context) {
        // The delegate's calendar folder is requested on the default dispatcher, using the stored
        // account loaded by accountId and the contact's email address, which must be non-null.
        var ac : microsoft.exchange.webservices.data.core.service.folder.Folder?  = null
        launch(Dispatchers.Default){
                val we = Account.loadById(context, accountId)?.let {
                    DelegateAccessHelper(context,
                            it, listItem.emailAddress!!
                    ).requestCalendarFolder().getFolder()
                }
                ac = we
        }


        // The calendar flag comes from the folder's view permission and is false when ac holds no
        // folder.
        val isCalenderViewEnabled = ac?.let{EwsFolderPermissions.hasCalendarViewAccess(it)}
        // The info screen is given the Editor permission ordinal, IRM turned on and empty folder
        // lists, along with the contact's name, email and account id.
        val data = DelegatedAccountUiData(
                delegatedContactName = listItem.displayName.toString(),
                delegatedContactEmail = listItem.emailAddress.toString(),
                accountId = listItem.account.id,
                requestedDelegatedFolderList = emptyList(),
                requestedPermission = Delegator.Permissions.Editor.ordinal,
                isCalendarEnabled = isCalenderViewEnabled ?: false,
                isIRMEnabled = true,
                sharedFolders = emptyList()
        )


        val delegatedAccountInfoFragment = GarsaVoInfoFragment.newInstance(
                data
        )

        val fragmentManager = fragmentManager
        // The transaction is given the id of the first fragment in the manager, the info fragment
        // and its tag, and is put on the back stack under that tag.
        fragmentManager?.let {
            it.beginTransaction()
                    .D(it.fragments[0].id, delegatedAccountInfoFragment, "GarsaVoInfoFragment")
                    .R(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .addToBackStack("GarsaVoInfoFragment")
                    .r()
        }

    }


    /**
     * Load a contact per each delegated [Account]
     */
    @VisibleForTesting
    fun buildDelegatedContacts(childAccounts: List<com.jalvidor.unified.providers.Account>?): ArrayList<DelegatedContact> {
        val contactArray: MutableList<DelegatedContact> = mutableListOf()

        // A null list yields an empty result. Otherwise each child account produces exactly one
        // contact, in input order.
        if (childAccounts != null) for (i in childAccounts) {
            // all [Mailbox] that have the same unique account id
            val accountMailBoxes = Mailbox.getAllEwsMailboxes(this.context!!).filter {
                it.accountUniqueId == i.uniqueId
            }.map { it.serverId }

            // The contact is built with registerObserver = false and this fragment as its
            // lifecycle owner.
            val contact = DelegatedContact(
                    account = i, registerObserver = false,
                    observer = observer, lifecycleOwner = this, mailboxes = accountMailBoxes
            )

            // initiate the contact information grab
            contact.loadContactInfo()

            contactArray.add(contact)
        }

        return ArrayList(contactArray)
    }


    companion object {
        /**
         * Used by showDelegatedContacts when it logs a missing context.
         */
        val logTag: String = LogTags.prefixTag("DelAccessFragment")

        private const val ACCOUNT_ID_ARG_KEY = "account_id"

        @JvmStatic
        fun newInstance(
                accountId: Long
        ): AccountSettingsGarsaVoFragment {
            // Capacity 1 matches the single account id stored in the bundle.
            val bundle = Bundle(1)
            bundle.putLong(ACCOUNT_ID_ARG_KEY, accountId)

            // return the build fragment
            return AccountSettingsGarsaVoFragment().apply {
                arguments = bundle
            }
        }

    }
    override fun onRefresh() {
        // An existing adapter is only notified of changes. If there is none, because the last load
        // found no contacts or never showed, the current list is displayed in full.
        val adapter = garsaVoRecyclerView.adapter
        if (adapter != null) {
            adapter.notifyDataSetChanged()
        } else {
            showDelegatedContacts(delegatedContacts)
        }
    }

    override fun inject(objectGraph: ApplicationInjectionGraph) {
        objectGraph.inject(this)
    }
}
