package settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import account.policy.BoxerPolicy;

import com.jalvidor.common.app.SecureApplication;

/**
 * The console's settings of one account, read from the holders the tree keeps them in: the
 * console policy (AccountManager2.getPolicy(): failed passcode attempts, metrics, log level) and the account's restrictions (api.AccountPreferences, SecureApplication.findAccount:
 * S/MIME, read when asked, as MessageSender reads that account's S/MIME settings).
 * SecureApplication creates it for the current and the primary account.
 */
public final class ConsoleAccountSettings implements AccountSettings {

    @NonNull
    private final BoxerPolicy policy;

    /** The id of the account whose restrictions are read. */
    private final long accountId;

    public ConsoleAccountSettings(@NonNull BoxerPolicy policy, long accountId) {
        this.policy = policy;
        this.accountId = accountId;
    }

    /** Stated nowhere in the tree; the closed answer (the account counts as active, so its restrictions apply). */
    @Override
    public boolean isInactive() {
        return false;
    }

    /** The account's restrictions' S/MIME switch; without restrictions, not allowed. */
    @Override
    public boolean isSmimeAllowed() {
        @Nullable final api.AccountPreferences accountRestrictions = SecureApplication.instance.findAccount(accountId);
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
