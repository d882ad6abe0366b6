package com.jalvidor.addressbook.list;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jalvidor.unified.providers.Account;

import java.util.List;

/**
 * The adapter of the default contact browse list (DefaultContactBrowseListFragment): every
 * contact of the accounts' address books that the list's filter keeps.
 */
public class DefaultContactListAdapter extends ContactListAdapter {

    public DefaultContactListAdapter(@NonNull Context context, @NonNull List<Account> accounts) {
        super(context, accounts);
    }
}
