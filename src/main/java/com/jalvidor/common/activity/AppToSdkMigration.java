package com.jalvidor.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvidor.common.logging.LogTags;
import com.jalvidor.common.passcode.LockedPasscodeActivity;
import com.jalvidor.sdk.BoxerSDKSplashActivity;
import com.jalvidor.sdk.passcode.migration.AppToSDKPasscodeMigrationActivity;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.MailAppProvider;

import app.di4.AppComponent;
import app.di4.ApplicationInjectionGraph;

import events.EventSplashActivityInForeground;

import logging.Logger;

import app.account.BaseActivity2;

/**
 * Guides users through app to sdk passcode migration when needed.
 */
public class AppToSdkMigration extends SecureActivityDelegate {
    /**
     * Tag for logging from this class.
     */
    public static final String TAG = LogTags.prefixTag("AppToSDKMigration");

    /**
     * The activity that the migration is for.
     */
    public final Activity hostActivity;

    /**
     * Intent to continue with after the migration.
     */
    public final Intent intentAfterMigration;
    /**
     * Receives the launch intent and the finish request from checkSecurityOnCreate.
     */
    @NonNull
    public final ActivityCallbacks hostCallbacks;

    public AppToSdkMigration(@NonNull final Activity activity,
                             @NonNull final ActivityCallbacks activityCallbacks,
                             @NonNull final BaseActivity2 handler) {
        // After the migration, the host's own launch intent is continued with.
        this(activity, activity.getIntent(), activityCallbacks, handler);
    }

    public AppToSdkMigration(@NonNull final Activity activity,
                             @NonNull final Intent afterMigrationIntent,
                             @NonNull final ActivityCallbacks activityCallbacks,
                             @NonNull final BaseActivity2 handler) {
        super(activity, activityCallbacks, handler);


        this.hostActivity = activity;
        this.intentAfterMigration = afterMigrationIntent;
        this.hostCallbacks = activityCallbacks;
    }

    /**
     * Determines if the user should be shown the app to sdk passcode migration screen.
     *
     * @return {@code true} if the default account exists and has not been migrated
     */
    public final boolean hasUnmigratedAccount() {
        final Account defaultAccount = MailAppProvider.getInstance().getDefaultAccount();
        return (defaultAccount != null && !defaultAccount.isMigrated());
    }

    /**
     * Starts the passcode migration, or the SDK splash screen if no migration is needed.
     */
    public final void launchNextScreen(@NonNull final ApplicationInjectionGraph objectGraph) {
        // The migration screen is shown when the default account is not yet migrated, and also
        // whenever a passcode is already set. Only when neither holds is the splash screen
        // considered.
        if (hasUnmigratedAccount() || objectGraph.passcodeManager().isPasscodeSet()) {
            hostActivity.startActivity(AppToSDKPasscodeMigrationActivity.createIntent(
                    hostActivity, intentAfterMigration));
        } else if (AppComponent.get().eventBus().getStickyEvent(
                EventSplashActivityInForeground.class) == null) {
            // Reached only while no sticky EventSplashActivityInForeground is posted, so a splash
            // screen already in front is not started a second time.
            Logger.info(TAG, "Starting BoxerSDKSplashActivity, EventSplashActivityInForeground event set.");
            hostActivity.startActivity(BoxerSDKSplashActivity.createIntentWithNext(
                    hostActivity, intentAfterMigration));
        } else {
            // Nothing is started here, but the host is still asked to finish in
            // checkSecurityOnCreate.
            Logger.info(TAG, "BoxerSDKSplashActivity is in foreground");
        }
    }

    /**
     * Input and lifecycle events are ignored, because this delegate only routes to the next screen
     * and then finishes the host.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Do nothing.
    }

    @Override
    public void onTouchEvent(@NonNull final MotionEvent ev) {
        // Do nothing.
    }

    @Override
    public void onTrackballEvent(@NonNull final MotionEvent ev) {
        // Do nothing.
    }

    @Override
    public void onGenericMotionEvent(final MotionEvent ev) {
        // Do nothing.
    }

    @Override
    public void onKeyEvent(@NonNull final KeyEvent event) {
        // Do nothing.
    }

    @Override
    public void onKeyShortcutEvent(@NonNull final KeyEvent event) {
        // Do nothing.
    }

    @Override
    public void onUserInteractionDelegate() {
        // Do nothing.
    }

    @Override
    public void onResumeDelegate() {
        // Do nothing.
    }

    @Override
    public void onPauseDelegate() {
        // Do nothing.
    }

    @Override
    public void onStartDelegate() {
        super.onStartDelegate();
    }

    @Override
    public void onStopDelegate() {
        super.onStopDelegate();
    }

    /**
     * Shows the locked passcode screen if the app is locked, otherwise continues
     * with the migration or the SDK splash screen.
     */
    @Override
    public boolean checkSecurityOnCreate(@Nullable final Bundle savedInstanceState) {
        final ApplicationInjectionGraph objectGraph = AppComponent.get();
        // Hands the host's intent to the callbacks before another screen is started.
        hostCallbacks.onActivityResultIntent(hostActivity.getIntent());
        // The lock check comes first, so a locked app never reaches the migration or the splash
        // screen.
        if (objectGraph.appLock().isLocked()) {
            LockedPasscodeActivity.showLockedScreen(hostActivity);
        } else {
            launchNextScreen(objectGraph);
        }
        // The host is always asked to finish, whichever screen was started.
        hostCallbacks.onFinishRequested();
        super.checkSecurityOnCreate(savedInstanceState);
        // Always returns true, whatever the base class returns.
        return true;
    }

    @Override
    public void onDestroyCleanup() {
        super.onDestroyCleanup();
    }
}
