package com.jalvidor.common.activity;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.jalvidor.common.app.LockedStateManager;
import com.jalvidor.email.prefs.InsecurePreferences;
import app.di4.ApplicationInjectionGraph;
import com.jalvidor.injection.ObjectGraphController;

/**
 * Factory for constructing the default implementation of {@link ActivityDelegate}.
 */
public class ActivityDelegateFactory {

    /**
     * Create a new instance of the {@link ActivityDelegate} matching the stored passcode mode.
     *
     * @param activity       the activity to secure
     * @param isEntryPoint   passed to {@link SecureActivityDelegate} as its app-locked flag
     * @param callbacks      callbacks from {@link ActivityDelegate} to its owning activity
     */
    @NonNull
    public static ActivityDelegate create(@NonNull Activity activity, boolean isEntryPoint, @NonNull ActivityDelegate.Callbacks callbacks) {

        final ApplicationInjectionGraph objectGraph = ObjectGraphController.getObjectGraph();
        final InsecurePreferences insecurePreferences = objectGraph.insecurePreferences();
        final LockedStateManager lockedStateManager = objectGraph.lockedStateManager();

        // Assigned exactly once by the switch below.
        final ActivityDelegate delegate;

        // 1: SDK passcode, 2: migrating from the app passcode to the SDK passcode
        switch (insecurePreferences.getPasscodeMode()) {
            case 1:
                // Only this delegate receives the lock state manager; the SDK delegate it wraps
                // uses it.
                delegate = new SDKActivityDelegateWrapper(activity, lockedStateManager, callbacks);
                break;
            case 2:
                delegate = new AppToSDKPasscodeMigrationDelegate(activity, callbacks);
                break;
            // Any other stored mode, including the app passcode mode 0, uses the app's own
            // passcode delegate; isEntryPoint is used only on this path.
            default:
                delegate = new SecureActivityDelegate(activity, isEntryPoint, callbacks);
        }

        return delegate;
    }
}
