/*
 * Holds the fixed set of key names that the SDK's secure preferences accept, as package-visible
 * string constants plus a lookup set built on demand. initKnownKeys must run before isKnownKey,
 * because until then the set is null and the lookup throws a NullPointerException, while
 * getKnownKeys returns null. All access to the set is synchronized on the class. initKnownKeys
 * replaces the set with a new one, while clearKnownKeys empties the current one in place.
 */
package com.lanrilor.sdk.context;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.HashSet;
import java.util.Set;

public final class SDKSharedPreferencesKeys {
    // this class is not meant to be instantiated.  it just holds a list of allowed key entries in SharedPreferences

    // user login info
    static final String KEY_USERNAME = "username";
    static final String KEY_USER_ID = "userId";
    static final String KEY_REMEMBER_ME = "remember_me";
    static final String KEY_IS_USER_AUTHENTICATED = "IsUserAuthenticated";
    static final String KEY_LAST_AUTHENTICATED_TIME = "last_authentication_time";

    // authentication mode
    static final String KEY_AUTHENTICATION_MODE = "authentication_mode";

    // current logged in user
    static final String KEY_IS_USER_LOGGED_IN = "IsUserLoggedIn";

    //Passcode
    static final String KEY_PASSCODE_STATUS = "PasscodeStatus";
    static final String KEY_CURRENT_PASSCODE_DETAILS = "Current_passcode_details";

    static final String KEY_HOST = "host";
    static final String KEY_GROUP_ID = "groupId";
    static final String KEY_EMAIL = "email";

    static final String KEY_CONSOLE_VERSION = "console_version";

    // offline login
    static final String KEY_CURRENT_OFFLINE_LOGIN_ATTEMPTS = "current_offline_login_attempts";
    static final String KEY_MAX_PASSCODE_FAIL_ATTEMPTS = "max_passcode_fail_attempts";

    static final String KEY_OFFLINE_AUTH_KEY = "awsd_key_1";
    static final String KEY_FIRST_TIME_INITIALIZED = "FirstTimeInitialized";
    static final String KEY_HISTORICAL_PASSCODE_INFO = "PasscodeHistoryDetails";
    static final String KEY_IS_EULA_REQUIRED = "isEulaRequired";
    static final String KEY_LAST_EULA_CHECK_TIME = "last_check_eula_time";

    // SSO info
    static final String KEY_CURRENT_SSO_STATUS = "current_sso_status";
    static final String KEY_UPGRADE_PASSCODE_VALIDATION_REQUIRED = "upgrade_passcode_validation_required";

    //Master HMAC changed
    static final String KEY_MASTER_HMAC_CHANGED = "master_hmac_changed";

    static final String KEY_DELTA_BETWEEN_REALTIME_ELAPSEDTIME = "delta_between_realtime_elapsedtime";

    static final String KEY_ASDK_APP_PRIMARY_COLOR = "asdk_app_primary_color";
    static final String KEY_ASDK_BRANDING_ENABLED = "asdk_branding_enabled";
    static final String KEY_SDK_SETTINGS_FETCH_TIME = "sdk_settings_fetch_time";

    static final String SRV_DETAILS_INPUT_SOURCE = "srv_details_input_source";
    /**
     * Unlike the other values this one contains spaces, and lookups compare the exact string.
     */
    static final String KEY_ANALYTICS_COMMON_IDENTITY = "Analytics Common Identity";

    /**
     * Null until initKnownKeys runs; only the static methods below read or write it, each under
     * the class lock.
     */
    private static Set<String> knownKeys;

    private SDKSharedPreferencesKeys() { }

    /**
     * Initialize values for all known keys.
     */
    public synchronized static void initKnownKeys() {
        // Each call builds a fresh set, so a reference returned earlier by getKnownKeys keeps the
        // old contents; 31 is only an initial capacity and the set grows to hold every entry.
        knownKeys = new HashSet<>(31);

        // Every constant declared above is added here, so adding a new constant also needs a line
        // in this list.
        knownKeys.add(KEY_USERNAME);
        knownKeys.add(KEY_USER_ID);
        knownKeys.add(KEY_REMEMBER_ME);
        knownKeys.add(KEY_IS_USER_AUTHENTICATED);
        knownKeys.add(KEY_LAST_AUTHENTICATED_TIME);
        knownKeys.add(KEY_PASSCODE_STATUS);
        knownKeys.add(KEY_CURRENT_PASSCODE_DETAILS);
        knownKeys.add(KEY_HOST);
        knownKeys.add(KEY_GROUP_ID);
        knownKeys.add(KEY_EMAIL);
        knownKeys.add(KEY_IS_USER_LOGGED_IN);
        knownKeys.add(KEY_CURRENT_OFFLINE_LOGIN_ATTEMPTS);
        knownKeys.add(KEY_MAX_PASSCODE_FAIL_ATTEMPTS);
        knownKeys.add(KEY_OFFLINE_AUTH_KEY);
        knownKeys.add(KEY_AUTHENTICATION_MODE);
        knownKeys.add(KEY_FIRST_TIME_INITIALIZED);
        knownKeys.add(KEY_CONSOLE_VERSION);
        knownKeys.add(KEY_HISTORICAL_PASSCODE_INFO);
        knownKeys.add(KEY_LAST_EULA_CHECK_TIME);
        knownKeys.add(KEY_IS_EULA_REQUIRED);
        knownKeys.add(KEY_SDK_SETTINGS_FETCH_TIME);
        knownKeys.add(KEY_CURRENT_SSO_STATUS);
        knownKeys.add(KEY_UPGRADE_PASSCODE_VALIDATION_REQUIRED);
        knownKeys.add(KEY_MASTER_HMAC_CHANGED);
        knownKeys.add(KEY_DELTA_BETWEEN_REALTIME_ELAPSEDTIME);
        knownKeys.add(KEY_ASDK_APP_PRIMARY_COLOR);
        knownKeys.add(KEY_ASDK_BRANDING_ENABLED);
        knownKeys.add(SRV_DETAILS_INPUT_SOURCE);
        // These three keys are accepted without a named constant, so any code that stores them
        // must use exactly these spellings.
        knownKeys.add("unifiedPinRotateKey");
        knownKeys.add("solleNoFailed");
        knownKeys.add("certificate_pinning_etag");
        knownKeys.add(KEY_ANALYTICS_COMMON_IDENTITY);
    }

    /**
     * Exact, case-sensitive match against the current set; after clearKnownKeys it returns false
     * for every key until initKnownKeys runs again.
     */
    static synchronized boolean isKnownKey(@NonNull String key) {
        return knownKeys.contains(key);
    }

    @Nullable
    static synchronized Set<String> getKnownKeys() {
        // Returns the set itself, not a copy, so callers see later clearKnownKeys calls and can
        // change it outside the class lock.
        return knownKeys;
    }

    public synchronized static void clearKnownKeys() {
        // Empties the set but leaves it non-null, so isKnownKey keeps working and returns false;
        // calling this before initKnownKeys throws a NullPointerException.
        knownKeys.clear();
    }
}
