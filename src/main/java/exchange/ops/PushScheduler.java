package exchange.ops;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvidor.common.logging.LogTags;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.exchange.service.EmailSyncAdapterService;

import java.util.Date;

import app.logging11.Logger2;
import app.logging11.Redactor;
import compat.AlarmHelper;

/**
 * Schedules the push (ping) of Exchange accounts: a push-only sync request, and the delayed restart
 * of the ping of an account the server throttled. The delayed restart is an alarm that starts
 * EmailSyncAdapterService with the Exchange action and START_PING when the throttle ends; the
 * service then checks the throttle again (restartPingFromIntent).
 */
public final class PushScheduler {

    public static final String TAG = LogTags.prefixTag("PushScheduler");

    /** The action EmailSyncAdapterService.onStartCommandService handles ping restarts under. */
    public static final String ACTION_EXCHANGE = "com.jalvidor.email.EXCHANGE_INTENT";

    private PushScheduler() {
    }

    /**
     * Requests a push-only sync of the account's mail authority. The given extras (the ping error
     * count, for instance) are carried over.
     */
    public static void scheduleSync(@NonNull final android.accounts.Account amAccount,
                                    @Nullable final Bundle extras) {
        final Bundle bundle = extras == null ? new Bundle(2) : new Bundle(extras);
        bundle.putBoolean("__push_only__", true);
        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        ContentResolver.requestSync(amAccount, "com.jalvidor.email.provider", bundle);

        Logger2.info(TAG, "requestSync PushScheduler scheduleSync %s, %s",
                Redactor.redactAccount(amAccount), Redactor.redactBundle(bundle));
    }

    /**
     * Restarts the ping of a throttled account once its throttle ends (at once when the account is
     * no longer throttled), keeping the account's current ping error count.
     */
    public static void restartPing(@NonNull final Context context, final long accountId,
                                   @NonNull final android.accounts.Account amAccount) {
        scheduleDelayedPing(context, accountId, amAccount);
    }

    /**
     * Schedules the ping restart of an account whose ping ended with a throttle result, for the end
     * of its throttle.
     *
     * @param pingResult the result the ping ended with (EasOperation.ERROR_THROTTLED)
     */
    public static void restartThrottledPing(@NonNull final Context context, final long accountId,
                                            @NonNull final android.accounts.Account amAccount,
                                            final int pingResult) {
        Logger2.info(TAG, "Ping of account [%d] ended with result %d; restart scheduled for the end of its throttle",
                accountId, pingResult);
        scheduleDelayedPing(context, accountId, amAccount);
    }

    private static void scheduleDelayedPing(@NonNull final Context context, final long accountId,
                                            @NonNull final android.accounts.Account amAccount) {
        final Account account = Account.findById(context, accountId);
        if (account == null) {
            Logger2.warn(TAG, "Unable to schedule ping restart. Account %d no longer exists", accountId);
            return;
        }
        final long now = System.currentTimeMillis();
        // getThrottledUntil gives -1 when the account is not (or no longer) throttled.
        final long throttledUntil = account.getThrottledUntil();
        final long triggerAt = Math.max(now, throttledUntil);

        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            Logger2.error(TAG, "Unable to schedule ping restart for account [%d]: no alarm service", accountId);
            return;
        }
        AlarmHelper.setExact(alarmManager, AlarmManager.RTC_WAKEUP, triggerAt,
                createPingIntent(context, accountId, amAccount, PingTracker.getErrorCount(accountId)));

        Logger2.info(TAG, "Ping restart for account [%d] scheduled at [%s]", accountId, new Date(triggerAt));
    }

    /**
     * The service intent of a ping restart; one per account (the account id is the request code and
     * the data), replaced by a later schedule of the same account.
     */
    @NonNull
    static PendingIntent createPingIntent(@NonNull final Context context, final long accountId,
                                          @NonNull final android.accounts.Account amAccount,
                                          final int errorCount) {
        final Intent intent = new Intent(context, EmailSyncAdapterService.class);
        intent.setAction(ACTION_EXCHANGE);
        intent.setData(Uri.parse("ping://" + accountId));
        intent.putExtra(EmailSyncAdapterService.EXTRA_START_PING, true);
        intent.putExtra(EmailSyncAdapterService.EXTRA_PING_ACCOUNT_ID, accountId);
        intent.putExtra(EmailSyncAdapterService.EXTRA_PING_ACCOUNT, amAccount);
        intent.putExtra(EmailSyncAdapterService.EXTRA_PING_ERROR_COUNT, errorCount);
        return PendingIntent.getService(context, (int) accountId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
    }
}
