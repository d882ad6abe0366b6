/*
 * Holds the log tag and preference key that DefaultTokenStorageProvider uses as literals.
 */
package com.ws1.lorvemex.uem;

import annotations.NonNull;

public final class DefaultTokenStorageProviderKt {
    @NonNull
    private static final String TAG = "DefaultStorageProv";
    @NonNull
    private static final String TOKEN_PREFERENCE_KEY = "hub_service_client_token_pref_key";
}
