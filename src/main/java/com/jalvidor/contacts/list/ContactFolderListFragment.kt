/*
 * Lists the Exchange accounts' contacts folders from the platform's Groups table and lets the user
 * choose which are shown. reload runs on each resume and after a permission answer. It checks the
 * contacts permission, queries the folders on the IO dispatcher in the view's lifecycle scope,
 * hands them to FolderAdapter and expands each account group. A tap on a folder's check box or on
 * an account's switch calls setVisible. setVisible changes the in-memory Folder objects the
 * adapter shares, redraws at once, and then writes GROUP_VISIBLE for each folder id off the main
 * thread.
 */
package com.jalvidor.contacts.list

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.os.Bundle
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.di4.AppComponent
import app.ui.binding.ContactFolderAccountItemBinding
import app.ui.binding.ContactFolderListBinding
import app.ui.binding.ContactFolderListGroupItemBinding
import com.lanrilor.ui.widget.AWTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The folder list of "Contacts to display" (ContactsToDisplayActivity): the contacts folders that
 * the Exchange accounts put in the device's contacts provider (ContactsContract.Groups rows of the
 * account type "com.jalvidor.exchange", as app.event.ContactGroupDelegate writes them), one group
 * per account. A folder's check box is its GROUP_VISIBLE flag; an account's switch shows or hides
 * all of its folders. Without the contacts permission the list stays empty until
 * [onPermissionsResult] loads it again.
 */
class ContactFolderListFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment holds no view after its
     * view is gone. reload's coroutine reads it with ?. and does nothing when it is null.
     */
    @JvmField
    var list: ExpandableListView? = null

    @JvmField
    var title: AWTextView? = null

    /**
     * Made once with the fragment, so the same adapter and the accounts it holds are set again on
     * a new ExpandableListView when the view is recreated.
     */
    private val adapter = FolderAdapter()

    /** One contacts folder (a Groups row). */
    private class Folder(val id: Long, val name: String, var visible: Boolean)

    /** The folders of one account. */
    private class AccountFolders(val accountName: String, val folders: List<Folder>)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ContactFolderListBinding.inflate(inflater, container, false)
        list = binding.folderList
        title = binding.title
        binding.folderList.setAdapter(adapter)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Reads the folders again on each resume, so changes made elsewhere and a permission
        // granted from the system settings show up.
        reload()
    }

    override fun onDestroyView() {
        list = null
        title = null
        super.onDestroyView()
    }

    /** The activity got a permission answer: read the folders again (the list is empty without it). */
    fun onPermissionsResult() {
        reload()
    }

    private fun reload() {
        // The application context outlives the fragment, so the IO query may go on using it. With
        // no context the fragment is not attached, and nothing is loaded.
        val context = context?.applicationContext ?: return
        if (!AppComponent.get().permissionManager().hasContactsPermissions(context)) {
            // The adapter is emptied rather than left with folders read earlier.
            adapter.setAccounts(emptyList())
            return
        }
        // Bound to the view's lifecycle: while there is no view (value is null) nothing is
        // launched, and the scope is cancelled once the view is destroyed.
        viewLifecycleOwnerLiveData.value?.lifecycleScope?.launch {
            val accounts = withContext(Dispatchers.IO) { queryFolders(context) }
            adapter.setAccounts(accounts)
            // Each account group is expanded, so all folders show after a load.
            for (i in accounts.indices) {
                list?.expandGroup(i)
            }
        }
    }

    private fun queryFolders(context: Context): List<AccountFolders> {
        // Insertion-ordered, so the groups keep the query's ACCOUNT_NAME order: rows (a,
        // Contacts), (a, Work), (b, Contacts) give group a with [Contacts, Work] and group b with
        // [Contacts].
        val byAccount = LinkedHashMap<String, MutableList<Folder>>()
        context.contentResolver.query(
                ContactsContract.Groups.CONTENT_URI,
                arrayOf(ContactsContract.Groups._ID, ContactsContract.Groups.TITLE,
                        ContactsContract.Groups.GROUP_VISIBLE, ContactsContract.Groups.ACCOUNT_NAME),
                ContactsContract.Groups.ACCOUNT_TYPE + "=? AND " + ContactsContract.Groups.DELETED + "=0",
                arrayOf(EXCHANGE_ACCOUNT_TYPE),
                ContactsContract.Groups.ACCOUNT_NAME + "," + ContactsContract.Groups.TITLE)?.use { cursor ->
            while (cursor.moveToNext()) {
                // Column indexes follow the projection: 0 _ID, 1 TITLE, 2 GROUP_VISIBLE, 3
                // ACCOUNT_NAME. Rows with no account name are skipped, and a null title shows as
                // empty.
                val account = cursor.getString(3) ?: continue
                byAccount.getOrPut(account) { ArrayList() } +=
                        Folder(cursor.getLong(0), cursor.getString(1) ?: "", cursor.getInt(2) != 0)
            }
        }
        // A null cursor leaves the map empty, so the list shows no accounts.
        return byAccount.map { (name, folders) -> AccountFolders(name, folders) }
    }

    /** Writes the folders' GROUP_VISIBLE flag (off the main thread) and shows it at once. */
    private fun setVisible(folders: List<Folder>, visible: Boolean) {
        val context = context?.applicationContext ?: return
        // The in-memory flags change first, so the redraw below shows the tap at once, before the
        // provider is written.
        folders.forEach { it.visible = visible }
        adapter.notifyDataSetChanged()
        // Only the ids go to the background. Each folder gets its own update by its row URI, with
        // GROUP_VISIBLE set to 1 or 0.
        val ids = folders.map { it.id }
        viewLifecycleOwnerLiveData.value?.lifecycleScope?.launch(Dispatchers.IO) {
            val values = ContentValues(1).apply {
                put(ContactsContract.Groups.GROUP_VISIBLE, if (visible) 1 else 0)
            }
            ids.forEach { id ->
                context.contentResolver.update(
                        ContentUris.withAppendedId(ContactsContract.Groups.CONTENT_URI, id), values, null, null)
            }
        }
    }

    private inner class FolderAdapter : BaseExpandableListAdapter() {

        private var accounts: List<AccountFolders> = emptyList()

        fun setAccounts(newAccounts: List<AccountFolders>) {
            accounts = newAccounts
            notifyDataSetChanged()
        }

        override fun getGroupCount(): Int = accounts.size

        override fun getChildrenCount(groupPosition: Int): Int = accounts[groupPosition].folders.size

        override fun getGroup(groupPosition: Int): Any = accounts[groupPosition]

        override fun getChild(groupPosition: Int, childPosition: Int): Any =
                accounts[groupPosition].folders[childPosition]

        /**
         * Group ids are positions, while child ids are Groups row ids; hasStableIds is false for
         * both.
         */
        override fun getGroupId(groupPosition: Int): Long = groupPosition.toLong()

        override fun getChildId(groupPosition: Int, childPosition: Int): Long =
                accounts[groupPosition].folders[childPosition].id

        override fun hasStableIds(): Boolean = false

        override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true

        override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
            val binding = ContactFolderAccountItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            val account = accounts[groupPosition]
            binding.accountEmail.text = account.accountName
            // The switch is on if any folder is shown: folders (shown, hidden) show it on, and one
            // tap then hides both.
            binding.accountSwitch.isChecked = account.folders.any { it.visible }
            binding.accountSwitch.setOnClickListener {
                // isChecked is already the state after the tap, because the switch toggles before
                // its click listener runs.
                setVisible(account.folders, binding.accountSwitch.isChecked)
            }
            return binding.root
        }

        override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean,
                                  convertView: View?, parent: ViewGroup): View {
            val binding = ContactFolderListGroupItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            val folder = accounts[groupPosition].folders[childPosition]
            binding.groupName.text = folder.name
            binding.checkbox.isChecked = folder.visible
            binding.checkbox.setOnClickListener {
                // Same for a single folder. The account switch above picks up the change through
                // setVisible's notifyDataSetChanged.
                setVisible(listOf(folder), binding.checkbox.isChecked)
            }
            return binding.root
        }
    }

    companion object {
        /** The account type of the Exchange contacts rows (ContactGroupDelegate). */
        const val EXCHANGE_ACCOUNT_TYPE = "com.jalvidor.exchange"
    }
}
