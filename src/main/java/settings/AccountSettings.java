package settings;

import androidx.annotation.Nullable;

import com.jalvidor.email.smime.PolicyAlgorithms;

/**
 * The settings the console gives one account, as the graph's account-settings providers hand them
 * out (the current account's, the primary account's, or an account's looked up by id or by email
 * address in the AccountSettingsStore).
 */
public interface AccountSettings {

    /** Whether the account is no longer active (the console took it away). */
    boolean isInactive();

    /** The S/MIME encryption algorithm the console sets for the account, or null for none. */
    @Nullable
    PolicyAlgorithms.EncryptionAlgorithm getEncryptionAlgorithm();

    /** The S/MIME signing algorithm the console sets for the account, or null for none. */
    @Nullable
    PolicyAlgorithms.SigningAlgorithm getSigningAlgorithm();

    /** Whether the account may sign and encrypt mail with S/MIME. */
    boolean isSmimeAllowed();

    /** Whether saving attachments from the account is restricted. */
    boolean isSaveRestricted();

    /**
     * The account's authentication type: 0 for basic authentication (what an account without
     * settings counts as); account setup does not complete authentication on its own for 2.
     */
    int getAuthType();

    /** The number of failed passcode attempts the console allows. */
    int getPasscodeMaxAttempts();

    /** Whether the console allows usage metrics to be collected. */
    boolean isAllowMetrics();

    /** The logging level the console sets. */
    int getLoggingLevel();
}
