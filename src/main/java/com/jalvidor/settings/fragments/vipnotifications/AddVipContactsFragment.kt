package com.jalvidor.settings.fragments.vipnotifications

import app.analytics4.AccountSettings
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.R
import com.jalvidor.unified.providers.MailAppProvider
import com.jalvidor.unified.ui.AbstractContactSelection
import java.util.Collections
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import logging.LogUtils
import v.k1_2
import com.jalvidor.settings.adapters.VipContactListAdapter

/**
 * Dialog that lets the user choose one or more addresses to receive VIP notifications from
 */
class AddVipContactsFragment : AbstractContactSelection(), CoroutineScope {

    @k1_2
    lateinit var vipContactsListFragment: VipContactsListFragment

    @k1_2
    var accountEmail: String? = ""

    @k1_2
    lateinit var vipContacts: MutableList<String>

    @k1_2
    lateinit var parentJob: Job

    /** Listener that receives the chosen vip contacts. */
    @k1_2
    var listener : VipContactsListener? = null

    /** Separate job for contact loading */
    @k1_2
    var loadJob : Job? = null

    /**
     * Creates the list fragment and hands it the vip contacts once they are loaded.
     */
    private fun createListFragment() {
        vipContactsListFragment = VipContactsListFragment()
        vipContactsListFragment.adapter = VipContactListAdapter { contactAddress ->
            removeContact(contactAddress)
        }

        // Waits for the initial load so the adapter never receives vipContacts before it is
        // assigned; when loadJob is null (restored state), the join returns at once.
        launch {
            loadJob?.join()
            // hand the loaded contacts to the adapter
            vipContactsListFragment.adapter!!.vipContacts = vipContacts
        }
    }

    /**
     * Lookup account email from account provider
     */
    @k1_2
    fun lookupAccountEmail(accountId: Long): String? {
        val accountProvider = MailAppProvider.getInstance()
        return accountProvider?.getAccountById(accountId)?.getEmailAddress()
    }

    /**
     * Parse fragment arguments and start loading the existing vip contacts
     */
    fun parseArgs(args : Bundle?) {
        // A missing bundle or missing key both yield -1, which is treated as invalid.
        val accountId : Long = args?.getLong(ARG_ACCOUNT_ID, -1) ?: -1

        if (accountId == -1L) {
            LogUtils.e(LOG_TAG, "unable to open add vip contacts, invalid account id!")
            return
        }

        accountEmail = lookupAccountEmail(accountId)

        // Loading stops on a null or empty address, so loadJob stays null.
        if (accountEmail.isNullOrEmpty()) {
            LogUtils.e(LOG_TAG, "Unable to open add vip contacts, invalid email address!")
            return
        }

        // load existing vips
        loadJob = launch {
            // lookup initial vip contacts off ui thread
            vipContacts = async(Dispatchers.IO) {
                // Runs on the IO dispatcher; the result is assigned back on the main thread, since
                // this fragment's coroutine context uses Dispatchers.Main.
                AccountSettings.forAccount(context, accountEmail).getVipContacts()
            }.await()
        }
    }

    /**
     * Check if contact address is in this set
     */
    override fun isValidEmail(email: String): Boolean {
        // Returns true only when the address matches an existing entry ignoring case; an empty
        // list always gives false.
        if (vipContacts.isEmpty()) return false

        vipContacts.forEach {
            if (it.equals(email, true))
                return true
        }

        return false
    }

    /**
     * Remove contact from internal list (Called from Adapter)
     */
    @k1_2
    fun removeContact(contact: String) {
        vipContacts.remove(contact)
        // Removing the last contact switches back to mode 0.
        if (vipContacts.size <= 0) setMode(0)
    }

    override val suggestionFragment: Fragment
        get() {
            // late init
            if (!this::vipContactsListFragment.isInitialized) createListFragment()

            return vipContactsListFragment
        }

    override val suggestionFragmentTag: String = "VipContactsListFragment"

    /**
     * Show error that the limit of vip contacts has been hit.
     */
    @k1_2
    fun showContactLimitError() = ContactLimitErrorDialogFragment.show(fragmentManager)

    /**
     * All launched work runs on the main thread under parentJob, so cancelling it in onDestroy
     * also cancels the load and any pending joins.
     */
    override val coroutineContext: CoroutineContext
        get() = parentJob + Dispatchers.Main

    override fun onAttachCompat(context: Context?) {
        super.onAttachCompat(context)

        // Stays null when the activity does not implement the listener, and changes are then not
        // reported.
        listener = activity as? VipContactsListener
    }

    override fun onCreateCompat(savedInstanceState: Bundle?) {
        super.onCreateCompat(savedInstanceState)

        // Must be created before parseArgs runs, because every launch reads coroutineContext,
        // which needs parentJob.
        parentJob = Job()

        // Handle any restore operation
        savedInstanceState?.let {

            // A restore skips reloading from settings and keeps unsaved edits; a missing array
            // gives an empty list.
            vipContacts = it.getStringArray(ARG_VIP_CONTACTS)?.toMutableList() ?: ArrayList()

        } ?: parseArgs(arguments)


    }

    override fun onViewCreatedCompat(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedCompat(view, savedInstanceState)

        setHintText(getString(R.string.vip_contacts_search_hint))

        launch {
            loadJob?.join()

            // Mode 1 is set only after loading finishes and at least one contact exists.
            if (vipContacts.size > 0) setMode(1)
        }

    }

    override fun onCreateViewCompat(inflater: LayoutInflater, container: ViewGroup?,
                                    savedInstanceState: Bundle?): View {

        val view = super.onCreateViewCompat(inflater, container, savedInstanceState)

        // Let the dialog be dismissed by tapping outside of it
        if (isCalendarAvailable) {
            dialog?.setCanceledOnTouchOutside(true)
        }

        return view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Saved so recreation restores this list instead of reading settings again.
        outState.putStringArray(ARG_VIP_CONTACTS, vipContacts.toTypedArray())
    }

    override fun onEmailAddressChosen(displayName: String?, emailAddr: String?) {
        // Only allow up to 50 vip contacts
        if (vipContacts.size >= 50) {
            showContactLimitError()
            return
        }

        // Add it to local list
        vipContacts.add(emailAddr!!)

        // sort list alphabetically, ignoring case
        Collections.sort(vipContacts, String.CASE_INSENSITIVE_ORDER)

        // alert adapter to changes
        val adapter = vipContactsListFragment.adapter!!
        adapter.notifyDataSetChanged()

        setMode(1)
    }

    override val selectionCount: Int
        get() = vipContacts.size

    override fun onDestroy() {
        parentJob.cancel()
        super.onDestroy()
    }

    override fun onDismissAction() {
        // Sends the full current list, with additions and removals, only when the dialog is
        // dismissed.
        listener?.onVipContactsChanged(vipContacts)
    }

    class ContactLimitErrorDialogFragment : AbstractContactSelection.ErrorDialogFragment() {

        override fun buildErrorTitle(error: Int): String = context?.getString(R.string.vip_contacts_error_limit_title) ?: ""

        override fun buildErrorMessage(errorType: Int, emailAddr: String): String {
            // Returns an empty string when the fragment is detached.
            val context = context ?: return ""
            return String.format(context.getString(R.string.vip_contacts_error_limit_msg), emailAddr)
        }

        companion object {
            /**
             * Display the limit dialog fragment
             */
            fun show(fm: FragmentManager?) {
                // Nothing is shown when there is no fragment manager.
                fm?.let {
                    ContactLimitErrorDialogFragment().show(it, "AbstractContactSelection.ErrorDialogFragment")
                }
            }
        }
    }

    /**
     * Listener that sends VIP changes to interested parties
     */
    interface VipContactsListener {
        fun onVipContactsChanged(contacts : List<String>)
    }

    companion object {

        const val TAG = "AddVipContactsFragment"

        /** Account Id argument for fragment bundle */
        const val ARG_ACCOUNT_ID = "bundle-account-id"

        /** Vip contacts key for the saved instance state */
        const val ARG_VIP_CONTACTS = "bundle-vip-contacts"

        val LOG_TAG: String = LogTags.prefixTag("AddVipContcts")

        /**
         * Construct a new instance of this fragment
         */
        @JvmStatic
        fun newInstance(accountId: Long): AddVipContactsFragment {
            val bundle = Bundle(1)
            bundle.putLong(ARG_ACCOUNT_ID, accountId)

            val fragment = AddVipContactsFragment()
            fragment.arguments = bundle

            return fragment
        }
    }
}
