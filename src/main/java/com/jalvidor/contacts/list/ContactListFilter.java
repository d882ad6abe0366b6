package com.jalvidor.contacts.list;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Which contacts a contact list shows: a filter type (the negative types below) or, for type
 * {@link #FILTER_TYPE_ACCOUNT}, the contacts of one account (its type, name and data set). The
 * list keeps its filter in its shared preferences under the keys KEY_FILTER_TYPE ...
 */
public final class ContactListFilter {

    public static final int FILTER_TYPE_DEFAULT = -1;
    public static final int FILTER_TYPE_ALL_ACCOUNTS = -2;
    public static final int FILTER_TYPE_CUSTOM = -3;
    public static final int FILTER_TYPE_STARRED = -4;
    public static final int FILTER_TYPE_WITH_PHONE_NUMBERS_ONLY = -5;
    public static final int FILTER_TYPE_SINGLE_CONTACT = -6;
    public static final int FILTER_TYPE_ACCOUNT = 0;

    public static final String KEY_FILTER_TYPE = "filter.type";
    public static final String KEY_ACCOUNT_NAME = "filter.accountName";
    public static final String KEY_ACCOUNT_TYPE = "filter.accountType";
    public static final String KEY_DATA_SET = "filter.dataSet";

    public final int filterType;

    @Nullable
    public final String accountType;

    @Nullable
    public final String accountName;

    @Nullable
    public final String dataSet;

    public ContactListFilter(int filterType, @Nullable String accountType, @Nullable String accountName,
            @Nullable String dataSet) {
        this.filterType = filterType;
        this.accountType = accountType;
        this.accountName = accountName;
        this.dataSet = dataSet;
    }

    /** A filter of the given type that names no account. */
    @NonNull
    public static ContactListFilter createFilterWithType(int filterType) {
        return new ContactListFilter(filterType, null, null, null);
    }

    /** The same as {@link #createFilterWithType(int)}. */
    @NonNull
    public static ContactListFilter fromType(int filterType) {
        return createFilterWithType(filterType);
    }

    /**
     * Reads the filter kept in the preferences; the default filter when none is kept (or when an
     * account filter lacks its account).
     */
    @NonNull
    public static ContactListFilter restoreDefaultPreferences(@NonNull SharedPreferences prefs) {
        final int filterType = prefs.getInt(KEY_FILTER_TYPE, FILTER_TYPE_DEFAULT);
        final String accountType = prefs.getString(KEY_ACCOUNT_TYPE, null);
        final String accountName = prefs.getString(KEY_ACCOUNT_NAME, null);
        final String dataSet = prefs.getString(KEY_DATA_SET, null);
        if (filterType == FILTER_TYPE_ACCOUNT && (accountType == null || accountName == null)) {
            return createFilterWithType(FILTER_TYPE_DEFAULT);
        }
        return new ContactListFilter(filterType, accountType, accountName, dataSet);
    }
}
