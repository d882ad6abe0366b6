package com.jalvidor.email.smime;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Inject;

/**
 * Class for storing of S/MIME-related preferences.
 */

public class SMIMEPreferenceStorage {

    /**
     * The valid SMIME policies:
     * {@link #POLICY_NONE} - S/MIME is not used in messages.
     * {@link #POLICY_ALLOWED} - S/MIME can be used in messages.
     * {@link #POLICY_REQUIRED}
     */
    public static final int POLICY_NONE = 0;
    @VisibleForTesting
    public static final int POLICY_ALLOWED = 1;

    /**
     * Private, but still returned by normalizePolicy and counted as allowed by isPolicyAllowed.
     */
    private static final int POLICY_REQUIRED = 2;

    private static final String PREFERENCES_NAME = "SMIMEPrefs";
    /**
     * Despite its name, this key stores the whole policy value, REQUIRED included.
     */
    private static final String POLICY_ALLOWED_KEY = "smimePolicyAllowed";
    private static final String SIGN_ALIAS_KEY = "smimeSignAlias";
    private static final String ENCRYPTION_ALIAS_KEY = "smimeEncryptionAlias";

    @IntDef({POLICY_NONE, POLICY_ALLOWED, POLICY_REQUIRED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SMIMEPolicy {}

    /**
     * Normalize a policy value to one of the S/MIME policies.
     *
     * @param policyValue The value to normalize.
     * @return The appropriate S/MIME policy for the specified policy.
     */
    public static int normalizePolicy(final int policyValue) {
        // Anything other than 1 or 2 maps to POLICY_NONE, so 7 and -1 both give 0.
        switch (policyValue) {
            case 1:
                return POLICY_ALLOWED;
            case 2:
                return POLICY_REQUIRED;
            default:
                return POLICY_NONE;
        }
    }

    private final SharedPreferences preferences;

    @Inject
    protected SMIMEPreferenceStorage(@NonNull final Context context) {
        // Uses the application context so this instance does not hold the caller's context.
        // MODE_PRIVATE keeps the file to this app.
        preferences = context.getApplicationContext()
                .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Is S/MIME allowed?
     */
    public boolean isPolicyAllowed() {
        // True for both ALLOWED and REQUIRED. An unset policy reads as NONE.
        return getPolicy() != POLICY_NONE;
    }

    /**
     * Get the current S/MIME policy.
     */
    private @SMIMEPolicy int getPolicy() {
        return preferences.getInt(POLICY_ALLOWED_KEY, POLICY_NONE);
    }

    /**
     * Set the S/MIME policy.
     * @param value The new value to use.
     */
    public void setPolicy(@SMIMEPolicy final int value) {
        // Stored as given, without normalizing. apply() updates memory at once and writes to disk
        // asynchronously.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(POLICY_ALLOWED_KEY, value);
        editor.apply();
    }

    /**
     * Get the user-selected credential alias to use for encryption operations.
     */
    public CertificateAlias getEncryptionAlias() {
        // Never null. It wraps a null string when no alias was saved.
        return new CertificateAlias(preferences.getString(ENCRYPTION_ALIAS_KEY, null));
    }

    /**
     * Set the user-selected credential alias to use for encryption operations.
     * @param alias The alias to use.
     */
    public void setEncryptionAlias(@Nullable final CertificateAlias alias) {
        SharedPreferences.Editor editor = preferences.edit();
        // Putting null removes the key, so a later get wraps null again.
        editor.putString(ENCRYPTION_ALIAS_KEY, alias == null ? null : alias.toString());
        editor.apply();
    }

    /**
     * Get the user-selected credential alias to use for signing operations.
     */
    public CertificateAlias getSignAlias() {
        return new CertificateAlias(preferences.getString(SIGN_ALIAS_KEY, null));
    }

    /**
     * Set the user-selected credential alias to use for signing operations.
     * @param alias The alias to use.
     */
    public void setSignAlias(@Nullable final CertificateAlias alias) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SIGN_ALIAS_KEY, alias == null ? null : alias.toString());
        editor.apply();
    }
}
