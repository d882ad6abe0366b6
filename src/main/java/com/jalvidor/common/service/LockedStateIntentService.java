package com.jalvidor.common.service;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.lanrilor.sdk.WipeHandler;
import com.lanrilor.sdk.context.awsdkcontext.lifecycle.DestroyPolicy;
import com.android.timezonepicker.f_2;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.email.prefs.EmailPreferences;
import com.jalvidor.email.prefs.HealthCheckPrefs;
import com.jalvidor.email.prefs.SecurePrefs;
import com.jalvidor.exchange.scheduler.throttling.TokenBucketStorage;
import com.jalvidor.model.ImmutableMdmConfig;
import com.jalvidor.sdk.LanrilorAnchorEventHandler;
import com.jalvidor.sdk.SDKContextManager;
import com.roomorama.caldroid.h_2;

import annotation2.AnyThread;
import annotation2.Keep;
import annotation2.NonNull;
import annotation2.Nullable;

import storage.AppStorage;
import calendar.CalendarTypeMapper;
import certs.PurebredCertificate;
import app.datastore.BoxerSQLiteOpenHelper;
import dbutils.DatabaseUtils;
import app.di4.AppComponent;
import app.di4.ApplicationInjectionGraph;
import app.lifecycle.EventBus;
import app.security4.AppUnlockFailedEvent;
import logging.Logger;
import app.logging11.Logger2;
import app.analytics4.MailPreferences;
import app.ui2.SharedPreferencesKt;
import preload.PrefsPreloader;
import workspace.intelligence.ExceptionRecorder;

import dagger.Lazy;
import dagger.android.AndroidInjection;

import java.util.Random;

import javax.inject.Inject;

/**
 * An IntentService subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */

public class LockedStateIntentService extends AbstractBindableIntentService {

    public static final String TAG = LogTags.prefixTag("LockedStateSvc");

    public static final String ACTION_APP_LOCKED = "com.jalvidor.intent.action.APP_LOCKED";
    public static final String ACTION_APP_UNLOCKED = "com.jalvidor.intent.action.APP_UNLOCKED";

    /**
     * These are status values carried in the result bundle under EXTRA_RESPONSE_DATA_KEY.
     * STATUS_STARTED is the result code of every send, so receivers must read the actual state
     * from the bundle.
     */
    public static final int STATUS_STARTED = 1;
    public static final int STATUS_LOCKED = 2;
    public static final int STATUS_UNLOCKED = 3;

    public static final String EXTRA_RESPONSE_DATA_KEY = "BundleExtraResponseDataKey";

    public static final String EXTRA_RESULT_RECEIVER = "com.jalvidor.intent.extra.RESULT_RECEIVER";

    public static final Random RANDOM = new Random();
    public static final String PREF_WRITABILITY_TEST_KEY = "securePrefWritabilityTest";


    /**
     * This is replaced by each intent. It is null when the caller supplied none, and then
     * sendResult drops every result silently.
     */
    public @Nullable ResultReceiver resultReceiver;

    @Inject public Lazy<EventBus> eventBusLazy;
    @Inject public Lazy<SDKContextManager> sdkContextManagerLazy;
    @Inject public SecurePrefs appLockPreferences;

    public LockedStateIntentService() {
        super("LockedStateIntentService");
    }

    @Override
    public void onHandleIntent(@NonNull Intent intent) {

        //Handshaking with receiver
        resultReceiver = intent.getParcelableExtra(EXTRA_RESULT_RECEIVER);

        // The forced-lock flag takes precedence over the intent action. While it is set, the
        // action is ignored and a locked result is sent.
        if (appLockPreferences.isAppLocked()) {
            Logger.info(TAG, "App was databse locked forcefully.");
            handleForcedLock();
        } else {
            Logger.debug(TAG, "App not locked forcefully.");
            final String action = intent.getAction();
            if (ACTION_APP_LOCKED.equals(action)) {
                notifyAppLocked();
            } else if (ACTION_APP_UNLOCKED.equals(action)) {
                handleAppUnlocked();
            } else {
                Logger.warn(LogTags.BASE_TAG, "Ignored intent action: %s", action);
            }
        }
    }

    /**
     * Checks if secure prefs are accessible and writable by writing a random value
     * and reading it back.
     *
     * @param awContext aw sdk context.
     */
    @AnyThread
    public final boolean isSecurePrefsWritable(@NonNull final SDKContextManager awContext) {
        // Any exception, including failing to obtain the prefs instance, yields false instead of
        // propagating.
        try {
            Logger.info(TAG, "Check if secure prefs writable");
            final SharedPreferences prefs = awContext.getSdkContext().getSecurePreferences();
            Logger.info(TAG, "accessed secure prefs instance");
            // The value can never be -1, the default passed to getInt below, so a write that did
            // not land cannot read back as a match. Integer.MIN_VALUE stays negative under
            // Math.abs but still differs from -1.
            final int value = Math.abs(RANDOM.nextInt());
            // commit() finishes the write before returning, so the read-back on the next line
            // observes it.
            prefs.edit().putInt(PREF_WRITABILITY_TEST_KEY, value).commit();
            boolean writable = (prefs.getInt(PREF_WRITABILITY_TEST_KEY, -1) == value);
            Logger.info(TAG, "Secure prefs writable : %s", writable);
            return writable;
        } catch (Exception e) {
            Logger.errorWithThrowable(TAG, e, "Unable to access secure prefs during a test-write operation");
        }
        return false;
    }

    /**
     * Preloads the stores backed by secure prefs on this service's worker thread.
     */
    public final void preloadSecurePrefs() {
        // Each step touches a store so it gets loaded on this worker thread. An exception skips
        // the remaining steps but is only logged. handleAppUnlocked still reports STATUS_UNLOCKED
        // afterwards.
        try {
            final ApplicationInjectionGraph graph = AppComponent.get();

            SharedPreferencesKt.sharedPreferences(getApplicationContext(), "MailAppProvider", 0);
            EmailPreferences.getInstance(this);

            DatabaseUtils.prepare(this, "com.android.calendar_preferences");

            DatabaseUtils.prepare(this, "com.android.calendar_preferences");

            new h_2();

            PrefsPreloader.preload(this);

            graph.initializeCore();
            graph.initializeSync();

            ImmutableMdmConfig.initStorage(this);

            graph.initializeStorage();

            graph.initializeCache();
            graph.initializeNotifications();

            AppStorage.initialize(this);

            new HealthCheckPrefs(this);

            PurebredCertificate.initialize(getApplicationContext());
            CalendarTypeMapper.initialize(getApplicationContext());

            SharedPreferencesKt.sharedPreferences(getApplicationContext(), "InactivityMonitor", 0);

            SharedPreferencesKt.sharedPreferences(getApplicationContext(), "Miscellaneous", 0);

            graph.getInsecurePrefsMigrator().migrateAll();

            SharedPreferencesKt.sharedPreferences(getApplicationContext(), getPackageName(), 0);

            LanrilorAnchorEventHandler.ensurePrefsExist(getApplicationContext());
            new TokenBucketStorage(getApplicationContext(), -1L);

            SharedPreferencesKt.sharedPreferences(getApplicationContext(), "AccountSettingsTrackerStorage", 0);
            MailPreferences.getInstance(getApplicationContext());
            f_2.h(getApplicationContext());
        } catch (Exception e) {
            Logger.wtf(TAG, "Failure while preloading secure prefs", e);
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection has to happen before any intent is handled, because handleIntent dereferences
        // appLockPreferences and the lazy fields.
        AndroidInjection.inject(this);
    }

    @Keep
    public boolean isDatabaseAccessible() {
        return BoxerSQLiteOpenHelper.verifyAllProviders(this);
    }

    /**
     * This handles the forced lock once and then reports the locked state. The SDK callback only
     * logs.
     */
    public final void handleForcedLock() {
        AppComponent.get().getSdkContextManager().getSdkContext()
                .registerDestroyPolicy(DestroyPolicy.create(DestroyPolicy.Event.SESSION_LOCK), event -> {
                    Logger2.info(TAG, "onDestroySDK called by SDK.");
                });

        // Clearing the flag sends later intents back to action-based dispatch.
        appLockPreferences.setLockApp(false);

        // The session's authentication is revoked on the forced lock (WipeHandler's third static, after
        // clearAllData and wipeIfIdle; no data is cleared).
        WipeHandler.revokeAuthentication(getApplicationContext());
        notifyAppLocked();
    }

    public final void notifyAppLocked() {
        Logger.debug(TAG, "onAppLocked");
        sendResult(STATUS_LOCKED);
    }

    @Keep
    public void notifyUnlockFailed() {
        eventBusLazy.get().post(new AppUnlockFailedEvent());
        Logger.info(TAG, "Unlock failed for the app. Published event of failure");
    }

    /**
     * The checks run in order: secure prefs writable, then database accessible, then preload. A
     * failed check posts AppUnlockFailedEvent instead of calling sendResult, so the receiver gets
     * no STATUS_UNLOCKED reply.
     */
    public final void handleAppUnlocked() {
        Logger.info(TAG, "onAppUnlocked called.Start unlock checks");
        boolean sdkInitd;
        boolean dbInitd;


        final ExceptionRecorder recorder = AppComponent.get().getExceptionRecorder();
        // Every path below must either complete or cancel "App Unlock". Preload exceptions are
        // caught, so complete is still reached.
        recorder.beginFlow("App Unlock");

        SDKContextManager sdkContextManager = sdkContextManagerLazy.get();

        // This is used only in the failure log messages.
        sdkInitd = sdkContextManager.isInitialized();
        boolean secPrefsWritable = isSecurePrefsWritable(sdkContextManager);

        if (secPrefsWritable) {
            dbInitd = isDatabaseAccessible();
            if (dbInitd) {
                preloadSecurePrefs();
                Logger.info(TAG, "unlock checks complete. App will be unlocked");
                recorder.endFlow("App Unlock");
                sendResult(STATUS_UNLOCKED);
            } else {
                Logger.wtf(TAG, "DB inaccessible. Is SDk initd ? -%s", sdkInitd);
                recorder.cancelFlow("App Unlock");
                notifyUnlockFailed();
            }
        } else {
            recorder.cancelFlow("App Unlock");
            Logger.warn(TAG, "Secure prefs are not writable. Is SDk initd ? -%s", sdkInitd);
            notifyUnlockFailed();
        }

    }

    public final Bundle createResultBundle(int currentStatus) {
        // The capacity of one fits the single status entry.
        final Bundle resultData = new Bundle(1);
        resultData.putInt(EXTRA_RESPONSE_DATA_KEY, currentStatus);
        return resultData;
    }

    public final void sendResult(int currentStatus) {
        if (resultReceiver != null) {
            resultReceiver.send(STATUS_STARTED, createResultBundle(currentStatus));
        }
    }
}
