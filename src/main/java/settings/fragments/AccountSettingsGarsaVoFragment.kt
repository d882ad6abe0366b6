/*
 * Shows the child accounts of one account in a list, rebuilding that list on every resume.
 * `loadDelegatorData` launches in this fragment's main-thread scope and switches to
 * `backgroundDispatcher`. There it reads the child accounts from `MailAppProvider` and builds one
 * subscribed `DelegatorListItem` per account, holding the ids of that account's EWS mailboxes. It
 * then returns to the main thread, where `showContacts` binds an adapter or hides the list.
 * `onStop` unsubscribes the items and `onDestroy` cancels `job`, so loading depends on `accountId`
 * having been read from the arguments that `createWithAccount` sets.
 */
package settings.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.AnyThread
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import app.di4.ApplicationInjectionGraph
import app.di4.AppComponent
import app.di4.InjectableTarget
import logging.Logger
import app.sync.MailboxSyncStatusObserver
import app.ui.binding.AccountSettingsGarsaVoFragmentBinding
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.R
import com.jalvidor.emailcommon.provider.Mailbox
import app.picker.DelegatedContactsListAdapter
import com.jalvidor.settings.delegatedaccounts.models.DelegatedAccountUiData
import com.jalvidor.unified.providers.Account
import com.jalvidor.unified.providers.MailAppProvider
import com.jalvidor.unified.ui.DelegatorListItem
import com.jalvidor.unified.ui.RefreshListener
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import garsavo.GarsaVoInfoFragment
import navigation.BackPressListener

class AccountSettingsGarsaVoFragment : TitledFragment2(), InjectableTarget, RefreshListener, CoroutineScope, BackPressListener {
    /**
     * Account loading runs on this dispatcher, so tests can swap it for one they control.
     */
    @VisibleForTesting
    var backgroundDispatcher: CoroutineDispatcher = Dispatchers.IO

    /**
     * Parent of every coroutine launched from this fragment. Once `onDestroy` cancels it, later
     * launches in this scope do not run, since it is never replaced.
     */
    @VisibleForTesting
    var job: CompletableJob = Job()

    /**
     * A `launch` with no dispatcher starts on the main thread, and all such work is tied to `job`.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    @Inject lateinit var observer: MailboxSyncStatusObserver

    @VisibleForTesting
    lateinit var binding: AccountSettingsGarsaVoFragmentBinding

    /**
     * `loadDelegatorAccounts` replaces this list as a whole. `showContacts`, `onRefresh` and
     * `onStop` then read whichever list is current.
     */
    @VisibleForTesting
    var delegatedContacts = arrayListOf<DelegatorListItem>()

    /**
     * Stays -1 until `onActivityCreatedCompat` copies it from the arguments.
     */
    var accountId: Long = -1
        private set

    companion object {
        val TAG: String = LogTags.prefixTag("DelAccessFragment")

        const val ARG_ACCOUNT_ID = "account_id"

        /**
         * Method called to create an [AccountSettingsGarsaVoFragment] for the
         * given [Account].
         *
         * @param accountId The id of the account to be displayed by the fragment.
         */
        @JvmStatic
        fun createWithAccount(accountId: Long): AccountSettingsGarsaVoFragment {
            val fragment = AccountSettingsGarsaVoFragment()
            // Sized for the single entry it holds.
            val args = Bundle(1)
            args.putLong(AccountSettingsGarsaVoFragment.ARG_ACCOUNT_ID, accountId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Injects this fragment's dependencies from the given [ApplicationInjectionGraph].
     *
     * @param graph The [ApplicationInjectionGraph] used for injection.
     */
    override fun inject(graph: ApplicationInjectionGraph?) {
        // With a null graph nothing is injected, and `observer` stays uninitialized until a later
        // injection.
        graph?.inject(this)
    }

    /**
     * If an adapter is already bound, only its rows are redrawn. An adapter is bound only after a
     * non-empty load, so otherwise the current list is shown from scratch.
     */
    override fun onRefresh() {
        val adapter = binding.garsaVoRecyclerView.adapter
        if (adapter != null) adapter.notifyDataSetChanged()
        else showContacts(delegatedContacts)
    }

    override fun getTitle(): String = getString(R.string.account_settings_delegated_access)

    override fun isWatermarkReviewed(): Boolean = true

    override fun onActivityCreatedCompat(savedInstanceState: Bundle?) {
        super.onActivityCreatedCompat(savedInstanceState)
        // The add-account click listener reads `accountId` when clicked, not when created, so it
        // sees this value.
        accountId = requireArguments().getLong(AccountSettingsGarsaVoFragment.ARG_ACCOUNT_ID)
    }

    override fun onCreateViewCompat(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection comes first so that `observer` is set before any list item is built with it.
        inject(AppComponent.getInjectionGraph())
        binding = AccountSettingsGarsaVoFragmentBinding.inflate(inflater, container, false)
        binding.addDelegatedAccountHeader.setOnClickListener { view ->
            val dialogFragment = AddDelegatedAccountFragment.newInstance(accountId)
            // Without a fragment manager the click does nothing.
            fragmentManager?.let { dialogFragment.show(it, "AddDelegatedAccountFragment") }
        }
        binding.garsaVoRecyclerView.layoutManager = LinearLayoutManager(context)
        return binding.root
    }

    override fun onResumeCompat() {
        super.onResumeCompat()
        // Each resume builds new subscribed items, which balances the unsubscribe in `onStop`.
        loadDelegatorData()
    }

    override fun onDestroy() {
        job.cancel()
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        // Items subscribe when they are built. Unsubscribing here pairs with the reload in
        // onResumeCompat, which builds new subscribed items.
        delegatedContacts.forEach { item -> item.unsubscribe() }
    }

    override fun onBackPressed(): Boolean {
        return true
    }

    /**
     * Called to begin loading of secondary accounts.
     */
    @WorkerThread
    private fun loadDelegatorAccounts() {
        // When detached, the loader returns early and `delegatedContacts` keeps its previous
        // items.
        if (context == null) {
            return
        }
        val mailProvider = MailAppProvider.getInstance()
        // A missing provider or a null result gives a null list, which `buildContactItems` turns
        // into an empty one.
        val deligatorAccounts = mailProvider?.getChildAccounts(accountId)

        delegatedContacts.clear()
        delegatedContacts = buildContactItems(deligatorAccounts?.toList())
    }

    @AnyThread
    private fun showContacts(contacts: ArrayList<DelegatorListItem>) {
        val context = context

        // Logs and leaves the views unchanged when the fragment is detached.
        if (context == null) {
            Logger.error(TAG, "Context is null while loading the delegators.")
            return
        }

        if (contacts.isNotEmpty()) {
            // Binds a new adapter over the given list and sends row clicks to `openContactInfo`.
            binding.garsaVoRecyclerView.setAdapter(if (fragmentManager != null) DelegatedContactsListAdapter(context, contacts) else null)
            (binding.garsaVoRecyclerView.adapter as DelegatedContactsListAdapter).onDelegateClick = { delegatedContact -> openContactInfo(delegatedContact) }
            setListVisibility(View.VISIBLE)
        } else {
            setListVisibility(View.GONE)
        }
    }

    /**
     * The header and shadow share the list's visibility, so an empty result hides all three.
     */
    private fun setListVisibility(visibility: Int) {
        binding.garsaVoRecyclerView.visibility = visibility
        binding.garsaVoAccountsListHeader.visibility = visibility
        binding.toolbarBottomShadow.visibility = visibility
    }

    @VisibleForTesting
    fun buildContactItems(deligatorAccounts: List<Account>?): ArrayList<DelegatorListItem> {
        var deligatorList = arrayListOf<DelegatorListItem>()
        if (deligatorAccounts != null) {
            deligatorAccounts.forEach { db ->
                val itemMailboxes = Mailbox.getAllEwsMailboxes(requireContext())
                val mailboxes = java.util.ArrayList<Mailbox>()
                itemMailboxes.forEach { mb ->
                    if (mb.accountKey == db.id) {
                        mailboxes.add(mb)
                    }
                }

                var ids = mailboxes.map { it.id }
                val itemToAdd = DelegatorListItem(delegatorAccount = db, sync = false, observer = observer, listener = this, mailboxList = ids)

                itemToAdd.subscribe()
                deligatorList.add(itemToAdd)
            }
        }
        val copy = ArrayList(deligatorList)
        return copy
    }

    fun loadDelegatorData() {
        // The load and build run on the background dispatcher. Only `showContacts` touches views,
        // so it is moved back to the main thread.
        launch(backgroundDispatcher) {
            loadDelegatorAccounts()
            withContext(Dispatchers.Main) {
                showContacts(delegatedContacts)
            }
        }
    }

    @VisibleForTesting
    fun openContactInfo(listItem: DelegatorListItem) {
        // Sanity check that we're not providing the info screen with a null email address.
        if (listItem.displayName.isNullOrEmpty()) {
            Logger.error(TAG, "Can't open info screen for delegated account. Email address is null.")
            return
        }

        val delegatedAccount = DelegatedAccountUiData(
                delegatorEmail =  listItem.accountEmail.toString(),
                delegatorName =  listItem.displayName!!,
                delegateeAccountId =  listItem.accountId
        )
        val infoFragment = GarsaVoInfoFragment.newInstanceForEdit(delegatedAccount)
        // Replaces the pane and records the change on the back stack. Going back then returns to
        // this fragment, which is stopped (unsubscribing its items) and resumed (reloading the
        // list).
        val transaction = requireActivity().supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fragment_pane, infoFragment, "GarsaVoInfoFragmentNew")
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        transaction.addToBackStack("GarsaVoInfoFragmentNew")
        transaction.commit()
    }

}
