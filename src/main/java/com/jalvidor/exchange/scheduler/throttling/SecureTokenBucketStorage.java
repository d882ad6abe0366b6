/*
 * Persists one TokenBucket per account as a Gson JSON string in the private SecureTokenStorage
 * preferences file, keyed by the decimal account id. Saving replaces the stored bucket for that
 * account, and loading deserializes it back.
 */
package com.jalvidor.exchange.scheduler.throttling;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.jalvidor.exchange.scheduler.throttling.api.TokenBucketStorage;
import com.google.gson.Gson;

/**
 * Storage for saving {@link TokenBucket} instances as JSON in
 * shared preferences, keyed by the account id.
 */
public class SecureTokenBucketStorage implements TokenBucketStorage {

    private static final String PREFS_NAME = "SecureTokenStorage";

    private final long accountId;
    private SharedPreferences preferences;

    public SecureTokenBucketStorage(@NonNull final Context context, final long accountId) {
        this.accountId = accountId;
        preferences = context.getApplicationContext()
            .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void saveBucket(@NonNull TokenBucket bucket) {
        final Gson gson = new Gson();
        final String serializedBucket = gson.toJson(bucket);

        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a loadBucket straight after sees the new value even if the disk write is still
        // pending.
        preferences.edit().putString(String.valueOf(accountId), serializedBucket).apply();
    }

    @Override
    @Nullable
    public TokenBucket loadBucket() {
        final String serializedBucket = preferences.getString(String.valueOf(accountId), null);
        final TokenBucket bucket;

        // A missing key gives null and an empty string is treated the same way, so both yield null
        // without calling Gson.
        if (!TextUtils.isEmpty(serializedBucket)) {
            final Gson gson = new Gson();
            bucket = gson.fromJson(serializedBucket, TokenBucket.class);
        } else {
            bucket = null;
        }

        return bucket;
    }
}
