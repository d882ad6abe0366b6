package com.jalvidor.common.service;

import android.content.Context;
import android.content.Intent;

import app.conversation.ManagedAccountObserver;
import app.di4.AppComponent;
import com.lanrilor.sdk.SDKClearAction;
import app.email.util.ConversationNotifier;
import app.archive.ProviderQueries;
import app.locked.sync.ServiceIntentAction;
import app.locked.sync.LockedActionsQueue;
import logging.Logger;
import com.jalvidor.common.app.LockedStateManager;

import com.jalvidor.common.logging.LogTags;
import com.jalvidor.emailcommon.provider.Account;

import dagger.android.AndroidInjection;

import com.jalvidor.common.device.Device;
import com.jalvidor.email.LanriLorSDKIntentService;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

import v.k1_2;
import v.n0_2;
import v.p0_2;

/**
 * App-level wipe service.
 */
public class AppWipeService extends AbstractBindableIntentService {

    public static final String TAG = LogTags.prefixTag("AppWipeSvc");

    // Intent action to indicate that the database is inaccessible.
    public static final String ACTION_DB_INACCESSIBLE =
            "com.jalvidor.common.service.AppWipeService.db_inaccessible";

    public static final String EXTRA_RESTART_APP = "restart_app";

    /**
     * Intent extra used to indicate that we need to wipe data due to inactivity compliance.
     */
    @k1_2
    public static final String EXTRA_WIPE_INACTIVITY = "wipe_inactivity_compliace";

    @k1_2
    public static final String DATABASES_DIR_SUFFIX = "/databases";

    @k1_2
    public static final String FILES_DIR_SUFFIX = "/files";

    @k1_2
    public static final String SHARED_PREFS_DIR_SUFFIX = "/shared_prefs";

    @k1_2
    public static final String EXTRA_SHOW_ENTERPRISE_WIPE_NOTIFICATION
            = "extra_show_enterprise_wipe_notification";

    @Inject
    public LockedStateManager wipeCheck;

    @Inject
    public LockedActionsQueue eventBus;

    public AppWipeService() {
        super(AppWipeService.class.getName());
    }

    /**
     * Clear the SDK secure preferences, app configuration and SDK configuration.
     *
     * @param context the context.
     */
    public static void clearSdkPreferences(@n0_2 final Context context) {
        Logger.info(TAG, "Clearing SDK secure preferences, app configuration and SDK configuration");
        AppComponent.get().getSdkManager().getSdkContext().getSecurePreferences().edit().clear().commit();
    }

    /**
     * Create an intent that wipes the app and restarts it if a restart is needed.
     * @param context the context.
     */
    @n0_2
    public static Intent createRestartIntent(@n0_2 final Context context) {
        Intent intent = new Intent(context, AppWipeService.class);

        // The restart decision is taken when the intent is built, not when it is handled.
        intent.putExtra(EXTRA_RESTART_APP, AppComponent.get().getAppLock().shouldRestartApp());

        return intent;
    }

    /**
     * Create an intent that wipes the application; no extras, so no restart, notification or
     * inactivity record.
     * @param context the context.
     */
    @n0_2
    public static Intent createWipeIntent(@n0_2 final Context context) {
        return new Intent(context, AppWipeService.class);
    }

    /**
     * Create an intent that will wipe the application to satisfy inactivity
     * compliance requirements.
     * @param context the context.
     */
    @n0_2
    public static Intent createInactivityWipeIntent(@n0_2 final Context context) {
        Intent intent = new Intent(context, AppWipeService.class);
        intent.putExtra(EXTRA_WIPE_INACTIVITY, true);
        return intent;
    }

    /**
     * Create an inactivity wipe intent that also shows the enterprise wipe notification.
     * @param context the context.
     */
    public static Intent createEnterpriseWipeIntent(@n0_2 final Context context) {
        // Built on the inactivity intent, so handling it also records an inactivity wipe.
        Intent intent = createInactivityWipeIntent(context);

        intent.putExtra(EXTRA_SHOW_ENTERPRISE_WIPE_NOTIFICATION, true);

        return intent;
    }

    @Override
    public void onHandleIntent(@p0_2 final Intent intent) {
        // Without an intent there are no flags to act on, so nothing is wiped.
        if (intent == null) {
            return;
        }

        // show notifications to inform user for enterprise wipe;
        // while the app is locked, post a wipe event instead
        if (intent.getBooleanExtra(EXTRA_SHOW_ENTERPRISE_WIPE_NOTIFICATION,
                                   false)) {
            final boolean isAppLocked = wipeCheck.isLocked();
            // While locked, the intent is queued to start this service again once unlocked; this
            // call wipes nothing and does not exit the process.
            if (isAppLocked) {
                postWipeEvent(intent);
                return;
            }

            // The wipe notification targets managed accounts and is shown before their data is
            // wiped.
            List<Account> affectedAccounts = ManagedAccountObserver.getManagedAccounts(this);
            final ConversationNotifier notifySvc =
                    ConversationNotifier.getInstance(this);
            notifySvc.notifyWipe(affectedAccounts);
        }

        wipeApplicationData();

        if (ACTION_DB_INACCESSIBLE.equals(intent.getAction())) {
            Device.setDbInaccessible(this, true);
        }

        if (intent.getBooleanExtra(EXTRA_WIPE_INACTIVITY, false)) {
            LanriLorSDKIntentService.setInactivityWiped(this, true);
        }

        // Auto-launch the application after the wipe
        if (intent.getBooleanExtra(EXTRA_RESTART_APP, false)) {
            // The restart is requested before exitProcess. Nothing placed after exitProcess would
            // run.
            AppComponent.get().getAppLock().restartApp();
        }

        exitProcess();
    }

    @Override
    public void onCreate() {
        AndroidInjection.inject(this);
        super.onCreate();
    }

    /**
     * Exits the process.
     */
    @k1_2
    public void exitProcess() {
        // Ends the whole process with status 0, not just this service.
        System.exit(0);
    }

    @k1_2
    public void postWipeEvent(@n0_2 final Intent intent) {
        eventBus.add(new ServiceIntentAction(intent));
    }

    /**
     * Wipe the logged in user's data: the SDK's clear of the organization group user (its clear
     * type 3, OG_USER: session, configuration, certificates and secure preferences of the user).
     */
    @k1_2
    public void clearUserData() {
        AppComponent.get().getSdkContextManager().getSdkContext().getClearAction()
                .clear(SDKClearAction.Type.OG_USER);
    }

    /**
     * Wipe the application data.
     */
    @k1_2
    public void wipeApplicationData() {
        // The app's own wipe and the SDK preferences are cleared first. The raw databases, files
        // and shared_prefs directories under dataDir are then deleted recursively.
        Logger.info(TAG, "Wiping application data");

        //clean up user data
        clearUserData();

        //clean up SDK data
        clearSdkPreferences(getApplicationContext());

        //clean up local Android directories.
        final String baseData = getApplicationInfo().dataDir;
        // For example, a dataDir of "/data/data/app" gives "/data/data/app/databases".
        File databaseFiles = new File(baseData + DATABASES_DIR_SUFFIX);
        File filesDir = new File(baseData + FILES_DIR_SUFFIX);
        File prefsDir = new File(baseData + SHARED_PREFS_DIR_SUFFIX);

        ProviderQueries.deleteRecursively(databaseFiles);
        ProviderQueries.deleteRecursively(filesDir);
        ProviderQueries.deleteRecursively(prefsDir);
    }
}
