package com.jalvidor.common.passcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import analytics.AnalyticsEvent;

import app.di4.AppComponent;

import logging.Logger;

import com.jalvidor.common.app.InactivityMonitor;

import com.jalvidor.email.activity.WelcomeActivity;

import java.lang.ref.WeakReference;

import androidx.activity.OnBackPressedCallback;

import passcode.BasePasscodeManager;
import passcode.PasscodeRequirement;

import v.k1_2;
import v.n0_2;
import v.p0_2;

/**
 * Activity that provides the UI for unlocking the main application.
 */
public class UnlockedPasscodeActivity extends PasscodeActivity implements PasscodeRequirement {

    /**
     * Key used to indicate that the user is changing their passcode.
     */
    @k1_2
    public static final String EXTRA_CHANGE_PASSCODE =
            "UnlockedPasscodeActivity.ChangePasscode";

    /**
     * Key to indicate whether the back button may close this activity.
     */
    @k1_2
    public static final String EXTRA_ALLOW_BACK_PRESS =
            "UnlockedPasscodeActivity.AllowBackPress";

    /**
     * Set when authenticating because the user is changing the passcode.
     */
    @k1_2
    public boolean changePasscode;

    /**
     * When true, Back finishes the prompt; when false, Back moves the whole task to the background
     * and the prompt stays. Read from saved state or the intent in onCreate.
     */
    @k1_2
    public boolean allowBackPress;

    /**
     * This prompt is the unlocked-app variant, so it never reports itself as the locked prompt.
     */
    public boolean isLockedPrompt() {
        return false;
    }

    @Override
    public BasePasscodeManager getPasscodeManager() {
        return AppComponent.get().getPasscodeManager();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the app is already locked, the locked screen takes over with a fresh WelcomeActivity
        // intent. Nothing below runs: no back handler, no views, no flags.
        if (AppComponent.get().getLockState().isLocked()) {
            LockedPasscodeActivity.showLockedScreenWithIntent(this, new Intent(this, WelcomeActivity.class));
            finish();
            return;
        }

        // if the user hits the back button, there's usually one of two things happening -
        // the user either needs to exit the prompt or the user needs to exit the app.
        // when onBackPressed() is called and
        // allowBackPress is true, the prompt activity is closed. when the back press isn't
        // allowed to go through, the app is sent to the background.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        if (allowBackPress) {
                            finish();
                        } else {
                            moveTaskToBack(true);
                        }
                    }
                }
        );

        initializeViews();

        // Saved state wins over the intent so a recreated activity keeps its flags. The impression
        // is tracked only on first creation, not on recreation.
        if (savedInstanceState != null) {
            changePasscode = savedInstanceState.getBoolean(EXTRA_CHANGE_PASSCODE);
            allowBackPress = savedInstanceState.getBoolean(EXTRA_ALLOW_BACK_PRESS);
        } else {
            changePasscode = getIntent().getBooleanExtra(EXTRA_CHANGE_PASSCODE, false);
            allowBackPress = getIntent().getBooleanExtra(EXTRA_ALLOW_BACK_PRESS, false);

            if (changePasscode) {
                trackImpression("Change Passcode View");
            }
        }
    }

    private void trackImpression(@n0_2 final String impression) {
        AppComponent.get().getAnalytics().track(new AnalyticsEvent.AnalyticsEventBuilder("Impression", impression).build());
    }

    @Override
    public void onResume() {
        super.onResume();

        // if the activity isn't for a result, we're not changing the app passcode
        // and the passcode isn't unlocked, close this activity.
        if (getCallingActivity() == null && !changePasscode
                && !AppComponent.get().getInactivityMonitor().isPasscodeUnlocked()) {
            finish();
        }

        Logger.info(TAG, "Resuming unlocked passcode activity");
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Same keys as the intent extras, so onCreate reads both sources by one name.
        outState.putBoolean(EXTRA_CHANGE_PASSCODE, changePasscode);
        outState.putBoolean(EXTRA_ALLOW_BACK_PRESS, allowBackPress);
    }

    /**
     * Create an intent that starts this activity.
     *
     * @param baseActivity the base activity.
     * @param changePasscode True if changing passcode
     * @param allowBackPress True if Back will dismiss
     */
    public static Intent createIntent(@n0_2 final Activity baseActivity,
                                      boolean changePasscode, boolean allowBackPress) {
        Intent intent = new Intent(baseActivity, UnlockedPasscodeActivity.class);
        intent.putExtra(EXTRA_CHANGE_PASSCODE, changePasscode);
        intent.putExtra(EXTRA_ALLOW_BACK_PRESS, allowBackPress);
        // The launching activity's own intent travels along as EXTRA_INTENT.
        intent.putExtra(Intent.EXTRA_INTENT, baseActivity.getIntent());
        // SINGLE_TOP keeps a second prompt from stacking on one already on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        return intent;
    }

    /**
     * Create an intent that will transition to the unlocked activity if
     * the app restrictions are satisfied.  This call will not display the
     * activity.
     *
     * @param baseActivity the base activity.
     * @return the intent, or null if no passcode prompt is needed
     */
    @p0_2
    public static Intent createIntentIfAllowed(@n0_2 final Activity baseActivity) {

        // Marks the passcode unlocked before the activity exists; the caller is expected to start
        // the returned intent.
        if (checkAppRestrictions()) {
            markPasscodeUnlocked();
            return createIntent(baseActivity, false, false);
        }

        return null;
    }

    /**
     * Checks whether the passcode prompt is needed and, if so, waits for the app restrictions.
     *
     * @return true if the passcode prompt is needed
     */
    public static boolean checkAppRestrictions() {

        // With no passcode required this returns at once without waiting for app restrictions.
        if (!AppComponent.get().getPasscodeManager().isRequiredByPolicy()) {
            return false;
        }

        Logger.info(PasscodeActivity.TAG, "Waiting for app restrictions (unlocked)");
        AppComponent.get().getAccountPreferences().awaitAppRestrictions();
        return true;
    }

    /**
     * Public API to start prompting the user from a base activity.
     * @param activity The base activity used to start this prompt
     */
    public static void start(@n0_2 final Activity activity) {

        startActivity(activity, false, false);
    }

    /**
     * Start this activity, checking app restrictions.
     *
     * @param baseActivity The base activity
     * @param changePasscode True if changing passcode
     * @param allowBackPress True if Back will dismiss
     */
    public static void startActivity(@n0_2 final Activity baseActivity,
                                     boolean changePasscode, boolean allowBackPress) {
        if (!checkAppRestrictions()) {
            return;
        }

        Logger.info(PasscodeActivity.TAG, "Showing unlocked passcode activity");
        baseActivity.startActivity(createIntent(
                baseActivity, changePasscode, allowBackPress));
        // Set after the start request but before the new activity resumes. Without it, onResume
        // would finish a prompt started this way: it has no calling activity, and changePasscode
        // may be false.
        markPasscodeUnlocked();
    }

    /**
     * Start this activity with a request, checking app restrictions.
     *
     * @param fragment The calling fragment.
     * @param changePasscode True if changing passcode
     * @param allowBackPress True if Back will dismiss
     * @param requestCode The request code to return
     */
    public static void startActivityForResult(@n0_2 final Fragment fragment,
                                              boolean changePasscode, boolean allowBackPress,
                                              int requestCode) {
        final Activity baseActivity = fragment.getActivity();

        if (!checkAppRestrictions()) {
            return;
        }

        // Started for a result, so the onResume close check does not apply; the unlocked flag is
        // still set afterwards.
        fragment.startActivityForResult(createIntent(
                baseActivity, changePasscode, allowBackPress), requestCode);
        markPasscodeUnlocked();
    }

    /**
     * Mark the passcode as unlocked
     */
    public static void markPasscodeUnlocked() {
        AppComponent.get().getInactivityMonitor().setPasscodeUnlocked(true);
    }

    @Override
    public void onSuccess() {
        // The credential is flagged as updated only when a passcode is created or changed, not on
        // a plain unlock.
        if (isCreatingPasscode() || changePasscode) {
            getCredentialStore().setCredentialUpdated(true);
        }

        // Authentication finishes now; the activity itself closes 500 ms later in FinishTask.
        finishAuthentication();

        // Finish after a short delay.
        new Handler().postDelayed(new FinishTask(this), 500L);
    }

    /**
     * Holds the activity weakly so the 500 ms delay does not keep a destroyed activity alive.
     */
    @k1_2
    public static class FinishTask implements Runnable {
        public final WeakReference<UnlockedPasscodeActivity> activityRef;

        public FinishTask(@n0_2 final UnlockedPasscodeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            // The inactivity lock is rearmed and authentication cleared even when the activity is
            // already gone.
            final InactivityMonitor manager = AppComponent.get().getInactivityMonitor();
            manager.rearmInactivityLock();
            manager.clearAuthentication();

            final UnlockedPasscodeActivity activity = activityRef.get();
            if (activity != null) {
                // RESULT_OK is only set when the activity still exists to receive it.
                activity.setResult(RESULT_OK);
                activity.finish();
            }
        }
    }
}
