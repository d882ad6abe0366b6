package managed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Set;

import profile.AppSettingsProfile;

/**
 * The preferences that the management console sets for all managed accounts, read from the app
 * settings of the managed profile.
 */
public final class AccountPreferences {

    @NonNull
    private final AppSettingsProfile appSettings;

    public AccountPreferences(@NonNull AppSettingsProfile appSettings) {
        this.appSettings = appSettings;
    }

    /**
     * @return whether the console keeps the managed accounts in plain-text mode, in which their
     * calendar bodies are not synced as HTML
     */
    public boolean isEnabled() {
        return appSettings.isPlainTextMode();
    }

    /**
     * @return the domains the console names internal (addresses outside them are marked external),
     * or null when it names none
     */
    @Nullable
    public Set<String> getInternalDomains() {
        return appSettings.getInternalDomains();
    }

    /**
     * @return whether the console asks the signing keys of the trust certificates to be checked
     * (its AppPurebredTrustCheck setting)
     */
    public boolean isSigningKeyCheckEnabled() {
        return appSettings.isPurebredTrustCheckEnabled();
    }
}
