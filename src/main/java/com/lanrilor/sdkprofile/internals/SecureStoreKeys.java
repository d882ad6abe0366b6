/*
 * Holds a single string key constant for profile database storage.
 */
package com.lanrilor.sdkprofile.internals;

import annotations.NonNull2;

public final class SecureStoreKeys {
    @NonNull2
    public static final String PROFILE_DB_KEY = "SecuredDBProfileStr";
}
