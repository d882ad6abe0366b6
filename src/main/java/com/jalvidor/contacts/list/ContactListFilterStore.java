package com.jalvidor.contacts.list;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

/**
 * Keeps the contact list filter in the default shared preferences, under the keys that
 * {@link ContactListFilter#restoreDefaultPreferences} reads back.
 */
public final class ContactListFilterStore {

    private static ContactListFilterStore instance;

    private final SharedPreferences prefs;

    private ContactListFilterStore(@NonNull Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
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
}
