package com.jalvidor.contacts.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.registry.DataKindRegistry;

/**
 * Keeps the contact list filter in the default shared preferences, under the keys that
 * {@link ContactListFilter#restoreDefaultPreferences} reads back.
 */
public final class ContactListFilterStore {

    private static ContactListFilterStore instance;

    private final SharedPreferences prefs;

    private final Context context;

    private ContactListFilterStore(@NonNull Context context) {
        this.context = context.getApplicationContext();
        prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    @NonNull
    public static synchronized ContactListFilterStore getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new ContactListFilterStore(context);
        }
        return instance;
    }

    /** Writes the filter when it is to persist; a filter that is not persistent is not kept. */
    public void setContactListFilter(@NonNull ContactListFilter filter, boolean persistent) {
        if (persistent) {
            prefs.edit()
                    .putInt(ContactListFilter.KEY_FILTER_TYPE, filter.filterType)
                    .putString(ContactListFilter.KEY_ACCOUNT_TYPE, filter.accountType)
                    .putString(ContactListFilter.KEY_ACCOUNT_NAME, filter.accountName)
                    .putString(ContactListFilter.KEY_DATA_SET, filter.dataSet)
                    .apply();
        }
    }

    /** Removes the kept filter, so the default filter is read again. */
    public void clear() {
        prefs.edit()
                .remove(ContactListFilter.KEY_FILTER_TYPE)
                .remove(ContactListFilter.KEY_ACCOUNT_TYPE)
                .remove(ContactListFilter.KEY_ACCOUNT_NAME)
                .remove(ContactListFilter.KEY_DATA_SET)
                .apply();
    }

    /**
     * Checks the kept filter again: an account filter whose account the device no longer holds
     * (DataKindRegistry: the accounts that hold contacts) is dropped, so the default filter is read
     * again. Other filters stay as kept.
     */
    public void refresh() {
        final ContactListFilter filter = ContactListFilter.restoreDefaultPreferences(prefs);
        if (filter.filterType != ContactListFilter.FILTER_TYPE_ACCOUNT) {
            return;
        }
        for (final android.accounts.Account account : DataKindRegistry.getInstance(context).getAccounts(false)) {
            if (account.name.equals(filter.accountName) && account.type.equals(filter.accountType)) {
                return;
            }
        }
        clear();
    }

    /**
     * Keeps the filter that a filter screen hands back as its result: RESULT_OK with the filter's
     * four values as extras, under the names the store keeps them by. Any other result changes
     * nothing.
     */
    public void handleResult(int resultCode, @Nullable Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null
                || !data.hasExtra(ContactListFilter.KEY_FILTER_TYPE)) {
            return;
        }
        setContactListFilter(new ContactListFilter(
                data.getIntExtra(ContactListFilter.KEY_FILTER_TYPE, ContactListFilter.FILTER_TYPE_DEFAULT),
                data.getStringExtra(ContactListFilter.KEY_ACCOUNT_TYPE),
                data.getStringExtra(ContactListFilter.KEY_ACCOUNT_NAME),
                data.getStringExtra(ContactListFilter.KEY_DATA_SET)), true);
    }
}
