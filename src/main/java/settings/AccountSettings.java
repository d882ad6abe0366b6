package settings;

/**
 * The settings the console gives one account, as the account-settings provider
 * (app.security4.AccountPreferences) hands them out: the current account's or the primary
 * account's. ConsoleAccountSettings implements it.
 */
public interface AccountSettings {

    /** Whether the account is no longer active (the console took it away). */
    boolean isInactive();

    /** Whether the account may sign and encrypt mail with S/MIME. */
    boolean isSmimeAllowed();

    /** Whether saving attachments from the account is restricted. */
    boolean isSaveRestricted();

    /** The number of failed passcode attempts the console allows. */
    int getPasscodeMaxAttempts();

    /** Whether the console allows usage metrics to be collected. */
    boolean isAllowMetrics();

    /** The logging level the console sets. */
    int getLoggingLevel();
}
