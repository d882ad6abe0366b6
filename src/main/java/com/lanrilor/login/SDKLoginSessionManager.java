/*
 * Exposes the login session operations of the shared SDKSessionManagerInternal that the
 * constructor fetches with getInstance(context). Every public method makes exactly one call on
 * that internal manager and adds no logic, so threading rules, exceptions and stored state all
 * come from the internal manager. Several wrappers call an internal method whose meaning differs
 * from the wrapper's own name. The two public constants hold intent action names.
 */
package com.lanrilor.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.MainThread;

import com.lanrilor.login.timeout.SDKSessionManagerInternal;
import com.lanrilor.sdk.LanriLorSDKException;

public class SDKLoginSessionManager {
    /**
     * Intent action strings kept as public constants so other code can match them; nothing in this
     * class sends them.
     */
    public static final String authenticationTimeOutAction = "com.lanrilor.core.AUTHENTICATION_TIME_OUT";
    public static final String offlineTimeOutAction = "com.lanrilor.core.OFFLINE_TIME_OUT";
    private SDKSessionManagerInternal sessionManager;

    public SDKLoginSessionManager(Context context) {
        // Every wrapper below acts on this one internal manager fetched at construction.
        this.sessionManager = SDKSessionManagerInternal.getInstance(context);
    }

    public boolean isAuthenticated() throws LanriLorSDKException {
        return this.sessionManager.isAuthenticated();
    }

    public void requestLogin(Activity activity) {
        // Resumes an existing login through resumeLogin, while verifyLogin starts a new one
        // through startLogin.
        this.sessionManager.resumeLogin(activity);
    }

    public void verifyLogin(Activity activity) throws LanriLorSDKException {
        this.sessionManager.startLogin(activity);
    }

    public void resetTimeout() {
        this.sessionManager.restartAuthTimer();
    }

    public boolean isSessionValid() {
        // Result is the internal manager's passcode-set flag.
        return this.sessionManager.isPasscodeSet();
    }

    public void lockSession() {
        this.sessionManager.handleAuthenticationTimeOut();
    }

    public void forceLogout() {
        // Passes the fixed argument 2 to startTimer, and the internal manager gives that value its
        // meaning.
        this.sessionManager.startTimer(2);
    }

    public void resetSession() {
        this.sessionManager.stopOfflineTimer();
    }

    public void endSession() {
        this.sessionManager.stopAuthTimer();
    }

    public void startSession(Context context) {
        // Runs the internal logout even though this method is named startSession.
        this.sessionManager.logout(context);
    }

    /**
     * The annotation means this must be called only on the main thread, because it opens the
     * passcode-change flow.
     */
    @MainThread
    public void initSession(Context context) {
        this.sessionManager.launchPasscodeChange(context);
    }

    public void setSessionEnabled(boolean isEnabled) {
        this.sessionManager.setSessionActive(isEnabled);
    }

    public boolean isOfflineAccessAllowed() {
        return this.sessionManager.isSessionActive();
    }

    public String getUsername() {
        // Returns the internal authentication type name, not a user name.
        return this.sessionManager.getAuthTypeName();
    }

    public int getFailedAttempts() {
        // Returns the internal authentication type code, not a count of failures.
        return this.sessionManager.getAuthTypeCode();
    }

    public boolean isTimedOut() {
        return this.sessionManager.isOfflineAllowed();
    }

    public long getLastAuthTime() {
        return this.sessionManager.getLastLoginTime();
    }

    public void setLastAuthTime(long lastAuthTime) {
        this.sessionManager.setLastLoginTime(lastAuthTime);
    }

    public boolean isPasscodeExpired() {
        return this.sessionManager.isLoggedIn();
    }

    public long getOfflineTime() {
        // The value is in milliseconds, as the internal getter's name states.
        return this.sessionManager.getInactivityTimeoutMillis();
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        this.sessionManager.handleActivityResult(requestCode, resultCode, data, activity);
    }

    public void setOfflineMode(boolean offlineMode) {
        // Sets the internal single sign-on flag.
        this.sessionManager.setSsoEnabled(offlineMode);
    }

    public void setLockEnabled(boolean lockEnabled) {
        this.sessionManager.setSessionLocked(lockEnabled);
    }

    public void clearAllSessions() {
        this.sessionManager.clearSessionData();
    }
}
