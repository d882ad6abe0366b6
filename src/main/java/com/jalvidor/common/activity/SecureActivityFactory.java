/*
 * Picks which SecureActivityDelegate subclass an activity gets, based on the passcode mode stored
 * in SecurePrefs, and passes each one only the collaborators its constructor takes. The DI graph
 * fills the injected fields before createDelegate can be called.
 */
package com.jalvidor.common.activity;

import android.app.Activity;

import com.jalvidor.email.prefs.SecurePrefs;

import javax.inject.Inject;

import com.jalvidor.common.app.LockedStateManager;

import app.account.BaseActivity2;

import v.n0_2;

/**
 * Creates the {@link SecureActivityDelegate} that fits the current passcode mode.
 */
public class SecureActivityFactory {

    @Inject
    public LockedStateManager store;

    @Inject
    public SecurePrefs prefs;

    @Inject
    public SecureActivityFactory() {}

    /**
     * Builds the appropriate delegate for the requested passcode mode.
     *
     * @return the appropriate {@link SecureActivityDelegate}.
     */
    @n0_2
    public SecureActivityDelegate createDelegate(@n0_2 final Activity activity,
                                                 final boolean appLocked,
                                                 @n0_2 final SecureActivityDelegate.ActivityCallbacks callbacks,
                                                 @n0_2 final BaseActivity2 messageFailHandler) {
        // The mode is read on every call, so each activity created after the stored mode changes
        // gets the matching delegate.
        final int mode = prefs.getPasscodeMode();

        if(mode == 1) {
            return new SdkActivityDelegate(activity, store, callbacks, messageFailHandler);
        } else if (mode == 2) {
            return new AppToSdkMigration(activity, callbacks, messageFailHandler);
        } else {
            // Any mode other than 1 or 2, including 0, falls through here, and only this delegate
            // receives appLocked.
            return new SecureActivityHelper(activity, appLocked, callbacks, messageFailHandler);
        }
    }
}
