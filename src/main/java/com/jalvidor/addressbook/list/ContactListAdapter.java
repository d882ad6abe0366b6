package com.jalvidor.addressbook.list;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jalvidor.unified.providers.Account;

import java.util.List;

/**
 * The contact list adapter the browse list fragments build and hand out (createListAdapter,
 * getAdapter): the contacts of the accounts' address books.
 */
public abstract class ContactListAdapter extends BaseContactListAdapter {

    public ContactListAdapter(@NonNull Context context, @NonNull List<Account> accounts) {
        super(context, accounts);
    }
}
