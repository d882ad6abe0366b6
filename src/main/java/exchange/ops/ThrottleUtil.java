package exchange.ops;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.emailcommon.provider.Account;

import com.jalvidor.exchange.EasResponse;

import app.logging11.Logger2;

import annotation2.NonNull2;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * A utility class used for providing information related to throttled accounts & communication.
 *
 */
public class ThrottleUtil {

    /**
     * Action of the broadcast sent by throttleAccount. Listeners read it back with fromIntent.
     */
    public static final String THROTTLE_ACTION = "com.jalvidor.exchange.eas.THROTTLE_ACTION";
    /** Shared key used to obtain information related to the account who's being throttled */
    public static final String EXTRA_ACCOUNT_ID = "account_id";
    /** Shared key used to obtain information related to the reason an account has been throttled */
    public static final String EXTRA_REASON = "reason";
    /** Shared key used to obtain information related to an account's throttle period */
    public static final String EXTRA_THROTTLE_UNTIL = "throttle_until";

    /** The class log tag. */
    public static final String LOG_TAG = LogTag.getLogTag() + "/EasThrottleUtil";

    /**
     * This class can't be instantiated.
     */
    public ThrottleUtil() {
        // Always throws. Only the static members are meant to be used.
        throw new IllegalStateException("Instantiation not allowed");
    }

    /**
     * A utility method used to build the {@link ThrottleInfo} object from an {@link Intent}
     * broadcast when an account has been throttled.
     */
    @NonNull2
    public static ThrottleInfo fromIntent(@NonNull2 final Intent intent) {
        // Missing long extras default to -1. getRetrySeconds turns that into 1.
        return new ThrottleInfo(intent.getLongExtra(EXTRA_ACCOUNT_ID, -1), intent.getStringExtra(EXTRA_REASON),
                intent.getLongExtra(EXTRA_THROTTLE_UNTIL, -1));
    }

    @NonNull2
    public static Intent createIntent(final long accountId, @NonNull2 final String reason,
            final long throttleUntil) {
        final Intent intent = new Intent(THROTTLE_ACTION);
        intent.putExtra(EXTRA_ACCOUNT_ID, accountId);
        intent.putExtra(EXTRA_REASON, reason);
        intent.putExtra(EXTRA_THROTTLE_UNTIL, throttleUntil);
        return intent;
    }

    /**
     * Throttles the provided account & broadcast the information to all listeners.  Passes the
     * throttle period & reason to all listeners.
     */
    public static void throttleAccount(@NonNull2 final Context context, final long accountId,
            @NonNull2 final EasResponse httpResponse) {
        throttleAccount(context, accountId, httpResponse, httpResponse.getThrottleUntil());
    }

    /**
     * Applies the throttle & broadcast the information to all listeners.  Throttles the account &
     * passes the throttle period provided.
     */
    public static void throttleAccount(@NonNull2 final Context context, final long accountId,
            @NonNull2 final EasResponse httpResponse, final long throttleUntil) {

        final String retryAfter = httpResponse.getRetryAfter();
        final String reason = httpResponse.getThrottleReason();
        // 75 is only an initial capacity, and the builder grows as needed.
        final StringBuilder stringBuilder = new StringBuilder(75);

        stringBuilder.append("Throttled at [");
        stringBuilder.append(new Date().toString());
        stringBuilder.append("] Reason [");
        stringBuilder.append(reason);
        stringBuilder.append("] Retry after [");
        stringBuilder.append(retryAfter == null ? "not supplied" : retryAfter);
        stringBuilder.append("]");

        final String throttleReason = stringBuilder.toString();

        // The time returned by Account.throttle, not the requested one, is what gets broadcast and
        // logged.
        final long effectiveThrottleUntil = Account.setThrottled(context, accountId, throttleUntil,
                throttleReason);

        LocalBroadcastManager.getInstance(context).sendBroadcast(
                createIntent(accountId, httpResponse.getThrottleReason(), effectiveThrottleUntil));

        // Log when the client will resume syncing.
        Logger2.warn(LOG_TAG, "Account [%d] %s, resume sync in [%ds]", accountId, throttleReason,
                effectiveThrottleUntil > 0 ?
                        (effectiveThrottleUntil - System.currentTimeMillis()) / 1000 : -1);
    }

    /**
     * Throttle details as carried by the broadcast Intent.
     */
    public static final class ThrottleInfo {
        /** The ID of the account who was throttled. */
        public final long accountId;
        /** The reason the account was throttled. */
        public final String reason;
        /** The timestamp UTC time in millis when the account throttle will expire. */
        public final long throttleUntilMillis;

        public ThrottleInfo(final long accountId, @NonNull2 final String reason, final long throttleUntilMillis) {
            this.accountId = accountId;
            this.reason = reason;
            this.throttleUntilMillis = throttleUntilMillis;
        }

        /** @return The ID of the account who was throttled. */
        public long getAccountId() {
            return accountId;
        }

        /** @return The reason the account was throttled. */
        @NonNull2
        public String getReason() {
            return reason;
        }

        /** @return The time in minutes until a retry. */
        public long getRetryMinutes() {
            final long retrySeconds = getRetrySeconds();
            // Adding 30 s before truncating to minutes rounds to the nearest minute: 89 s gives 1,
            // 90 s gives 2. Anything under 60 s gives 0.
            return TimeUnit.MINUTES.convert(retrySeconds >= 60 ?
                    retrySeconds + 30L : retrySeconds,
                    TimeUnit.SECONDS);
        }

        /** @return The time in seconds until the throttle expires, at least one second. */
        public long getRetrySeconds() {
            // Adding 500 ms rounds to the nearest second: 1,499 ms gives 1 and 1,500 ms gives 2.
            // Expired throttles and -1 still give 1.
            return Math.max(1L, (throttleUntilMillis - System.currentTimeMillis() + 500) / 1000);
        }

        /** @return A pair of times in seconds & minutes until a retry. */
        public Pair<Long, Long> getRetryPair() {
            final long retrySeconds = getRetrySeconds();
            // The first value gets the same 30 s added, and the minutes are truncated. For 150 s
            // the pair is (180, 2).
            return Pair.create(retrySeconds >= 60 ?
                    retrySeconds + 30L : retrySeconds,
                    TimeUnit.MINUTES.convert(retrySeconds, TimeUnit.SECONDS));
        }

        /** @return The UTC time in milliseconds when the throttle will expire. */
        public long getThrottleUntil() {
            return throttleUntilMillis;
        }
    }
}
