package com.jalvidor.common.activity;

import app.sync.MailAppProviderExtKt;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.jalvidor.common.logging.LogTags;
import com.jalvidor.common.passcode.CreatePasscodeActivity;
import com.jalvidor.common.passcode.UnlockedPasscodeActivity;
import com.jalvidor.common.ui.DbInaccessibleExplanationDialogFragment;
import com.jalvidor.email.activity.WelcomeActivity;
import com.jalvidor.sdk.LanrilorAnchorEventHandler;
import com.jalvidor.sdk.SDKFailureDialog;
import com.jalvidor.unified.browse.EnterpriseDataRemovedDialog;
import com.jalvidor.unified.providers.MailAppProvider;

import app.di4.AppComponent;
import app.di4.ApplicationInjectionGraph;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

import lockstate.PasscodeLockManager;
import com.jalvidor.common.app.InactivityMonitor;

import logging.Logger;

import passcode.BasePasscodeManager;

import app.account.BaseActivity2;

import app.secure.UpdateListener;

import util.AppEnvironment;
import com.jalvidor.common.device.Device;

/**
 * Helper class to provide secure activity context for activities.
 */
public class SecureActivityHelper extends SecureActivityDelegate {
    public static final String TAG = LogTags.prefixTag("SecureActivity");

    /**
     * Returned by checkLockState when no passcode lock applies.
     */
    public static final int STATE_NONE = 0;

    /**
     * Returned by checkLockState after the unlock screen has been started.
     */
    public static final int STATE_PENDING = 1;

    /**
     * Runs while waiting for the app restrictions.
     */
    public static final Runnable WAIT_FOR_RESTRICTIONS = () -> {
        Logger.info(TAG, "Waiting for app restrictions");
        // The graph's app-restrictions holder loads them (as UnlockedPasscodeActivity waits for them).
        AppComponent.get().getAccountPreferences().awaitAppRestrictions();
    };

    /**
     * Whether {@link #checkSecurityOnCreate} has happened.
     */
    public boolean created;

    /**
     * Whether to update the passcode on the next {@link #onResumeDelegate}. Set in
     * {@link #checkSecurityOnCreate} if the lock state is {@link #STATE_PENDING}.
     */
    public boolean needsUpdateOnResume;

    /**
     * Listener for passcode updates; registered while the activity is resumed.
     */
    @VisibleForTesting
    @NonNull
    public final PasscodeUpdateListener updateListener;

    /**
     * Callback that shows the unlock screen when the passcode lock applies.
     */
    @NonNull
    public final UnlockCallback migration;
    /**
     * When true, checkSecurityOnCreate sends the user to WelcomeActivity and skips all passcode
     * checks.
     */
    public final boolean appLocked;

    /**
     * Receives the launch intent and the finish request in the app-locked path.
     */
    @NonNull
    public final ActivityCallbacks hostCallbacks;


    public SecureActivityHelper(@NonNull final Activity activity,
                                boolean appLocked,
                                @NonNull final ActivityCallbacks activityCallbacks,
                                @NonNull final BaseActivity2 handler) {
        super(activity, activityCallbacks, handler);
        hostActivity = activity;
        hostCallbacks = activityCallbacks;
        this.appLocked = appLocked;
        // Both objects keep only weak references to the activity, so registering them does not
        // keep a destroyed activity reachable.
        migration = new UnlockCallback(activity);
        updateListener = new PasscodeUpdateListener(activity, activityCallbacks, handler);
    }

    /**
     * Starts an activity to create the passcode and finishes the given activity.
     */
    public static void startCreatePasscodeAndFinish(@NonNull final Activity activity) {
        activity.startActivity(CreatePasscodeActivity.createIntent(activity, false));
        activity.finish();
    }

    /**
     * True if activities are required to have a passcode, false if not.
     */
    private static boolean isPasscodeRequired() {
        // The graph's passcode manager answers from the app restrictions (BasePasscodeManager.isRequiredByPolicy).
        return AppComponent.get().getPasscodeManager().isRequiredByPolicy();
    }

    /**
     * Hosting activity.
     */
    @Nullable
    public Activity hostActivity;

    /**
     * Returns the hosting activity.
     */
    @Nullable
    private Activity getActivity() {
        return hostActivity;
    }

    /**
     * Checks whether a passcode has been set or is required. If either of these are true, the user
     * is directed to {@link CreatePasscodeActivity} to set a passcode. If the app to sdk migration
     * is pending and there is an account, the migration is started.
     *
     * @param activity Activity that is being started or resumed.
     */
    @Deprecated
    @VisibleForTesting
    public static void checkPasscodeState(@NonNull final Activity activity,
                                          @NonNull final ActivityCallbacks callbacks,
                                          @NonNull final BaseActivity2 handler) {
        final BasePasscodeManager manager = AppComponent.get().passcodeManager();
        final MailAppProvider provider = MailAppProvider.getInstance();
        // False when there is no provider or it has no accounts; allAccountsSecure is not
        // consulted in that case.
        final boolean hasSecurePolicy = (provider != null && provider.getAccountCount() > 0)
                && provider.allAccountsSecure();
        final boolean hasAccount = (provider != null && provider.getDefaultAccount() != null);
        // Any state other than the two handled below does nothing. State 2 without a default
        // account also does nothing.
        // The passcode migration state LanrilorConfigDelegate keeps (0, or 2: app to SDK passcode).
        final int state = AppComponent.get().getInsecurePreferences().getPasscodeMigrationState();

        // For apps not migrating from appToSdk app passcode will need to be set.
        if (state == 0
                && !AppEnvironment.isSdkPasscodeEnabled()) {
            routePasscodeSetup(activity, manager, hasSecurePolicy);
        }

        // App to sdk migration case
        else if (state == 2 && hasAccount) {
            // A short-lived AppToSdkMigration starts the next screen and asks the host to finish,
            // passing a null bundle.
            new AppToSdkMigration(activity, callbacks, handler)
                    .checkSecurityOnCreate(null);
        }
    }


    public static void startCreatePasscode(@NonNull final Activity activity) {
        // The activity's own intent is passed as the next intent, and the activity is not
        // finished, unlike startCreatePasscodeAndFinish.
        activity.startActivity(CreatePasscodeActivity.createIntentWithNext(activity, activity.getIntent()));
    }

    public static void routePasscodeSetup(@NonNull final Activity activity,
                                          @NonNull final BasePasscodeManager manager,
                                          final boolean hasSecurePolicy) {
        // The finishing path needs all three conditions. Otherwise the global policy may still
        // start creation. If neither applies, nothing happens.
        if (hasSecurePolicy
                && manager.isRequiredByPolicy()
                && !manager.isPasscodeSet()) {
            // Secure accounts but no passcode set: create one and finish this activity.
            startCreatePasscodeAndFinish(activity);
        } else if (isPasscodeRequired()) {
            // Passcode is required: start passcode creation.
            startCreatePasscode(activity);
        }
    }

    /**
     * Waits for the app restrictions, then checks the passcode state for the activity.
     *
     * @param activity Activity that is actually asking for the passcode state update.
     */
    @VisibleForTesting
    public static void checkPasscodeUpdate(@NonNull final Activity activity,
                                           @NonNull final ActivityCallbacks callbacks,
                                           @NonNull final BaseActivity2 handler) {
        // Returns without waiting for restrictions or touching the passcode state.
        if (!callbacks.supportsPasscodeUpdate()) {

            Logger.info(TAG, "Passcode update is not supported by activity.");
            return;
        }

        // Only the activity is held weakly during the restrictions wait.
        final WeakReference<Activity> activityRef = new WeakReference<>(activity);

        // The graph's RestrictionsManager: its PendingResult calls back once the app restrictions are loaded.
        AppComponent.get().restrictionsManager().awaitRestrictions(0, WAIT_FOR_RESTRICTIONS).setCallback(
                result -> {
                    /*
                     * The activity may have been collected or finished while waiting
                     * for the restrictions.
                     */
                    final Activity currentActivity = activityRef.get();
                    // The activity may be collected or finishing by the time the restrictions
                    // arrive; both cases are skipped.
                    if (currentActivity == null || currentActivity.isFinishing()) {
                        return;
                    }

                    final ApplicationInjectionGraph objectGraph = AppComponent.get();
                    if (objectGraph.featureFlags().isEnabled("multiple_managed_account_support")) {
                        checkPasscodeUpdateMultiAccount(currentActivity, callbacks, handler);
                    } else {
                        checkPasscodeState(currentActivity, callbacks, handler);
                    }
                });
    }

    /**
     * Like {@link #checkPasscodeState}, but the secure policy and the migration both depend on
     * whether the provider has primary accounts.
     */
    @VisibleForTesting
    public static void checkPasscodeUpdateMultiAccount(@NonNull final Activity activity,
                                                       @NonNull final ActivityCallbacks callbacks,
                                                       @NonNull final BaseActivity2 handler) {
        final BasePasscodeManager manager = AppComponent.get().passcodeManager();
        final MailAppProvider provider = MailAppProvider.getInstance();
        // Only primary accounts count here, and this flag, not the default account, also gates the
        // migration below.
        final boolean hasSecurePolicy = (provider != null && MailAppProviderExtKt.hasPrimaryAccounts(provider));
        final int state = AppComponent.get().getInsecurePreferences().getPasscodeMigrationState();

        // For apps not migrating from appToSdk app passcode will need to be set.
        if (state == 0
                && !AppEnvironment.isSdkPasscodeEnabled()) {
            routePasscodeSetup(activity, manager, hasSecurePolicy);
        }

        // App to sdk migration case
        else if (state == 2 && hasSecurePolicy) {
            new AppToSdkMigration(activity, callbacks, handler)
                    .checkSecurityOnCreate(null);
        }
    }

    public final boolean isSdkFailureDialogShowing() {
        // Once onDestroyCleanup clears hostActivity, every dialog helper returns false or does
        // nothing.
        if (getActivity() == null) {
            return false;
        }

        final DialogFragment frag = (DialogFragment) getActivity().getFragmentManager()
                .findFragmentByTag("sdk_failure_dialog_transaction");

        // A fragment whose dialog is gone or dismissed does not count as showing, so the dialog
        // can be shown again.
        return frag != null && frag.getDialog() != null && frag.getDialog().isShowing();
    }

    public final boolean needsDbInaccessibleDialog() {
        final Activity activity = getActivity();
        // The tag lookup keeps a second copy from being added. The tag must match the one used in
        // showDbInaccessibleDialog.
        return (activity != null &&
                activity.getFragmentManager().findFragmentByTag(
                        "DbInaccessibleExplanationDialogFragment") == null &&
                Device.isDbInaccessible(activity));
    }

    /**
     * Returns true if enterprise data has been removed and its dialog is not shown yet.
     *
     * @return true if we need to display a dialog with this info, false otherwise
     */
    public final boolean needsEnterpriseDataRemovedDialog() {
        if (getActivity() == null) {
            return false;
        }

        // The tag must match the one used in showEnterpriseDataRemovedDialog, or the dialog is
        // added on every resume.
        return (LanrilorAnchorEventHandler.readEnterpriseDataRemoved(getActivity()) &&
                getActivity().getFragmentManager().findFragmentByTag(
                        "enterprise_data_removed_dialog_transaction") == null);
    }

    public final boolean isSdkLocked() {
        // A lock question reads the tree's lock state (the app's lockdown, LockedStateManager).
        return AppComponent.get().getLockedStateManager().isLocked();
    }

    public final void showDbInaccessibleDialog() {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        final DbInaccessibleExplanationDialogFragment frag =
                new DbInaccessibleExplanationDialogFragment();
        frag.show(activity.getFragmentManager(), "DbInaccessibleExplanationDialogFragment");
    }

    public final void showEnterpriseDataRemovedDialog() {
        if (getActivity() == null) {
            return;
        }

        final EnterpriseDataRemovedDialog frag = new EnterpriseDataRemovedDialog();
        frag.show(getActivity().getFragmentManager(),
                "enterprise_data_removed_dialog_transaction");
    }

    public final void showSdkFailureDialog() {
        if (getActivity() == null) {
            return;
        }
        final SDKFailureDialog dialog = new SDKFailureDialog();
        dialog.show(getActivity().getFragmentManager(),
                "sdk_failure_dialog_transaction");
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
        // Set at the start of checkSecurityOnCreate. Interactions before that are logged and not
        // passed to the lock manager.
        if (created) {
            AppComponent.get().getInactivityMonitor().onUserInteraction();
        } else {
            Logger.info(TAG,
                    "ignoring user interaction because onCreate of the activity has not yet " +
                            "happened");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Do nothing.
    }

    @Override
    public boolean checkSecurityOnCreate(@Nullable final Bundle savedInstanceState) {
        // Set before any early return, so user interaction is tracked even when the SDK is locked.
        created = true;

        // SDK locked: all checks and the base call are skipped. onResumeDelegate then shows the
        // SDK failure dialog.
        if(isSdkLocked()) {
            return true;
        }

        if (appLocked) {
            // App lockdown takes precedence over the passcode checks.
            final Activity activity = getActivity();
            if (activity != null) {
                final Intent intent = activity.getIntent();
                hostCallbacks.onActivityResultIntent(activity.getIntent());

                activity.startActivity(WelcomeActivity.createWithNextIntent(
                        activity, intent));

                // The host is asked to finish, and true is returned without the base check.
                hostCallbacks.onFinishRequested();
            }
            return true;
        } else {

            // If the passcode lock applies, the passcode update is deferred to resume.
            final int migrationState = checkLockState();

            // checkLockState has already started the unlock screen, so the passcode update is left
            // to the next resume.
            if (migrationState == STATE_PENDING) {
                // Handled in {@link #onResumeDelegate}.
                needsUpdateOnResume = true;
            } else if (isPasscodeRequired()) {
                // Passcode is required: start passcode creation.
                startCreatePasscode(hostActivity);
            }
        }


        return super.checkSecurityOnCreate(savedInstanceState);
    }

    @Override
    public void onDestroyCleanup() {
        // Clearing hostActivity makes the dialog helpers and updatePasscodeIfNeeded no-ops after
        // destruction.
        accountController.removeListener(updateListener);
        AppComponent.get().restrictionsManager().awaitRestrictions(0, WAIT_FOR_RESTRICTIONS);
        hostActivity = null;
        super.onDestroyCleanup();
    }

    @Override
    public void onPauseDelegate() {
        accountController.removeListener(updateListener);
    }

    @Override
    public void onResumeDelegate() {
        // The listener is registered only between resume and pause.
        accountController.addListener(updateListener);

        // On a normal resume the lock is checked again, and the passcode is updated only if no
        // lock applies. After a pending create, the update runs once regardless and the flag is
        // cleared.
        if (!needsUpdateOnResume) {
            if (checkLockState() == STATE_NONE) {
                updatePasscodeIfNeeded();
            }
        } else {
            updatePasscodeIfNeeded();
            needsUpdateOnResume = false; /* Only update when resuming on pending. */
        }

        // At most one dialog per resume, in this priority. If the SDK is locked but its dialog is
        // already showing, the other two checks still run.
        if (isSdkLocked() && !isSdkFailureDialogShowing()) {
            showSdkFailureDialog();
        } else if (needsDbInaccessibleDialog()) {
            showDbInaccessibleDialog();
        } else if (needsEnterpriseDataRemovedDialog()) {
            showEnterpriseDataRemovedDialog();
        }
    }

    @Override
    public void onStartDelegate() {
        // The unlock callback is registered only between start and stop.
        AppComponent.get().getInactivityMonitor().addListener(migration);
        super.onStartDelegate();
    }

    @Override
    public void onStopDelegate() {
        AppComponent.get().getInactivityMonitor().removeListener(migration);
        super.onStopDelegate();
    }

    /**
     * Updates passcode information, if required.
     */
    public final void updatePasscodeIfNeeded() {
        if (getActivity() != null) {
            checkPasscodeUpdate(getActivity(), hostCallbacks, messageFailHandler);
        }
    }

    /**
     * Shows the unlock screen if the passcode lock applies and returns the resulting state.
     */
    public final int checkLockState() {
        // A lock shows the unlock screen immediately if the activity is still alive; callers only
        // see STATE_PENDING.
        if (AppComponent.get().getInactivityMonitor().isExpired()) {
            migration.onLock();
            return STATE_PENDING;
        }
        return STATE_NONE;
    }

    /**
     * Shows the unlock screen when the passcode lock applies: registered with the app's
     * inactivity monitor (the lock manager), whose timeout is the lock.
     */
    public static final class UnlockCallback implements PasscodeLockManager.UpdateCallback,
            InactivityMonitor.Listener {
        /**
         * Held weakly so the lock manager's reference does not keep the activity alive.
         */
        public final WeakReference<Activity> activityRef;

        public UnlockCallback(@NonNull final Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onLock() {
            final Activity activity = activityRef.get();
            if (activity != null) {
                UnlockedPasscodeActivity.start(activity);
            }
        }

        @Override
        public void onTimeout() {
            onLock();
        }
    }

    /**
     * Re-checks the passcode state for the host activity when an update arrives.
     */
    public static final class PasscodeUpdateListener implements UpdateListener {
        /** Hosting activity */
        public final WeakReference<Activity> activityRef;

        public final WeakReference<ActivityCallbacks> callbacksRef;
        public final WeakReference<BaseActivity2> handlerRef;

        public PasscodeUpdateListener(@NonNull final Activity activity,
                @NonNull final ActivityCallbacks callbacks,
                @NonNull final BaseActivity2 handler) {
            activityRef = new WeakReference<>(activity);
            callbacksRef = new WeakReference<>(callbacks);
            handlerRef = new WeakReference<>(handler);
        }

        @Override
        public void onUpdate() {
            final Activity activity = activityRef.get();
            final ActivityCallbacks check = callbacksRef.get();
            final BaseActivity2 handler = handlerRef.get();
            // Stops once the activity or the callbacks have been collected.
            if (activity == null || check == null) {
                return;
            }

            checkPasscodeUpdate(activity, check, handler);
        }
    }

    /**
     * Source retention only, so it has no effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SecureScope {
    }
}
