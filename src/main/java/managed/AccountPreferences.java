package managed;

import androidx.annotation.NonNull;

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
}
