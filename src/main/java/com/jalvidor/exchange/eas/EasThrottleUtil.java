package com.jalvidor.exchange.eas;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Pair;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.exchange.EasResponse;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Utility class to assist in the management of throttling from the server.
 *
 * 1) We store the absolute time in ms since epoch on the {@link Account}.
 * 2) A local broadcast tells the app that a request was throttled, with the account, the reason
 *    and the time until which we are throttled.
 */
public class EasThrottleUtil {

    /** The throttle intent. */
    public static final String ACTION_THROTTLE = "com.jalvidor.exchange.eas.THROTTLE_ACTION";

    private static final String EXTRA_REASON = "reason";
    private static final String EXTRA_ACCOUNT_ID = "account_id";
    private static final String EXTRA_THROTTLE_UNTIL = "throttle_until";

    private static final String TAG = LogTag.getLogTag() + "/EasThrottleUtil";

    // Not allowed.
    private EasThrottleUtil() {
        // Also throws when called through reflection, so no instance can exist.
        throw new IllegalStateException("Instantiation not allowed");
    }

    /**
     * Create a throttle intent, which is used to broadcast the message.
     *
     * @param accountId The id of the {@link com.jalvidor.emailcommon.provider.Account}.
     * @param reason The reason we are throttling (this is server-specific).
     * @param throttleUntilMs The time in ms since epoch until which we'll be throttling.
     * @return A non-null {@link Intent} encapsulating the necessary information in an extra.
     */
    @NonNull
    public static Intent createThrottleIntent(final long accountId, @NonNull final String reason,
                                              final long throttleUntilMs) {
        // The extra keys are private; read them back with fromIntent.
        final Intent intent = new Intent(ACTION_THROTTLE);

        intent.putExtra(EXTRA_ACCOUNT_ID, accountId);
        intent.putExtra(EXTRA_REASON, reason);
        intent.putExtra(EXTRA_THROTTLE_UNTIL, throttleUntilMs);

        return intent;
    }

    /**
     * Given an intent broadcast for {@link #ACTION_THROTTLE}, extract the throttle payload.
     * @param intent the broadcast intent.
     * @return A {@link ThrottlePayload} to be handled by the receiver.
     */
    @NonNull
    public static ThrottlePayload fromIntent(@NonNull final Intent intent) {
        // Missing ids and times come back as -1, and a missing reason comes back as null.
        return new ThrottlePayload(intent.getLongExtra(EXTRA_ACCOUNT_ID, -1),
                intent.getStringExtra(EXTRA_REASON), intent.getLongExtra(EXTRA_THROTTLE_UNTIL, -1));

    }

    /**
     * Handles throttle response by updating the {@link Account} with the absolute throttle time
     * and broadcasting an intent alerting the app that we're in a throttle state.
     *
     * @param context the context.
     * @param accountId the {@link Account} for which we are throttling.
     * @param response the http response from the server with information about the throttle state.
     */
    public static void handleThrottle(@NonNull final Context context, final long accountId,
                                      @NonNull final EasResponse response) {

        final long throttleTimeMs = response.getThrottleUntil();
        final String retryAfter = response.getRetryAfter();
        final String reason = response.getThrottleReason();

        // 75 is only the starting capacity; the builder grows for longer reasons.
        final String message = new StringBuilder(75)
                .append("Throttled at [")
                .append(new Date().toString())
                .append("] Reason [")
                .append(reason)
                .append("] Retry after [")
                .append(retryAfter == null ? "not supplied" : retryAfter)
                .append("]")
                .toString();

        // The state is stored before the broadcast, so receivers that read the account see the
        // throttle.
        Account.setThrottled(context, accountId, throttleTimeMs, message);

        // Notify the app to perform special handling while in a throttle state.
        final Intent intent = createThrottleIntent(accountId, response.getThrottleReason(), throttleTimeMs);
        // A local broadcast stays inside this app's process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        // A throttle time of 0 or less logs -1; one 90,000 ms ahead logs 90 seconds.
        LogUtils.warn(TAG, "Account [%d] %s, resume sync in [%ds]",
                accountId, message,
                (throttleTimeMs > 0) ? ((throttleTimeMs - System.currentTimeMillis())/1000L) : -1L);
    }

    /**
     * A container for information extracted from a throttle broadcast intent.
     */
    public static final class ThrottlePayload {

        /** The accountId. */
        private final long accountId;

        /** The reason the server gave us as to why it is throttling. */
        private final String reason;

        /** The time in ms, since epoch, until which we will be throttling. */
        private final long throttleUntilMillis;

        /**
         * Constructor.
         * @param accountId the account id for which the throttle is taking place.
         * @param reason the reason the server gave as to why we are throttling.
         * @param throttleUntilMillis the ms, since epoch, when we shall play nice again.
         */
        public ThrottlePayload(final long accountId, @NonNull final String reason,
                               final long throttleUntilMillis) {
            this.accountId = accountId;
            this.reason = reason;
            this.throttleUntilMillis = throttleUntilMillis;
        }

        /**
         * @return The number of seconds until we can resume, rounded to the second and at least 1.
         */
        public long getRetryAfterSeconds() {
            // Rounds half up, so 1,499 ms gives 1 and 1,500 gives 2. A time already passed gives
            // 1, never 0 or less.
            final long retryAfterMs = throttleUntilMillis - System.currentTimeMillis();
            return Math.max(1, (retryAfterMs + 500) / 1000);
        }

        /**
         * Adds 30 seconds to a retry after of a minute or more and converts it to whole minutes,
         * so 59 seconds give 0 minutes.
         * @return the number of minutes until we should retry.
         */
        public long getRetryAfterMinutes() {
            long retryAfterSeconds = getRetryAfterSeconds();

            // For example, 59 seconds give 0 minutes, 60 become 90 and give 1, and 150 become 180
            // and give 3.
            if (retryAfterSeconds >= 60) {
                retryAfterSeconds += 30;
            }

            return TimeUnit.MINUTES.convert(retryAfterSeconds, TimeUnit.SECONDS);
        }

        /**
         * @return a pair of values used when scheduling a delay for retry during a throttle
         * situation.
         *
         * The first value is the retry after in seconds, with 30 seconds added when it is a
         * minute or more.
         *
         * The second value is the retry after seconds without those 30 seconds, converted to
         * minutes and not rounded up i.e. 59 seconds will be 0 minutes.
         */
        public Pair<Long, Long> getRetryDelay() {
            long retryAfterSeconds = getRetryAfterSeconds();
            final long retryAfterSecondsWithBonus;
            final long retryAfterMinutes;

            if (retryAfterSeconds >= 60) {
                retryAfterSecondsWithBonus = retryAfterSeconds + 30;
            } else {
                retryAfterSecondsWithBonus = retryAfterSeconds;
            }

            // Minutes come from the seconds before the 30 are added, so 90 seconds give (120, 1)
            // and 150 give (180, 2).
            retryAfterMinutes = TimeUnit.MINUTES.convert(retryAfterSeconds, TimeUnit.SECONDS);

            return Pair.create(Long.valueOf(retryAfterSecondsWithBonus),
                    Long.valueOf(retryAfterMinutes));
        }

        public long getAccountId() {
            return accountId;
        }

        @NonNull
        public String getReason() {
            return reason;
        }

        public long getThrottleUntil() {
            return throttleUntilMillis;
        }
    }
}
