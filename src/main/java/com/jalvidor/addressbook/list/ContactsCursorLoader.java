package com.jalvidor.addressbook.list;

import android.content.Context;

import androidx.loader.content.CursorLoader;

/**
 * The cursor loader of the contact browse lists. It is made without a query: the list's adapter
 * sets the URI, columns, selection and order of the directory it loads
 * (BaseContactListAdapter.configureLoader).
 */
public class ContactsCursorLoader extends CursorLoader {

    public ContactsCursorLoader(Context context) {
        super(context);
    }
}
