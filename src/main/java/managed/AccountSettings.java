package managed;

import androidx.annotation.NonNull;

import profile.AccountSettingsProfile;

/**
 * The settings that the management console pushed for one managed account, read from that
 * account's entry of the managed profile.
 */
public final class AccountSettings {

    @NonNull
    private final AccountSettingsProfile profile;

    public AccountSettings(@NonNull AccountSettingsProfile profile) {
        this.profile = profile;
    }

    /**
     * @return the console's authentication type of the account (0 basic; 3 modern
     * authentication; 3 and 4 both sign in with OAuth)
     */
    public int getAuthType() {
        return profile.getAuthenticationType();
    }
}
