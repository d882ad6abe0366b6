package com.jalvidor.sync.settings;

import androidx.annotation.NonNull;

import managed.AccountSettings;

/**
 * One managed account's settings as the settings screen reads them, over the console's entry for
 * the account (managed.AccountSettings).
 */
public class AccountSyncSettings {

    @NonNull
    private final AccountSettings settings;

    public AccountSyncSettings(@NonNull AccountSettings settings) {
        this.settings = settings;
    }

    /**
     * @return the console's authentication type of the account (0 basic; 3 modern authentication;
     * 3 and 4 both sign in with OAuth), as managed.AccountSettings.getAuthType states it
     */
    public int getAuthenticationType() {
        return settings.getAuthType();
    }
}
