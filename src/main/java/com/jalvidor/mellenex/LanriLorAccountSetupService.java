/*
 * Provisions managed accounts as an intent service. It reads the managed profile, hands a
 * non-empty one to a LanrilorConfigDelegate to process or reapply, and answers an optional
 * ResultReceiver. The static factories build the three start intents, which differ only in two
 * boolean extras. Each handled intent first arms a watchdog on the app scheduler that waits up to
 * five seconds on setupLatch; the handler counts the latch down once the profile fetch returns,
 * and on timeout the watchdog reports status 1. handleUnlockedIntent stores the receiver and
 * request code in fields that sendResultOk and sendResultCanceled read, so a result can reach the
 * caller only after that method has read the extras.
 */
package com.jalvidor.mellenex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.jalvidor.common.app.locked.LockSafeSMIntentService;
import com.jalvidor.common.app.v26support.ServiceCompat;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.sdk.AccountSetupException;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.di4.AppComponent;
import app.di4.ApplicationInjectionGraph;
import com.jalvidor.unified.providers.MailAppProvider;
import app.logging11.Logger2;

import profile.ProfileBundle;

import v.k1_2;
import v.n0_2;

/**
 * Service to provision the managed account(s) via an {@link LanrilorConfigDelegate}.
 */
@ServiceCompat.ServiceDescriptor(isNetworkDependent = true, serviceImportance = 1)
public class LanriLorAccountSetupService extends LockSafeSMIntentService {

    public static final String TAG = LogTags.prefixTag("ManagedConfig");

    /**
     * When true, a found profile goes to delegate.reapplyConfig() instead of process(). On normal
     * completion no status is reported and no result is sent back.
     */
    @k1_2
    public static final String UPDATE_SMIME_CERTS_EXTRA =
        "com.jalvidor.sdk.AWAccountSetupService.updateSmimeCerts";

    /**
     * When true, the flag is passed both to fetchManagedProfile and to delegate.process(), unless
     * the S/MIME flag is also set.
     */
    @k1_2
    public static final String REFRESH_APP_SETTINGS_EXTRA =
            "com.jalvidor.sdk.AWAccountSetupService.refreshAppSettings";

    /**
     * The handler counts this down once, after the fetch returns, and awaitSetupLatch waits on it.
     * With a count of one it stays open afterwards, so for any later intent on the same instance
     * the watchdog returns at once.
     */
    public final CountDownLatch setupLatch = new CountDownLatch(1);

    /**
     * Each handled intent overwrites this and requestCode. requestCode is 0 until the first intent
     * and -1 when the intent carries no request-code extra.
     */
    public ResultReceiver resultReceiver;
    public int requestCode;

    public static Intent createUpdateSmimeCertsIntent(@n0_2 final Context context) {
        final Intent intent = new Intent(context, LanriLorAccountSetupService.class);
        intent.putExtra(UPDATE_SMIME_CERTS_EXTRA, true);
        return intent;
    }

    /**
     * A plain setup run: no extras, so the profile is fetched and processed without a refresh.
     */
    @n0_2
    public static Intent createStartIntent(@n0_2 final Context context) {
        return new Intent(context, LanriLorAccountSetupService.class);
    }

    @n0_2
    public static Intent createRefreshAppSettingsIntent(@n0_2 final Context context) {
        final Intent intent = new Intent(context, LanriLorAccountSetupService.class);
        intent.putExtra(REFRESH_APP_SETTINGS_EXTRA, true);
        return intent;
    }


    public LanriLorAccountSetupService() {
        super("LanriLorAccountSetupService");
    }

    @Override
    @n0_2
    public ServiceCompat.ServicePriorityInfo getPriorityInfo() {
        return new ServiceCompat.ServicePriorityInfo(1, true);
    }

    @Override
    public void handleUnlockedIntent(@n0_2 final Intent intent) {
        final ApplicationInjectionGraph graph = AppComponent.getGraph();
        // A missing receiver extra leaves null here, and both send methods then return without
        // sending anything.
        resultReceiver = intent
            .getParcelableExtra("com.jalvidor.common.standalone.StandaloneConstants.extra.RESULT_RECEIVER");
        requestCode = intent.getIntExtra("com.jalvidor.common.standalone.StandaloneConstants.extra.REQUEST_CODE", -1);

        final boolean refreshAppSettings = intent.getBooleanExtra(REFRESH_APP_SETTINGS_EXTRA,
                false);

        final boolean updateSmimeCerts = intent.getBooleanExtra(UPDATE_SMIME_CERTS_EXTRA, false);

        // A processed profile or a personal account violation is answered with
        // sendResultCanceled(), every other outcome with sendResultOk()
        boolean sendCanceled;
        try {
            try {
                graph.getAnalyticsV2().trackEvent("FetchManagedConfig");
                // The watchdog is armed before the fetch so that the five-second window covers the
                // fetch itself. If fetchManagedProfile throws, the countDown below is skipped and
                // the watchdog reports status 1 after the timeout.
                scheduleLatchTimeout();
                final ProfileBundle newProfile = fetchManagedProfile(refreshAppSettings);
                setupLatch.countDown();
                // A null or empty profile is not an error: the caller gets RESULT_OK.
                if (newProfile != null && !newProfile.isEmpty()) {
                    final LanrilorConfigDelegate delegate
                            = createLanrilorConfigDelegate(newProfile, this);

                    // The S/MIME flag wins over refreshAppSettings here, though the fetch above
                    // has already used the refresh flag.
                    if (updateSmimeCerts) {
                        delegate.reapplyConfig();
                    } else {
                        delegate.process(refreshAppSettings);
                    }
                    sendCanceled = true;
                } else {
                    Logger2.debug(TAG, "No boxer profile found, aborting setup");
                    sendCanceled = false;
                }
            } catch (final LanrilorConfigDelegate.PersonalAccountViolationException e) {
                Logger2.infoWithThrowable(TAG, e, "Personal account violation detected");
                sendCanceled = true;
            } catch (final LanrilorConfigDelegate.ValidationException e) {
                Logger2.errorWithThrowable(TAG, e, "Unable to process aw config");
                graph.getCrashLogger().leaveBreadcrumb("Managed account: "
                    + MailAppProvider.getInstance().getDefaultAccount().name);
                sendCanceled = false;
            } catch (final LanrilorConfigDelegate.LanrilorConfigException e) {
                Logger2.errorWithThrowable(TAG, e, "Error during processing of config");
                sendCanceled = false;
            } catch (final AccountSetupException e) {
                Logger2.errorWithThrowable(TAG, e, "Error setting up lanrilor account");
                sendCanceled = false;
            }
        } catch (final Throwable e) {
            // An exception that no inner catch handles still reports status 1 and answers
            // RESULT_OK, except on the S/MIME path, and is then rethrown.
            if (!updateSmimeCerts) {
                graph.getStatusReporter().report(1);
                sendResultOk();
            }
            throw e;
        }
        // The S/MIME path ends with no status report and no result to the receiver.
        if (updateSmimeCerts) {
            return;
        }
        graph.getStatusReporter().report(1);
        if (sendCanceled) {
            sendResultCanceled();
        } else {
            sendResultOk();
        }
    }

    /**
     * Fetches the managed profile.
     *
     * @return The current profile.
     */
    @k1_2
    public ProfileBundle fetchManagedProfile(final boolean refreshAppSettings) {
        // The agent's managed profile: a refresh asks the agent again, else the current settings are read.
        return AppComponent.getGraph().getLanriLorFrameworkProfileReader().getProfile(refreshAppSettings);
    }

    /**
     * Receives the service itself as the Context. The method is public and non-final, so a
     * subclass can supply another delegate.
     */
    @k1_2
    public LanrilorConfigDelegate createLanrilorConfigDelegate(
            @n0_2 final ProfileBundle newProfile,
        @n0_2 final Context context) {
        return new LanrilorConfigDelegate(newProfile, context);
    }

    public final void awaitSetupLatch() {
        try {
            // await returns false when five seconds pass before countDown. Only then is status 1
            // reported, so a fetch that finishes in time reports nothing from here.
            if (!setupLatch.await(5, TimeUnit.SECONDS)) {
                AppComponent.getGraph().getStatusReporter().report(1);
            }
        } catch (final InterruptedException e) {
            // Interrupted while waiting, nothing is reported
        }
    }

    /**
     * Send RESULT_OK back to the ResultReceiver.
     */
    public final void sendResultOk() {
        // The bundle echoes the intent's request code so the caller can match the answer to its
        // request.
        if (resultReceiver != null) {
            Bundle resultData = new Bundle();
            resultData.putInt("com.jalvidor.common.standalone.StandaloneConstants.extra.REQUEST_CODE", requestCode);
            resultReceiver.send(Activity.RESULT_OK, resultData);
        }
    }

    /**
     * Send RESULT_CANCELED back to the ResultReceiver.
     */
    public final void sendResultCanceled() {
        if (resultReceiver != null) {
            Bundle resultData = new Bundle();
            resultData.putInt("com.jalvidor.common.standalone.StandaloneConstants.extra.REQUEST_CODE", requestCode);
            resultReceiver.send(Activity.RESULT_CANCELED, resultData);
        }
    }

    @k1_2
    public void scheduleLatchTimeout() {
        // The watchdog starts at once on the scheduler, not on the thread handling the intent.
        AppComponent.getGraph().getScheduler().submitRunnable(0, () -> awaitSetupLatch());
    }
}
