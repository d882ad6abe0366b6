package managed;

import androidx.annotation.NonNull;

import java.util.Set;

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

    /**
     * @return whether a message the user forwards as spam is deleted rather than moved to the spam
     * folder, as the console set it for the account (EasSpamOperation reads it)
     */
    public boolean isDeleteOnSpamForward() {
        return profile.isDeleteOnSpamForward();
    }

    /**
     * @return the account's email address as the console's entry for it states it, or null when
     * the entry holds none (ForwardSpamCallable keeps only accounts that have one)
     */
    public String getEmailAddress() {
        return profile.getAccountEmail();
    }

    /**
     * @return the address the console set for forwarding the account's spam, or null when none is
     * set (SpamActionExecutor offers spam forwarding only with one)
     */
    public String getSpamForwardAddress() {
        return profile.getSpamForwardAddress();
    }

    /**
     * @return the address the console set for reporting the account's phishing mail, or null when
     * none is set
     */
    public String getPhishEmailAddress() {
        return profile.getPhishEmailAddress();
    }

    /**
     * @return the S/MIME encryption algorithms (OIDs) the console set as conforming for the account,
     * or null when none are set (SmimePropertiesLoader reads it, as model.AccountSettings holds it)
     */
    public Set<String> getSmimeEncryptionConformingAlgorithms() {
        return profile.getSmimeConformingEncryptionAlgorithms();
    }

    /**
     * @return the S/MIME signing algorithms (OIDs) the console set as conforming for the account, or
     * null when none are set
     */
    public Set<String> getSmimeSigningConformingAlgorithms() {
        return profile.getSmimeConformingSigningAlgorithms();
    }

    /**
     * @return the console's S/MIME certificate revocation strictness for the account
     */
    public int getSmimePolicyRevocationStrictness() {
        return profile.getSmimeRevocationStrictness();
    }
}
