package picker

import android.Manifest
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.jalvidor.contacts.list.ContactListItemFactory
import com.jalvidor.contacts.views.ContactListItemView
import com.jalvidor.email.R
import com.jalvidor.unified.providers.Account
import contactlist.ContactUri
import contactlist.EmailListCursor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The invitee screens' contact picker (InviteesActivity, RequiredOptionalInviteesActivity): the
 * e-mail addresses of the device's contacts (the system contacts provider, read with
 * [ContactUri.Query.PROJECTION]) whose name or address matches the query, in the list of
 * [layoutResId] (its `@android:id/list`, `empty_view` and `search_progress`). A row is made by the
 * item-view factory; a tap hands the contact's name and address to the [EmailAddedListener].
 * Without the contacts permission the list stays empty. Only the device's contacts are read: the
 * tree holds no directory (server address book) search, so [setShowDirectories] is kept only.
 * With [allowAnyEmail] (the contact-selection screens) a typed well-formed address that no contact
 * has is offered as the first row (id [TYPED_ADDRESS_ID]).
 */
class ContactPickerFragment<V : ContactListItemView>(
    private var account: Account? = null,
    private val multiSelect: Boolean = false,
    private val layoutResId: Int = R.layout.redesigned_contact_list_content,
) : Fragment() {

    /** The labels of a row (the caller's own; none by default). */
    fun interface LabelProvider<V> {
        fun setLabels(view: V, contact: ContactUri)
    }

    private val adapter = ContactsAdapter()
    private var viewFactory: ContactListItemFactory<V>? = null
    private var labelProvider: LabelProvider<V>? = null
    private var emailAddedListener: EmailAddedListener? = null
    private var searchEnabled = true
    private var checkable = false
    private var showDirectories = false
    private var showSearchHint = false
    private var useRedesign = false
    private var query: String = ""
    private var queryJob: Job? = null
    private var loading = false

    /** Offer the typed address itself when no contact has it. */
    var allowAnyEmail: Boolean = false

    private var listView: ListView? = null
    private var emptyView: View? = null
    private var progressView: View? = null
    private var loadingFooter: View? = null

    fun setAccount(account: Account?) {
        this.account = account
    }

    fun setSearchEnabled(enabled: Boolean) {
        searchEnabled = enabled
    }

    /** Rows can be checked (several at once when the picker was made multi-select). */
    fun setCheckable(checkable: Boolean) {
        this.checkable = checkable
        updateChoiceMode()
    }

    fun setLabelProvider(provider: LabelProvider<V>) {
        labelProvider = provider
    }

    fun setViewFactory(factory: ContactListItemFactory<V>) {
        viewFactory = factory
    }

    fun setShowDirectories(show: Boolean) {
        showDirectories = show
    }

    /** Shows the empty view's hint while nothing is searched. */
    fun setShowSearchHint(show: Boolean) {
        showSearchHint = show
        updateEmptyView()
    }

    fun setUseRedesign(useRedesign: Boolean) {
        this.useRedesign = useRedesign
    }

    fun setEmailAddedListener(listener: EmailAddedListener?) {
        emailAddedListener = listener
    }

    fun getAdapter(): BaseAdapter? = adapter

    /** Whether the contacts of the current query are being read. */
    fun isLoading(): Boolean = loading

    /** Shows the contacts matching [query]; [reload] reads them again even when the query is unchanged. */
    fun setQuery(query: String?, reload: Boolean) {
        val newQuery = query?.trim() ?: ""
        if (!reload && newQuery == this.query) {
            return
        }
        this.query = newQuery
        if (isAdded) {
            loadContacts()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(layoutResId, container, false)
        listView = root.findViewById(android.R.id.list)
        emptyView = root.findViewById(R.id.empty_view)
        progressView = root.findViewById(R.id.search_progress)
        listView?.adapter = adapter
        listView?.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            adapter.contactAt(position)?.let { contact ->
                contact.address?.let { emailAddedListener?.onEmailAdded(contact.displayName, it) }
            }
        }
        updateChoiceMode()
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadContacts()
    }

    override fun onDestroyView() {
        queryJob?.cancel()
        setLoading(false)
        listView = null
        emptyView = null
        progressView = null
        loadingFooter = null
        super.onDestroyView()
    }

    private fun updateChoiceMode() {
        listView?.choiceMode = when {
            !checkable -> AbsListView.CHOICE_MODE_NONE
            multiSelect -> AbsListView.CHOICE_MODE_MULTIPLE
            else -> AbsListView.CHOICE_MODE_SINGLE
        }
    }

    private fun loadContacts() {
        val context = context ?: return
        queryJob?.cancel()
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
            || (!searchEnabled && query.isNotEmpty())) {
            adapter.setContacts(withTypedAddress(emptyList(), query))
            setLoading(false)
            return
        }
        val resolver = context.contentResolver
        val currentQuery = query
        setLoading(true)
        queryJob = viewLifecycleOwner.lifecycleScope.launch {
            val contacts = withContext(Dispatchers.IO) { readContacts(resolver, currentQuery) }
            adapter.setContacts(withTypedAddress(contacts, currentQuery))
            setLoading(false)
        }
    }

    private fun readContacts(resolver: android.content.ContentResolver, query: String): List<ContactUri> {
        val uri = if (query.isEmpty()) {
            ContactsContract.CommonDataKinds.Email.CONTENT_URI
        } else {
            Uri.withAppendedPath(ContactsContract.CommonDataKinds.Email.CONTENT_FILTER_URI, Uri.encode(query))
        }
        val contacts = ArrayList<ContactUri>()
        val cursor: Cursor = resolver.query(uri, ContactUri.Query.PROJECTION, null, null,
            ContactsContract.Contacts.SORT_KEY_PRIMARY) ?: return contacts
        cursor.use {
            while (it.moveToNext()) {
                val contact = ContactUri.fromRow(ContactsContract.AUTHORITY, it)
                if (!contact.address.isNullOrEmpty()) {
                    contacts.add(contact)
                }
            }
        }
        return contacts
    }

    private fun withTypedAddress(contacts: List<ContactUri>, query: String): List<ContactUri> {
        if (!allowAnyEmail || !android.util.Patterns.EMAIL_ADDRESS.matcher(query).matches()
            || contacts.any { it.address.equals(query, ignoreCase = true) }) {
            return contacts
        }
        return listOf(ContactUri(TYPED_ADDRESS_ID, null, query, null, null, -1L)) + contacts
    }

    private fun setLoading(loading: Boolean) {
        this.loading = loading
        progressView?.visibility = if (loading) View.VISIBLE else View.GONE
        val list = listView
        val factory = viewFactory
        if (list != null && factory != null) {
            if (loading && loadingFooter == null) {
                loadingFooter = layoutInflater.inflate(factory.loadingLayoutResId(), list, false).also {
                    list.addFooterView(it, null, false)
                }
            } else if (!loading) {
                loadingFooter?.let { list.removeFooterView(it) }
                loadingFooter = null
            }
        }
        updateEmptyView()
    }

    private fun updateEmptyView() {
        val empty = emptyView ?: return
        val show = !loading && adapter.count == 0 && (query.isNotEmpty() || showSearchHint)
        empty.visibility = if (show) View.VISIBLE else View.GONE
        if (show && empty is TextView) {
            empty.setText(if (query.isEmpty()) R.string.contact_picker_search_hint else R.string.contact_picker_no_results)
        }
    }

    /** The same as [setEmailAddedListener] (the contact-selection screens' name). */
    fun setAddressCallback(listener: EmailAddedListener?) {
        setEmailAddedListener(listener)
    }

    /** The same as [setQuery] (the contact-selection screens' name). */
    fun filter(query: String?, reload: Boolean) {
        setQuery(query, reload)
    }

    companion object {
        /** The id of the row that offers the typed address (no contact has it). */
        const val TYPED_ADDRESS_ID = -10000L
    }

    /**
     * The contacts of the current query. An item is an [EmailListCursor] read at its contact
     * (the form the invitee screens read the suggestions in).
     */
    private inner class ContactsAdapter : BaseAdapter() {

        private var contacts: List<ContactUri> = emptyList()

        fun setContacts(contacts: List<ContactUri>) {
            this.contacts = contacts
            notifyDataSetChanged()
        }

        fun contactAt(position: Int): ContactUri? = contacts.getOrNull(position)

        override fun getCount(): Int = contacts.size

        override fun getItem(position: Int): Any =
            EmailListCursor(mutableListOf(contacts[position]), null, ContactUri.Query.PROJECTION.size).also { it.moveToFirst() }

        override fun getItemId(position: Int): Long = contacts[position].id

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val factory = viewFactory
            @Suppress("UNCHECKED_CAST")
            val view: ContactListItemView = (convertView as? ContactListItemView)
                ?: factory?.createItemView()
                ?: ContactListItemView(parent.context, null)
            val contact = contacts[position]
            // The item view draws nothing of its own: a text line shows the name and address.
            val text = (view.getChildAt(0) as? TextView) ?: TextView(parent.context).also { view.addView(it) }
            text.text = if (contact.displayName.isNullOrEmpty() || contact.displayName == contact.address) {
                contact.address
            } else {
                "${contact.displayName} <${contact.address}>"
            }
            if (factory != null) {
                @Suppress("UNCHECKED_CAST")
                labelProvider?.setLabels(view as V, contact)
            }
            return view
        }
    }
}
