package settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import account.policy.BoxerPolicy;

/**
 * The console's settings of one account, read from the holders the tree keeps them in: the
 * console policy (AccountManager2.getPolicy(): failed passcode attempts, metrics, log level) and
 * the account's restrictions (api.AccountPreferences, SecureApplication.findAccount: S/MIME).
 * SecureApplication creates it for the current and the primary account.
 */
public final class ConsoleAccountSettings implements AccountSettings {

    @NonNull
    private final BoxerPolicy policy;

    /** The account's restrictions; null when none are loaded for it. */
    @Nullable
    private final api.AccountPreferences accountRestrictions;

    public ConsoleAccountSettings(@NonNull BoxerPolicy policy,
            @Nullable api.AccountPreferences accountRestrictions) {
        this.policy = policy;
        this.accountRestrictions = accountRestrictions;
    }

    /** Stated nowhere in the tree; the closed answer (the account counts as active, so its restrictions apply). */
    @Override
    public boolean isInactive() {
        return false;
    }

    /** The account's restrictions' S/MIME switch; without restrictions, not allowed. */
    @Override
    public boolean isSmimeAllowed() {
        return accountRestrictions != null && accountRestrictions.isSmimeEnabled();
    }

    /** Stated nowhere in the tree; the closed answer (saving is restricted). */
    @Override
    public boolean isSaveRestricted() {
        return true;
    }

    @Override
    public int getPasscodeMaxAttempts() {
        return policy.getMaxFailedAttempts();
    }

    @Override
    public boolean isAllowMetrics() {
        return policy.isMetricsAllowed();
    }

    @Override
    public int getLoggingLevel() {
        return policy.getLogLevel();
    }
}
