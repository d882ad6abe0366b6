package com.jalvidor.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Values the app keeps in its default preferences outside of any account's settings.
 */
public final class PreferenceUtils {

    /** The ids (as strings) of the accounts that have data of their own on the device. */
    private static final String KEY_ACCOUNT_IDS = "account_ids";

    private PreferenceUtils() {
    }

    private static SharedPreferences getPreferences(@NonNull Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The ids of the accounts that have data on the device; empty when none is stored. The set is
     * a copy: callers may change it and store it back with {@link #setAccountIds}.
     */
    @NonNull
    public static Set<String> getAccountIds(@NonNull Context context) {
        return new HashSet<>(getPreferences(context).getStringSet(KEY_ACCOUNT_IDS, new HashSet<>()));
    }

    /**
     * Replaces the stored ids of the accounts that have data on the device.
     */
    public static void setAccountIds(@NonNull Context context, @NonNull Set<String> accountIds) {
        getPreferences(context).edit().putStringSet(KEY_ACCOUNT_IDS, new HashSet<>(accountIds)).apply();
    }
}
