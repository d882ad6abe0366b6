/*
 * Keeps one process-wide login session state. Persisted flags live in a preference-backed data
 * model, while the timers, the pending-passcode flag and the session and login-progress flags live
 * only in this singleton. resumeLogin checks isAuthenticated and then either restarts the
 * authentication timer or calls startLogin, which picks a login or passcode activity from the
 * authentication mode name and the login mode code. Those activities are started for a result, so
 * the host activity must pass its onActivityResult arguments to handleActivityResult, which chains
 * a login into passcode setup. When either timer expires, the call reaches onAuthenticationTimeout
 * and is announced as a local broadcast.
 */
package com.lanrilor.login.timeout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.VisibleForTesting;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.lanrilor.login.scheduler.HandlerScheduler;
import com.lanrilor.login.ui.activity.SDKAuthenticationActivity;
import com.lanrilor.login.ui.activity.SDKPasscodeActivity;
import com.lanrilor.login.ui.activity.SDKSplashActivity;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKManager;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.SdkPreferenceDataModel;
import com.lanrilor.util.Logger;

public class SDKSessionManagerInternal {

    /**
     * Request codes passed to startActivityForResult and matched again in handleActivityResult;
     * changing one breaks that pairing.
     */
    public static final int LOGIN_REQUEST_CODE = 1111;
    public static final int PASSCODE_REQUEST_CODE = 1112;
    private static final String TAG = "SDKSessionManagerIntern";
    /**
     * Created once by getInstance and never reset, so all callers share the flags below.
     */
    private static SDKSessionManagerInternal instance;
    private SDKDataModel dataModel;
    private Context appContext;
    private HandlerScheduler offlineScheduler;
    private HandlerScheduler authScheduler;
    /**
     * Cache of the last login mode read by getAuthTypeCode. It starts at 0 and is returned
     * unchanged when reading fails.
     */
    private int authType;
    /**
     * Exposed through isLoginInProgress; logout sets it to true before showing the splash screen.
     */
    private boolean loginInProgress;

    private boolean sessionActive;

    // set while a login is followed by a mandatory passcode setup
    private boolean pendingPasscode;

    /**
     * Each callback is bound to one scheduler and passes its own timer identifier, so the offline
     * timer always lands in handleOfflineTimeOut and the authentication timer in
     * handleAuthenticationTimeOut.
     */
    private final HandlerScheduler.ICallback offlineCallback = new HandlerScheduler.ICallback() {
        @Override
        public void onTick() {
            onAuthenticationTimeout(2);
        }
    };

    private final HandlerScheduler.ICallback authCallback = new HandlerScheduler.ICallback() {

        @Override
        public void onTick() {
            onAuthenticationTimeout(1);
        }
    };

    /**
     * Synchronized so concurrent first calls create a single instance; the context from the first
     * call fixes the application context, and later contexts are ignored.
     */
    public static synchronized SDKSessionManagerInternal getInstance(Context context) {
        if (instance == null) {
            instance = new SDKSessionManagerInternal(context);
        }
        return instance;
    }

    @VisibleForTesting
    protected SDKSessionManagerInternal(Context context) {
        // Holds the application context rather than the caller's activity, because the singleton
        // outlives any one activity.
        appContext = context.getApplicationContext();
        dataModel = new SdkPreferenceDataModel(appContext);
    }

    protected SDKContext getSDKContext() {
        return SDKContextManager.getInstance();
    }

    public synchronized void setLoggedIn() {
        dataModel.setFirstTimeInitialized(true);
    }

    public synchronized boolean isLoggedIn() {
        return dataModel.isFirstTimeInitialized();
    }

    public synchronized boolean isPasscodeSet() {
        // Reads the data model's token-expired flag; isAuthenticated and restartAuthTimer treat a
        // true value as the passcode being set.
        return dataModel.isTokenExpired();
    }

    public synchronized void setSessionLocked(boolean lock) {
        // Passes the lock value as the authenticated flag with a second argument of true, while
        // restartAuthTimer passes false for it.
        dataModel.setAuthenticated(lock, true);
    }

    public synchronized void setSsoEnabled(boolean sso) {
        // Stored in the data model's user-logged-in flag, which isAuthRequired reads back, so the
        // two methods form a matching pair.
        dataModel.setUserLoggedIn(sso);
    }

    public synchronized boolean isAuthRequired() {
        return dataModel.isUserLoggedIn();
    }

    /**
     * Schedulers are created lazily on first use and then reused, so stop and start always act on
     * the same instance.
     */
    private HandlerScheduler getOfflineScheduler() {
        if (offlineScheduler == null) {
            offlineScheduler = new HandlerScheduler(offlineCallback);
        }
        return offlineScheduler;
    }

    private HandlerScheduler getAuthScheduler() {
        if (authScheduler == null) {
            authScheduler = new HandlerScheduler(authCallback);
        }
        return authScheduler;
    }

    public synchronized void stopAuthTimer() {
        getAuthScheduler().stop();
    }

    public synchronized void stopOfflineTimer() {
        getOfflineScheduler().stop();
    }

    // 1 = authentication timer, 2 = offline timer
    public synchronized void startTimer(int timerType) {
        // Stopping before starting makes a repeated call restart the countdown from the full
        // timeout; identifiers other than 1 and 2 are ignored.
        switch (timerType) {
            case 1:
                stopAuthTimer();
                getAuthScheduler().start(getAuthTimeoutMillis());
                break;
            case 2:
                stopOfflineTimer();
                getOfflineScheduler().start(getOfflineTimeoutMillis());
                break;
        }
    }

    public synchronized boolean isAuthenticated() throws LanriLorSDKException {
        String authTypeName = getAuthTypeName();
        // With no stored mode nothing counts as authenticated, and any unlisted mode name also
        // ends at return false.
        if (TextUtils.isEmpty(authTypeName)) {
            return false;
        }

        switch (authTypeName) {
            case "standAlone":
            case "ssoDisabled":
                return isPasscodeSet();
            case "sso":
                // The SSO session is only queried through SDKManager when the passcode check is
                // false; if both are false, the case falls through to return false.
                if (isPasscodeSet() || SDKManager.init(appContext).isSSOSessionValid()) {
                    return true;
                }
        }
        return false;
    }

    public synchronized void startLogin(Activity context) {
        String authTypeName = getAuthTypeName();
        // Empty or unrecognised mode names start nothing.
        if (TextUtils.isEmpty(authTypeName)) {
            return;
        }

        switch (authTypeName) {
            case "standAlone":
            case "ssoDisabled":
                routeToLogin(context);
                break;
            case "sso":
                // In SSO mode the choice of screen is left to SDKManager.validateSSOSession
                // instead of routeToLogin.
                SDKManager.validateSSOSession(context);
                break;
        }
    }

    // 0 = disabled, 1 = passcode, 2 and 3 = user name based login
    private void routeToLogin(Activity context) {
        // Example: login mode 1 with passcode setup not required and isAuthRequired true opens the
        // passcode screen, and mode 1 with isAuthRequired false opens the authentication screen.
        // Codes outside 0 to 3 open nothing, and so does mode 0 when isAuthRequired is true.
        int authType = getAuthTypeCode();
        boolean isAuthRequired = isAuthRequired();
        switch (authType) {
            case 0:
                if (!isAuthRequired) {
                    startAuthenticationActivity(context);
                }
                break;
            case 1:
                if (isPasscodeRequired() || !isAuthRequired) {
                    startAuthenticationActivity(context);
                } else {
                    startPasscodeActivity(context);
                }
                break;
            case 2:
            case 3:
                startAuthenticationActivity(context);
                break;
        }
    }

    public void resumeLogin(Activity activity) {
        // Marks the session active before checking, even when the check throws.
        setSessionActive(true);
        try {
            if (isAuthenticated()) {
                restartAuthTimer();
            } else if (!pendingPasscode) {
                stopAuthTimer();
                startLogin(activity);
            }
        } catch (LanriLorSDKException e) {
            // The exception is only logged; in that case neither the timer nor a login is started.
            Logger.error("Getting Exception while logging in " + e.getMessage());
        }
    }

    public static void startSplash(Context context) {
        Intent setupIntent = null;
        // An application implementing AppDetails may supply its own setup intent; the splash
        // activity is the fallback when it does not, or when it returns null.
        if (context.getApplicationContext() instanceof SDKContextHelper.AppDetails) {
            setupIntent = ((SDKContextHelper.AppDetails) context.getApplicationContext()).getSetupIntent();
        }
        if (setupIntent == null) {
            setupIntent = new Intent(context, SDKSplashActivity.class);
        }
        // NEW_TASK with CLEAR_TASK starts the setup screen as the root of a fresh task and removes
        // the current back stack; NEW_TASK also lets a non-activity context start it.
        setupIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(setupIntent);
    }

    private void startAuthenticationActivity(Activity activity) {
        Intent authenticationIntent = new Intent(activity, SDKAuthenticationActivity.class);
        authenticationIntent.putExtras(new Bundle());
        // SINGLE_TOP reuses the screen if it is already on top instead of stacking another copy.
        authenticationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Passcode setup takes precedence: when it is required, the password-change extra is never
        // added, and pendingPasscode makes the RESULT_OK for this request open the passcode
        // screen.
        if (isPasscodeRequired()) {
            pendingPasscode = true;
        } else if (isPasswordChangeRequired()) {
            authenticationIntent.putExtra("isChangeToUserPass", true);
        }
        activity.startActivityForResult(authenticationIntent, LOGIN_REQUEST_CODE);
        Logger.info(TAG, "SITH: Starting login activity");
    }

    private void startPasscodeActivity(Activity activity) {
        Intent passcodeIntent = new Intent(activity, SDKPasscodeActivity.class);
        passcodeIntent.putExtras(new Bundle());
        passcodeIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(passcodeIntent, PASSCODE_REQUEST_CODE);
        Logger.info(TAG, "SITH: Starting passcode activity");
    }

    public synchronized void logout(Context context) {
        // Runs only when the data model's isSsoEnabledForSession flag is false; otherwise nothing
        // is cleared.
        if (!dataModel.isSsoEnabledForSession()) {
            Logger.debug("Logging out...");
            dataModel.setUserLoggedIn(false);
            dataModel.setLoginSettingFlag(false);
            dataModel.setAuthenticated(false, true);
            dataModel.setFirstTimeInitialized(false);
            dataModel.setMagCertData("");

            // Stored flags are cleared for any context, but the splash screen is only shown when
            // the caller is an activity.
            if (context instanceof Activity) {
                setLoginInProgress(true);
                Logger.debug("Starting login activity");
                startSplash(context);
            }
        }
    }

    public synchronized void launchPasscodeChange(Context context){
        // Only login mode 1 outside SSO mode can change the passcode; any other combination
        // returns without starting anything.
        if("sso".equals(getAuthTypeName()) || 1 != getAuthTypeCode()){
            return;
        }
        Intent changePasscodeIntent = new Intent(context,SDKPasscodeActivity.class);
        changePasscodeIntent.putExtra("awsdk_change_passcode",true);
        context.startActivity(changePasscodeIntent);
    }

    /**
     * Reached from the scheduler callbacks with 1 or 2; other identifiers do nothing.
     */
    public synchronized void onAuthenticationTimeout(int timerIdentifier) {
        Logger.debug("login: timeout: onAuthenticationTimeout called");
        switch (timerIdentifier) {
            case 1:
                handleAuthenticationTimeOut();
                break;
            case 2:
                handleOfflineTimeOut();
                break;
        }
    }

    private void handleOfflineTimeOut() {
        Intent offlineTimeOutIntent = new Intent();
        offlineTimeOutIntent.setAction("com.lanrilor.core.OFFLINE_TIME_OUT");
        // Sent through LocalBroadcastManager, so only receivers registered in this process for
        // this action see it.
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(offlineTimeOutIntent);
        Logger.debug("Login: SDKSessionManagerInternal: handleOfflineTimeOut ends");
    }

    public void handleAuthenticationTimeOut() {
        // Modes 1 to 3 clear the authenticated flag, while mode 0 and unknown codes leave it. The
        // broadcast below is sent in every case.
        switch (getAuthTypeCode()) {
            case 0:
                Logger.debug("login: timeout: handleAuthenticationTimeOut DISBALED");
                break;
            case 1:
            case 2:
            case 3:
                Logger.debug("login: timeout: handleAuthenticationTimeOut USER NAME");
                dataModel.setAuthenticated(false, true);
                break;
        }
        Intent authenticationIntent = new Intent();
        authenticationIntent.setAction("com.lanrilor.core.AUTHENTICATION_TIME_OUT");
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(authenticationIntent);
    }

    public String getAuthTypeName() {
        return dataModel.getAuthenticationMode();
    }

    public int getAuthTypeCode() {
        try {
            // If reading fails, the warning is logged and the previous cached value is returned
            // (initially 0, which routeToLogin treats as disabled).
            authType = dataModel.getLoginMode();
        } catch (Exception ex) {
            Logger.warn("Login: not able to parse auth type due to ", ex);
        }
        return authType;
    }

    public void setLoginInProgress(boolean status) {
        loginInProgress = status;
    }

    public boolean isLoginInProgress() {
        return loginInProgress;
    }

    public void restartAuthTimer() {
        // The authenticated flag is restored only when isPasscodeSet is true, but the
        // authentication timer is restarted either way.
        if (isPasscodeSet()) {
            dataModel.setAuthenticated(true, false);
        }
        startTimer(1);
    }

    private long getAuthTimeoutMillis() {
        // Token lifetime is taken as minutes: a value of 5 gives 5 × 1000 × 60 = 300000 ms.
        return dataModel.getTokenLifetime() * 1000L * 60L;
    }

    private long getOfflineTimeoutMillis(){
        // Offline limit is taken as seconds: 30 gives 30000 ms.
        return dataModel.getOfflineLimit() * 1000L;
    }

    public void setSessionActive(boolean isActive) {
        sessionActive = isActive;
    }

    private boolean isPasscodeRequired() {
        return dataModel.isPasscodeSetupRequired();
    }

    private boolean isPasswordChangeRequired() {
        return dataModel.isComplianceCheckRequired();
    }

    public boolean isSessionActive() {
        return sessionActive;
    }

    public boolean isOfflineAllowed() {
        return dataModel.isOfflineAccessEnabled();
    }

    public long getLastLoginTime() {
        return dataModel.getNetworkDisconnectTime();
    }
    public void setLastLoginTime(long time) {
        dataModel.setNetworkDisconnectTime(time);
    }

    public long getInactivityTimeoutMillis() {
        // Inactivity timeout is taken as seconds: 120 gives 120000 ms.
        return  dataModel.getInactivityTimeout() * 1000L;
    }

    public void clearSessionData () {
        dataModel.disablePasscode();
    }

    public boolean isLoggedOut() {
        return dataModel.isSsoEnabledForSession();
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data, Activity parentActivity) {
        // Result codes other than RESULT_OK are ignored, except a cancel while a passcode step is
        // pending.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case LOGIN_REQUEST_CODE:
                    // pendingPasscode stays true after login succeeds and is cleared only when the
                    // passcode screen returns.
                    if (SDKSessionManagerInternal.this.pendingPasscode) {
                        startPasscodeActivity(parentActivity);
                    }
                    break;
                case PASSCODE_REQUEST_CODE:
                    if (SDKSessionManagerInternal.this.pendingPasscode) {
                        SDKSessionManagerInternal.this.pendingPasscode = false;
                    }
                    break;
                // Request code 12 is not started by this class; when it succeeds, the
                // authentication timer restarts and the session-locked flag is set to true.
                case 12:
                    restartAuthTimer();
                    setSessionLocked(true);
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED && SDKSessionManagerInternal.this.pendingPasscode) {
            SDKSessionManagerInternal.this.pendingPasscode = false;
        }
    }
}
