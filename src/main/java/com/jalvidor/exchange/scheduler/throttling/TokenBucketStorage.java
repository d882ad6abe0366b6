/*
 * Persists one TokenBucket per account as a JSON string in a SharedPreferences file, keyed by the
 * account id written in decimal. loadBucket returns null when nothing is stored, leaving the
 * caller to build a fresh bucket. saveBucket overwrites any earlier entry for the same account.
 */
package com.jalvidor.exchange.scheduler.throttling;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import annotation2.NonNull2;
import annotation2.Nullable;


import app.ui2.SharedPreferencesKt;

/**
 * This sharedPreferences based implementation of {@link com.jalvidor.exchange.scheduler.throttling.api.TokenBucketStorage}
 */
public class TokenBucketStorage implements com.jalvidor.exchange.scheduler.throttling.api.TokenBucketStorage {

    public static final String PREFS_NAME = "SecureTokenStorage";

    public SharedPreferences preferences;
    public final long        accountId;


    public TokenBucketStorage( @NonNull2 Context context, long accountId) {
        this.accountId = accountId;
        this.preferences = SharedPreferencesKt.sharedPreferences(context.getApplicationContext(), PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    @Nullable
    public TokenBucket loadBucket() {
        TokenBucket tokenBucket = null;

        // A missing key yields null, and TextUtils.isEmpty treats null and empty alike, so both
        // cases return a null bucket.
        String json = preferences.getString(String.valueOf(accountId), null);
        if(!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();

            tokenBucket = gson.fromJson(json, TokenBucket.class);
        }

        return tokenBucket;
    }

    @Override
    public void saveBucket(@NonNull2 TokenBucket bucket) {
        Gson gson = new Gson();
        String json = gson.toJson(bucket);

        // apply() writes asynchronously, so the data may not be on disk yet when this returns.
        preferences.edit().putString(String.valueOf(accountId), json).apply();
    }
}
