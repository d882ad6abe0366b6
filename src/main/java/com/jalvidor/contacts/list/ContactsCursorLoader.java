package com.jalvidor.contacts.list;

import android.content.Context;
import android.provider.ContactsContract;

import androidx.loader.content.CursorLoader;

import com.jalvidor.contacts.contract.ContactsUrisByAuthority;

import contactlist.ContactUri;

/**
 * The built-in directory loader of the contact loaders: every e-mail row of the authority's
 * contacts provider (ContactUri.Query.PROJECTION), by the primary sort key.
 */
public class ContactsCursorLoader extends CursorLoader {

    private int loaderId;
    private boolean searchEnabled;

    public ContactsCursorLoader(Context context, String authority) {
        super(context, ContactsUrisByAuthority.getEmailUri(authority), ContactUri.Query.PROJECTION, null, null,
                ContactsContract.Contacts.SORT_KEY_PRIMARY);
    }

    /** Holds the loader id the request gives (ContactLoaderController sets it; nothing reads it back). */
    public void setLoaderId(int loaderId) {
        this.loaderId = loaderId;
    }

    /** Holds whether the request searches; this loader always loads the whole list. */
    public void setSearchEnabled(boolean searchEnabled) {
        this.searchEnabled = searchEnabled;
    }
}
