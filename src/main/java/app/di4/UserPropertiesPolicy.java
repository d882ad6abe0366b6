package app.di4;

import androidx.annotation.NonNull;

import app.privacy3.PrivacyManager;

import com.jalvidor.email.prefs.SecurePrefs;

/**
 * Whether the analytics user properties (SuperProperties) may be gathered: only while analytics is
 * allowed, read as AnalyticsConfig.isAnalyticsAllowed reads it (the stored metrics flag and the
 * user's privacy choice, both true). Otherwise the policy is disabled.
 */
public final class UserPropertiesPolicy {

    @NonNull
    private final SecurePrefs securePrefs;

    @NonNull
    private final PrivacyManager privacyManager;

    public UserPropertiesPolicy(@NonNull final SecurePrefs securePrefs, @NonNull final PrivacyManager privacyManager) {
        this.securePrefs = securePrefs;
        this.privacyManager = privacyManager;
    }

    public boolean isDisabled() {
        return !(securePrefs.isMetricsAllowed() && privacyManager.isAnalyticsAllowedByUser());
    }
}
