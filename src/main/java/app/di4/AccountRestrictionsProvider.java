package app.di4;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.emailcommon.provider.Policy;

import account.policy.AccountFlags;
import account.policy.AccountManager2;
import app.archive.ProviderQueries;
import app.restrictions.AccountRestrictions;

/**
 * The graph's getAccountRestrictionsProvider() and getStorageComponent(): the restrictions of one
 * account, read at once (off the main thread) from the account row's server policy and the
 * console's configuration of its address, as RestrictionsReader.loadAccountPolicy builds them for
 * the restrictions manager's asynchronous reads.
 */
public final class AccountRestrictionsProvider {

    private static final Uri ACCOUNT_URI = Uri.parse(EmailContent.AUTHORITY_URI + "/account");

    @NonNull
    private final Context context;

    @NonNull
    private final AccountManager2 mdmConfig;

    public AccountRestrictionsProvider(@NonNull Context context, @NonNull AccountManager2 mdmConfig) {
        this.context = context.getApplicationContext();
        this.mdmConfig = mdmConfig;
    }

    /**
     * The account's sync windows and notification restriction (EmailNotifications): the windows its
     * server policy prescribes (its lookback codes, 0 where it sets none), the level the console's
     * notification policy of its address sets (AccountFlags.getPolicyVersion, 4 = blocked; -1 when
     * the console sets none). Null when the account row is gone.
     */
    @Nullable
    public restrictions.AccountPreferences get(long accountId) {
        final String emailAddress = getEmailAddress(accountId);
        if (emailAddress == null) {
            return null;
        }
        final Policy policy = Policy.loadForAccount(context, accountId);
        final AccountFlags flags = mdmConfig.getAccountSettings(emailAddress);
        final int calendarWindow = policy != null ? policy.maxCalendarLookback : 0;
        final int mailWindow = policy != null ? policy.maxEmailLookback : 0;
        final int level = flags != null ? flags.getPolicyVersion() : -1;
        return new restrictions.AccountPreferences() {
            @Override
            public int getCalendarSyncPolicy() {
                return calendarWindow;
            }

            @Override
            public int getRalbeNixPolicy() {
                return mailWindow;
            }

            @Override
            public int getLevel() {
                return level;
            }
        };
    }

    /**
     * The account's combined server and console restrictions (AccountRestrictions over the account
     * row's policy, a default policy when it has none), as the EAS parsers size bodies by them.
     * Null when the account row is gone.
     */
    @Nullable
    public api.AccountPreferences getPolicyType(long accountId) {
        final String emailAddress = getEmailAddress(accountId);
        if (emailAddress == null) {
            return null;
        }
        Policy policy = Policy.loadForAccount(context, accountId);
        if (policy == null) {
            policy = new Policy();
        }
        return new AccountRestrictions(emailAddress, policy, mdmConfig);
    }

    @Nullable
    private String getEmailAddress(long accountId) {
        return ProviderQueries.getFirstRowString(context, ContentUris.withAppendedId(ACCOUNT_URI, accountId),
                new String[] {"emailAddress"}, null, null, null, 0);
    }
}
