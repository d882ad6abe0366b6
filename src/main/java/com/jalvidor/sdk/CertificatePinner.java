package com.jalvidor.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.lanrilor.solleno.SolleNoManager;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Runs a certificate pinning update at most once per 24 hours. It runs only when the SDK secure
 * preferences hold both an MDM host and an HMAC token.
 */
public class CertificatePinner {

    /**
     * The shared preferences key that holds the value representing the last time
     * in milliseconds that the certificate pinning operation successfully ran.
     */
    @VisibleForTesting
    static final String LAST_PINNING_RUN_KEY = "lastCertificatePinningRun";

    /**
     * The minimum number of milliseconds between pinning runs.
     */
    @VisibleForTesting
    static final long MIN_RUN_INTERVAL_MILLIS = TimeUnit.HOURS.toMillis(24L);

    /**
     * The value passed as the first parameter to the {@link SolleNoUpdater#updateSolleNo}
     * call. This value is expected to be 1.
     */
    private static final int UPDATE_MODE = 1;

    @VisibleForTesting
    final SolleNoUpdater updater;

    private final SolleNoManager pinningManager;

    private final Context appContext;

    private final SDKContextManager contextManager;

    private static final String TAG = Logging.makeTag("SolleNo");

    /**
     * @param context the application context
     * @param contextManager the {@link SDKContextManager} instance for this application.
     * @param solleNoManager the {@link SolleNoManager} instance for this application.
     * @param updater the {@link SolleNoUpdater} instance for this application.
     */
    public CertificatePinner(@NonNull final Context context, @NonNull final SDKContextManager contextManager,
            @NonNull final SolleNoManager solleNoManager,
            @NonNull final SolleNoUpdater updater) {
        // Keeps the application context, so an Activity passed in is not held by this object.
        appContext = context.getApplicationContext();
        this.contextManager = contextManager;
        pinningManager = solleNoManager;
        this.updater = updater;
    }

    /**
     * Perform certificate pinning if it is due.
     */
    @WorkerThread
    public void pinIfDue() {
        // Get the MDM host name from the shared preferences
        final SharedPreferences prefs = contextManager.getSdkContext().getSDKSecurePreferences();
        // A missing value defaults to the empty string, which shouldPin rejects.
        final String host = prefs.getString("host", "");
        final String hmacToken = prefs.getString("hmacToken", "");

        // Check how long it has been since last certificate pinning update.
        final SharedPreferences defaultPrefs = appContext.getSharedPreferences("AndroidMail.Main", 0);
        // With no recorded run this is 0, so the elapsed time equals the current epoch time and
        // the first call is due.
        final long lastRun = defaultPrefs.getLong(LAST_PINNING_RUN_KEY, 0);
        final long now = Calendar.getInstance().getTimeInMillis();
        // If the clock was set back before lastRun, this is negative and pinning waits until the
        // clock passes lastRun plus 24 hours.
        final long timeSinceLastUpdate = now - lastRun;

        if (shouldPin(host, hmacToken, timeSinceLastUpdate)) {
            runPinning(host, hmacToken, defaultPrefs, now);
        }
    }

    /**
     * Update the certificated pinning.
     * @param host The mdm host.
     * @param hmacToken The mdm hmac token.
     * @param prefs The sharedpreferences instance to store the time the certificate pinning was run.
     * @param now The time this run is being initiated.
     */
    @VisibleForTesting
    void runPinning(@NonNull String host, @NonNull String hmacToken,
            @NonNull SharedPreferences prefs, final long now) {
        try {
            // The timestamp is written only in onSuccess. A thrown exception or onFailed leaves it
            // unchanged, so the next pinIfDue call tries again instead of waiting 24 hours. The
            // saved time is the start of the run, not when the callback fires.
            updater.updateSolleNo(UPDATE_MODE, appContext, host, hmacToken,
                    new SDKContextHelper.AWContextCallBack() {
                        @Override
                        public void onSuccess(final int status, final Object data) {
                            // Update the time that certificate pinning was last run
                            prefs.edit().putLong(LAST_PINNING_RUN_KEY, now).apply();
                        }

                        @Override
                        public void onFailed(final LanriLorSDKException e) {
                            LogUtils.e(TAG, e, "Certificate pinning failed");
                        }
                    });
        } catch (final LanriLorSDKException e) {
            // Log the failure, but don't take any further action.
            LogUtils.e(TAG, e, "Certificate pinning failed");
        }
    }

    /**
     * Returns whether the preconditions for pinning are satisfied.
     * @param host The mdm host.
     * @param hmacToken The mdm hmac token.
     * @param timeSinceLastUpdate Time since the last pinning calls.
     * @return true if we pass all checks and pinning should be performed.
     */
    @VisibleForTesting
    boolean shouldPin(@Nullable final String host, @Nullable final String hmacToken,
            final long timeSinceLastUpdate) {
        // Uses a strict comparison: exactly 86,400,000 ms since the last run is not yet due. Both
        // strings must be non-null and non-empty.
        return !TextUtils.isEmpty(host) && !TextUtils.isEmpty(hmacToken) &&
                timeSinceLastUpdate > MIN_RUN_INTERVAL_MILLIS;
    }

    /**
     * Hands the MDM host to the {@link SolleNoManager} if one is set.
     */
    public void clearPinnedCertificates() {
        final String mdmHost = contextManager.getSdkContext().getSDKSecurePreferences()
                .getString("host", "");

        // Does nothing when no host is stored.
        if (!TextUtils.isEmpty(mdmHost)) {
            pinningManager.a(appContext, mdmHost);
        }
    }
}
