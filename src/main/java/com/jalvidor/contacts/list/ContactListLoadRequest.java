package com.jalvidor.contacts.list;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.provider.ContactsContract;

import androidx.loader.content.CursorLoader;

import com.jalvidor.contacts.contract.ContactsUrisByAuthority;
import com.jalvidor.contacts.views.ContactListItemView;

import java.util.List;

import contactlist.ContactListItem;
import contactlist.ContactListUtils;
import contactlist.ContactUri;
import contactlist.EmailListCursor;

/**
 * One load of a contact list: the e-mail entries of a contacts directory (the authority a loader
 * is registered for), matching the query string in search mode, in the sort and display order
 * the contact preferences give.
 */
public class ContactListLoadRequest<V extends ContactListItemView> {

    private boolean searchMode;
    private int sortOrder = ContactPreferences.SORT_ORDER_PRIMARY;
    private int displayOrder = ContactPreferences.DISPLAY_ORDER_PRIMARY;
    private String queryString = "";

    public ContactListLoadRequest(Context context) {
    }

    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setQueryString(String queryString) {
        this.queryString = queryString == null ? "" : queryString;
    }

    public String getQueryString() {
        return queryString;
    }

    /**
     * Sets up a directory loader: the authority's e-mail rows (in search mode those matching the
     * query string, passed in the filter URI's path), of the given directory.
     */
    public void registerLoader(String authority, CursorLoader loader, long directoryId) {
        Uri base = searchMode
                ? ContactsUrisByAuthority.getEmailFilterUri(authority).buildUpon().appendPath(queryString).build()
                : ContactsUrisByAuthority.getEmailUri(authority);
        loader.setUri(base.buildUpon()
                .appendQueryParameter(ContactsContract.DIRECTORY_PARAM_KEY, String.valueOf(directoryId))
                .build());
        String[] projection = ContactUri.Query.PROJECTION.clone();
        if (displayOrder == ContactPreferences.DISPLAY_ORDER_ALTERNATIVE) {
            projection[6] = ContactsContract.Contacts.DISPLAY_NAME_ALTERNATIVE;
        }
        loader.setProjection(projection);
        loader.setSelection(null);
        loader.setSelectionArgs(null);
        loader.setSortOrder(sortOrder == ContactPreferences.SORT_ORDER_ALTERNATIVE
                ? ContactsContract.Contacts.SORT_KEY_ALTERNATIVE : ContactsContract.Contacts.SORT_KEY_PRIMARY);
    }

    /**
     * Receives all items of the list before it is delivered: they are sorted as the controller
     * sorts its built-in directories' items (ContactListUtils.sortItems).
     */
    public void setSections(List<ContactListItem> sections) {
        ContactListUtils.sortItems(sections);
    }

    /**
     * Fills the list from a directory loader's rows. The query is not read: the loader's URI
     * already holds it.
     */
    public void aggregateContacts(EmailListCursor cursor, String authority, Cursor data, String query,
                                  CancellationSignal signal) {
        ContactListUtils.fillItems(cursor, authority, data, signal);
    }

    /**
     * No loader id is set on this request (nothing in the tree sets one); the controller reads it
     * only for its built-in directory loaders.
     */
    public int getLoaderId() {
        return 0;
    }
}
