/*
 * Reports sync failures to AnalyticsV2 for one account type fixed at construction. Both tracking
 * methods build an "Exception" context named "Email Sync Error" with duration and description, and
 * the error-code variant adds "Error Code". sendEvent then appends account type and count before
 * tracking.
 */
package com.jalvidor.analytics;

import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.injection.ObjectGraphController;
import com.jalvidor.unified.providers.MailAppProvider;

/**
 * Aids in sending synchronization metrics to Mixpanel.
 */
public class SyncTrackerHelper {

    @VisibleForTesting
    static final String emailSyncErrorEvent = "Email Sync Error";

    @VisibleForTesting
    static final String emailSyncCompleteEvent = "Email Sync Complete";

    /**
     * Used as an index into Account.Type's declaration order. An out-of-range value fails when an
     * event is sent, not at construction.
     */
    private final int accountType;

    private final AnalyticsV2 analytics = ObjectGraphController.getObjectGraph().analyticsV2();

    public SyncTrackerHelper(int accountType) {
        this.accountType = accountType;
    }

    public void reset() {
    }

    public void trackSyncError(long startTime, @NonNull String errorMessage) {
        final AnalyticsContext.Builder builder = buildErrorContext(startTime, errorMessage);

        sendEvent(builder);
    }

    public void trackSyncErrorCode(long startTime, int errorCode, @NonNull String errorMessage) {
        final AnalyticsContext.Builder builder = buildErrorContext(startTime, errorMessage)
                .putAttribute("Error Code", errorCode);

        sendEvent(builder);
    }

    private AnalyticsContext.Builder buildErrorContext(long startTime, @NonNull String errorMessage) {
        // Duration is now minus startTime, so startTime must be wall-clock milliseconds. Example:
        // a start 1500 ms ago gives 1500.
        return new AnalyticsContext.Builder("Exception", emailSyncErrorEvent)
                .putAttribute("Duration", System.currentTimeMillis() - startTime)
                .putAttribute("Error Description", errorMessage);
    }

    @VisibleForTesting
    void sendEvent(@NonNull AnalyticsContext.Builder builder) {
        // Reports one less than the count MailAppProvider returns. A count of 3 gives "Number Of
        // Accounts" 2.
        final int numAccounts = MailAppProvider.getInstance().getAccountCount() - 1;

        builder.putAttribute("Account Type", Account.getTypeName(com.jalvidor.emailcommon.provider.Account.Type.values()[accountType]))
                .putAttribute("Number Of Accounts", numAccounts);

        analytics.track(builder.build());
    }
}
