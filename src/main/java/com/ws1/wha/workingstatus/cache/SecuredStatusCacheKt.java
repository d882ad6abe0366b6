/*
 * Exposes one public string constant naming the working status cache preference key.
 */
package com.ws1.wha.workingstatus.cache;

import annotations.NonNull;

public final class SecuredStatusCacheKt {
    @NonNull
    public static final String WORKING_STATUS_PREFERENCE_KEY = "working_status_cache_pref_key";
}
