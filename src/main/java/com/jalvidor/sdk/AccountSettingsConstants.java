package com.jalvidor.sdk;

import annotations.NonNull2;

/**
 * <p>Provides constants used for version one and version two of the Account Settings payload</p>
 */
final public class AccountSettingsConstants {

    /**
     * Known values of the ResponseVersion entry. No constant exists for any version other than 1
     * or 2.
     */
    public static final int VERSION_ONE = 1;

    public static final int VERSION_TWO = 2;

    /**
     * Key for the account type
     */
    @NonNull2
    public static final String ACCOUNT_TYPE = "com.jalvidor.email";

    /**
     * Key for the account settings
     */
    @NonNull2
    public static final String ACCOUNT_SETTINGS_KEY = "AccountSettings";

    /**
     * <p>Key for the version of the Account Settings payload</p>
     */
    @NonNull2
    public static final String RESPONSE_VERSION_KEY = "ResponseVersion";

}
