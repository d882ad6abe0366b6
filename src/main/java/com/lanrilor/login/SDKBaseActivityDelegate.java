/*
 * Ties an activity's lifecycle to a session manager shared by all instances. onCreate decides
 * whether login applies: if not, it starts the splash through skipLogin; if so, it builds the
 * static SDKLoginSessionManager. onResume authenticates and checks connectivity, and onPause ends
 * the session and locks it if it is still valid. Between onStart and onDestroy the delegate
 * listens for local timeout broadcasts, system connectivity broadcasts and SDK running-state
 * changes. Connectivity events go through checkConnectivity, which either shows a non-cancelable
 * no-connection dialog or clears the offline state. The activity and callback are held weakly, and
 * sessionManager and lastCheckTime are static.
 */
package com.lanrilor.login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.WindowManager;

import com.lanrilor.core.R;
import com.lanrilor.feedback.FeedbackListner;
import com.lanrilor.keymanagement.unifiedpin.token.Token;
import com.lanrilor.login.timeout.SDKSessionManagerInternal;
import com.lanrilor.login.ui.fragments.SDKNoConnectionDialog;
import com.lanrilor.sdk.SDKManager;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.sdk.context.state.SDKRunningState;
import com.lanrilor.sdk.context.state.SDKState;
import com.lanrilor.sdk.context.state.SDKStatusListener;
import com.lanrilor.task.DefaultTaskQueue;
import com.lanrilor.util.Logger;
import com.lanrilor.util.NetworkUtility;

import java.lang.ref.WeakReference;

/**
 * Provides base class implementation for authentication logic.
 */
public class SDKBaseActivityDelegate {

    /**
     * Static, so the scheduleReset throttle is shared across all delegate instances.
     */
    private static long lastCheckTime;

    /**
     * Callback notified to perform authentication.
     */
    public interface Callback {

        /**
         * SDK has detected a need for authentication.
         *
         * @param authenticationDelegate the delegate used to perform authentication.
         */
        void onAuthenticationRequired(SDKBaseActivityDelegate authenticationDelegate);

    }

    /**
     * Minimum interval in milliseconds between two session timeout resets.
     */
    private static final long OFFLINE_CHECK_INTERVAL_MS = 10000L;

    /**
     * A weak reference, so the delegate does not keep the activity alive; get() returns null once
     * the activity is collected.
     */
    private final WeakReference<Activity> activityRef;

    private final WeakReference<Callback> callbackRef;

    /**
     * True between onResume and onPause. It gates auth-timeout handling and all dialogs.
     */
    private boolean resumed = false;

    protected String offlineMessage;
    /**
     * One manager shared by every delegate. It is replaced whenever an onCreate needs login, and
     * stays null until then.
     */
    private static SDKLoginSessionManager sessionManager;
    /**
     * Prevents the offline dialog from being shown again until connectivity returns and clears
     * this flag.
     */
    private boolean offlineDialogShown;
    /**
     * Once set, isLoginRequired returns false for this instance for the rest of its life.
     */
    private boolean loginSkipped = false;

    /**
     * Reads the static sessionManager when it runs on the task queue, not when it is posted.
     */
    private static Runnable resetTimeoutTask = new Runnable() {

        @Override
        public void run() {
            sessionManager.resetTimeout();
        }
    };

    /**
     * Built once. Its arguments capture offlineMessage at first creation and are not rebuilt on
     * later shows.
     */
    private SDKNoConnectionDialog noConnectionDialog;

    public SDKBaseActivityDelegate(Activity context) {
        // The activity itself must implement the callback interface, otherwise the cast throws
        // ClassCastException.
        this(context, (Callback) context);
    }

    public SDKBaseActivityDelegate(Activity context, Callback callback) {
        activityRef = new WeakReference<Activity>(context);
        callbackRef = new WeakReference<Callback>(callback);
    }

    BroadcastReceiver timeoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {

                case "com.lanrilor.core.AUTHENTICATION_TIME_OUT":
                    Logger.debug("Login: timeout: time out broadcast received");
                    // An auth timeout is ignored while paused. An offline timeout rechecks
                    // connectivity whether or not the activity is resumed.
                    if (resumed) {
                        handleAuthTimeout();
                    }
                    break;
                case "com.lanrilor.core.OFFLINE_TIME_OUT":
                    checkConnectivity();
                    break;
            }
        }
    };
    private SDKStatusListener statusListener = new SDKStatusListener() {

        @Override
        public void onStateChanged(SDKState oldState, SDKState newState) {
        }

        @Override
        public void onRunningStateChanged(SDKRunningState oldRunningState, SDKRunningState newRunningState) {
            // Clears the lock and offline mode only if a session manager exists yet.
            if (newRunningState == SDKRunningState.USER_LOGIN && sessionManager != null) {
                sessionManager.setLockEnabled(false);
                sessionManager.setOfflineMode(false);
            } else if (newRunningState == SDKRunningState.INVALID_SYSTEM_TIME) {
                Logger.error("HMAC error due to invalid system time");
                // The flag stays set if the dialog cannot be shown now, so onResume shows it
                // later.
                hmacInvalidTime = true;
                showInvalidTimeDialog();
            }
        }
    };
    private boolean hmacInvalidTime;
    private boolean receiverRegistered;

    /**
     * Returns without showing anything when the activity is gone or not resumed, and leaves
     * hmacInvalidTime set for onResume. Both buttons clear the flag and set the running state back
     * to NORMAL. The positive button then opens the date settings. The dialog is not cancellable,
     * so one of the two buttons must be chosen.
     */
    private void showInvalidTimeDialog() {
        final Activity activity = activityRef.get();
        if (activity == null || !resumed) {
            return;
        }
        LoginUtility.showCustomErrorDialogWithListeners(activity.getString(R.string.awsdk_hmac_error_invalid_system_time_title),
                activity.getString(R.string.awsdk_hmac_error_invalid_system_time_msg),
                activity,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        hmacInvalidTime = false;
                        SDKContextManager.getInstance().getStateManager().setRunningState(SDKRunningState.NORMAL);
                        dialog.dismiss();
                        activity.startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
                    }
                },
                activity.getString(R.string.awsdk_action_settings),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        hmacInvalidTime = false;
                        SDKContextManager.getInstance().getStateManager().setRunningState(SDKRunningState.NORMAL);
                        dialog.dismiss();
                    }
                },
                activity.getString(R.string.awsdk_dialog_cancel),
                false);
    }

    /**
     * False once login was skipped or while the SDK context is IDLE. Otherwise it is true when the
     * authentication_mode preference equals "standAlone" or the SDK manager is initialized. For
     * example, with the preference missing, the default "" fails the equals check, so the result
     * rests on SDKManager.isInitialized().
     */
    public boolean isLoginRequired() {
        if (!loginSkipped && SDKContextManager.getInstance().getState() != SDKContext.State.IDLE) {
            boolean sso = "standAlone"
                    .equals(SDKContextManager.getInstance().getPreferences().getString("authentication_mode", ""));
            return sso || SDKManager.isInitialized();
        }
        return false;
    }

    protected Context getAppContext() {
        // Requires the activity to still be reachable through the weak reference.
        return getActivity().getApplicationContext();
    }

    public Activity getActivity() {
        return activityRef.get();
    }

    /**
     * Called by the Activity/Fragment to allow us to create the SessionManager.
     *
     * @param savedInstanceState
     */
    public void onCreate(Bundle savedInstanceState) {
        // When login is required, a fresh session manager is built from the application context
        // and replaces the static one. The screenshot policy is then applied to this activity.
        if (!isLoginRequired()) {
            skipLogin();
        } else {
            // We use a single instance of a SessionManager between restarts. Note not destroyed in onDestroy().
            sessionManager = new SDKLoginSessionManager(getAppContext());
            applyScreenshotPolicy();
        }
    }

    public void skipLogin() {
        // The flag is set before the splash starts, so later lifecycle calls take the early
        // return.
        loginSkipped = true;
        Activity context = getActivity();
        if (context != null) {
            SDKSessionManagerInternal.startSplash(context);
        }
    }

    private void applyScreenshotPolicy() {
        SDKContext context = SDKContextManager.getInstance();
        // FLAG_SECURE is set only when the context is not IDLE, data loss prevention is on and
        // screenshots are not allowed. For example, EnableDataLossPrevention true with
        // EnableScreenshot false sets it. It is never cleared here.
        if (context.getState() != SDKContext.State.IDLE && context.getSDKConfiguration().getBooleanValue("DataLossPreventionV2", "EnableDataLossPrevention")) {
            if (!context.getSDKConfiguration().getBooleanValue("DataLossPreventionV2", "EnableScreenshot")) {
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
    }

    public void scheduleReset() {
        // Posts at most one reset per 10 seconds across all delegates. lastCheckTime starts at 0,
        // so the first call always posts. After a reset at 100000 ms, calls at 105000 or exactly
        // 110000 are skipped, and one at 110001 posts.
        if (sessionManager != null && System.currentTimeMillis() - lastCheckTime > OFFLINE_CHECK_INTERVAL_MS) {
            lastCheckTime = System.currentTimeMillis();
            DefaultTaskQueue.post(resetTimeoutTask);
        }
    }

    public void onResume() {

        if (!isLoginRequired()) {
            skipLogin();
            return;
        }

        // Set before the invalid-time dialog because showInvalidTimeDialog returns early when not
        // resumed.
        resumed = true;
        if (hmacInvalidTime) {
            showInvalidTimeDialog();
        }
        FeedbackListner crashListener = FeedbackListner.getInstance(getAppContext());
        if (crashListener.hasPendingFeedback()) {
            crashListener.showFeedback(getActivity());
        }
        // Relies on sessionManager having been created by an onCreate that required login.
        sessionManager.authenticate(activityRef.get());
        checkConnectivity();
    }


    public boolean isOfflineAllowed() {
        return sessionManager.isOfflineAllowed();
    }


    public boolean isResumed() {
        return resumed;
    }

    /**
     * Disables the session, enables the lock if the session is still valid and ends the session.
     */
    public void onPause() {
        // Session validity is read to set the lock before endSession runs.
        resumed = false;
        if (sessionManager != null) {
            sessionManager.setSessionEnabled(false);
            sessionManager.setLockEnabled(sessionManager.isSessionValid());
            sessionManager.endSession();
        }
    }


    public void onStop() {

    }

    public void onStart() {
        // Registered in onStart and only unregistered in onDestroy, so the receivers stay active
        // while the activity is stopped.
        registerTimeoutReceiver();
        registerConnectivityReceiver();
        registerStatusListener();
    }

    public void onDestroy() {
        unregisterTimeoutReceiver();
        unregisterConnectivityReceiver();
        unregisterStatusListener();
    }

    private void registerStatusListener() {
        SDKContextManager.getInstance().getStateManager().registerListener(statusListener);
    }

    private void unregisterStatusListener() {
        SDKContextManager.getInstance().getStateManager().unRegisterListener(statusListener);
    }

    /**
     * Registered on LocalBroadcastManager, so only broadcasts sent inside this process arrive.
     */
    private void registerTimeoutReceiver() {

        IntentFilter filter = new IntentFilter("com.lanrilor.core.AUTHENTICATION_TIME_OUT");
        filter.addAction("com.lanrilor.core.OFFLINE_TIME_OUT");
        LocalBroadcastManager.getInstance(getAppContext()).registerReceiver(timeoutReceiver, filter);
        Logger.debug("Login: timeout: register time out receiver " + getClass().getName());
    }

    private void unregisterTimeoutReceiver() {
        LocalBroadcastManager.getInstance(getAppContext()).unregisterReceiver(timeoutReceiver);
        Logger.debug("Login: timeout: unregister time out receiver " + getClass().getName());
    }

    private void registerConnectivityReceiver() {
        final Activity context = getActivity();
        // receiverRegistered keeps the system receiver from being registered twice, and from being
        // unregistered when it is not registered, which Android rejects with
        // IllegalArgumentException.
        if (context != null && !receiverRegistered) {
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            context.registerReceiver(connectivityReceiver, filter);
            receiverRegistered = true;
            Logger.debug("Login: network connectivity: register network connection change receiver ");
        }
    }

    private void unregisterConnectivityReceiver() {
        final Activity context = getActivity();
        if (context != null && receiverRegistered) {
            context.unregisterReceiver(connectivityReceiver);
            receiverRegistered = false;
            Logger.debug("Login: network connectivity: unregister network connection change receiver ");
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (sessionManager != null) {
            // The result is forwarded with whatever activity the weak reference still holds,
            // possibly null.
            sessionManager.handleActivityResult(requestCode, resultCode, data, getActivity());
        }
    }

    private void handleAuthTimeout() {
        callbackRef.get().onAuthenticationRequired(this);
    }

    public void startSession() {
        sessionManager.startSession(getActivity());
    }

    public void initSession() {
        sessionManager.initSession(getActivity());
    }

    public SDKLoginSessionManager getSessionManager() {
        return sessionManager;
    }

    /**
     * Fires for both general connectivity changes and Wi-Fi network state changes.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug("Login: network connectivity: receive status changed");
            checkConnectivity();
        }
    };

    /**
     * Returns false only when an offline dialog path is taken. When offline and not timed out, it
     * shows the connectivity-required message. When offline and timed out with a nonzero offline
     * time: a last auth time of 0 forces logout and starts the offline clock at now; elapsed time
     * at or past the offline time shows the max-offline message; otherwise it forces logout. For
     * example, with an offline time of 3600000 and the clock started at T, a check at T+3600000
     * shows the dialog. An offline time of 0 skips all of this.
     */
    private synchronized boolean checkConnectivity() {
        Activity activity = getActivity();
        if (isLoginRequired() && sessionManager != null && activity != null) {
            if (!NetworkUtility.isNetworkConnected(activity)) {
                if (!sessionManager.isTimedOut()) {
                    offlineMessage = activityRef.get().getString(R.string.awsdk_login_connectivity_required);
                    showOfflineError();
                    return false;
                } else {
                    if (sessionManager.getOfflineTime() != 0) {
                        if (sessionManager.getLastAuthTime() == 0)
                        {
                            sessionManager.forceLogout();
                            sessionManager.setLastAuthTime(Token.currentTimeMillisUtc());
                        } else if (Token.currentTimeMillisUtc() - sessionManager.getLastAuthTime() >= sessionManager.getOfflineTime()) {
                            offlineMessage = activity.getString(R.string.awsdk_login_dialog_max_offline_period_done);
                            showOfflineError();
                            return false;
                        } else {
                            sessionManager.forceLogout();
                        }
                    }
                }
            } else {
                // On reconnect the dialog flag is cleared so it can show again, and the last auth
                // time is zeroed so the next offline period starts a new clock.
                offlineDialogShown = false;
                sessionManager.setLastAuthTime(0);
                sessionManager.resetSession();
                dismissNoConnectionDialog();
            }
        }
        return true;
    }

    protected void dismissNoConnectionDialog() {
        // Acts only when a no-connection dialog is found under its tag. dismissAllowingStateLoss
        // avoids the IllegalStateException a normal dismiss throws after the activity's state is
        // saved.
        SDKNoConnectionDialog fragment = (SDKNoConnectionDialog) getActivity().getFragmentManager().findFragmentByTag(LoginUtility.NO_CONNECT_DIALOG_TAG);
        if (fragment != null) {
            sessionManager.resetTimeout();
            fragment.dismissAllowingStateLoss();
        }
    }

    public void clearSession() {
        // Sessions are cleared before the lock is applied.
        sessionManager.clearAllSessions();
        sessionManager.lockSession();
    }

    /**
     * The session is ended and reset even when paused, but the dialog appears only while resumed.
     * offlineDialogShown is set only when the dialog is actually shown, so a later call after
     * resume can still show it.
     */
    private synchronized void showOfflineError() {
        Activity activity = getActivity();
        if (!offlineDialogShown && activity != null) {
            sessionManager.endSession();
            sessionManager.resetSession();
            if (resumed) {
                offlineDialogShown = true;
                Logger.debug("Login: network connectivity: show offline error dialog.");
                showNoConnectionDialog();
            }
        }
    }

    protected void showNoConnectionDialog() {
        if (noConnectionDialog == null) {
            noConnectionDialog = new SDKNoConnectionDialog();
            Bundle args = new Bundle();
            args.putString("MessageResourceId", offlineMessage);
            args.putString("titleResourceId", activityRef.get()
                    .getString(R.string.awsdk_offline_error_title));
            noConnectionDialog.setArguments(args);
            // Not cancellable, so the dialog stays until dismissNoConnectionDialog removes it on
            // reconnect.
            noConnectionDialog.setCancelable(false);
        }
        noConnectionDialog.show(getActivity().getFragmentManager(), LoginUtility.NO_CONNECT_DIALOG_TAG);
    }
}
